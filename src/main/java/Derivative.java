/*
 * Differentiates a Number with respect to d term by term, using the product rule and the power
 * rule and recursing into the remaining factors.
 */
import java.util.Map;

public final class Derivative {

    public static Number derivative(Number n, Number d) {
        Accumulator accu = new Accumulator();
        for (Map.Entry<Product, Rational> entry : n.entrySet()) {
            Product p = entry.getKey();
            Number coef = entry.getValue();
            Number base = null;
            for (int i = 0; i < p.length(); i++) {
                Number m = p.get(i);
                // The first factor that is d or a Pow becomes the base and every other factor
                // joins coef, so a term with neither contributes nothing.
                if (base == null && (m instanceof Pow || m.equals(d)))
                    base = m;
                else
                    coef = coef.multiply(m);
            }
            if (base == null)
                continue;
            // Product rule: base times coef' plus base' times coef. base' is 1 for d, and for
            // n1^n2 it is n2 * n1^(n2-1) * n1', with n2 held constant.
            accu.accumulate(base.multiply(derivative(coef, d)));
            if (base.equals(d))
                accu.accumulate(coef);
            else {
                Number n1 = ((Pow) base).p.get(0);
                Number n2 = ((Pow) base).p.get(1);
                accu.accumulate(coef.multiply(n2).multiply(n1.pow(n2.add(-1))).multiply(derivative(n1, d)));
            }
        }
        return accu.toNumber();
    }

}
