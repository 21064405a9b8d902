/*
 * Sums terms into one mutable HashMap of Product to Rational coefficient. Coefficients of equal
 * products are added, and a product whose sum becomes zero is removed, so the map never holds a
 * zero coefficient and an empty map means zero.
 */
import java.util.HashMap;
import java.util.Map;

public final class Accumulator {

    public final Map<Product, Rational> map;

    public Accumulator(Map<Product, Rational> map) {
        this.map = new HashMap<Product, Rational>(map);
    }

    public Accumulator() {
        this.map = new HashMap<Product, Rational>();
    }

    public boolean isZero() {
        return map.size() == 0;
    }

    public void accumulate(Number n) {
        for (Map.Entry<Product, Rational> entry : n.entrySet())
            accumulate(entry.getKey(), entry.getValue());
    }

    public void accumulate(Product p, Rational coef) {
        Rational old = map.get(p);
        // A product seen for the first time keeps coef unchanged; adding 1/2 and then -1/2 to the
        // same product removes its entry.
        Rational n = old == null ? coef : (Rational) old.add(coef);
        if (n.isZero())
            map.remove(p);
        else
            map.put(p, n);
    }

    public LinearCombination toNumber() {
        return new LinearCombination(map);
    }
}
