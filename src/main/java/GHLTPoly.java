/*
 * Stores a polynomial over four factor kinds (OperatorH, OperatorL, Gamma, Transfer) as a hash map
 * from byte-encoded products to themselves. Each byte packs the kind in its low two bits and a
 * weight or power above them. Numbers come in through accumulate, products multiply by joining
 * their words, and terms go back out through the iterator or toNumber. With sort set, words are
 * sorted, so products that differ only in factor order merge into one term.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GHLTPoly implements Iterable<Number> {
    public static final int
        INDEX_H = 0,
        INDEX_L = 1,
        INDEX_G = 2,
        INDEX_T = 3;

    /**
     * The kind tag occupies bits 0-1, so OperatorH with weight 3 encodes as 0 | 3<<2 = 12, and
     * toNumber(byte) decodes 12 back to kind 0 and value 3.
     */
    public static final int SHIFT = 2;
    public static class Prod implements Comparable<Prod> {
        public final byte[] a;
        public int coef;

        public Prod(byte[] a, int coef) { this.a = a.clone(); this.coef = coef; }

        /**
         * Compares the byte words lexicographically, and when one word is a prefix of the other,
         * the shorter one sorts first.
         */
        public int compareTo(Prod o) {
            int j;
            for (j = 0; j != a.length; j++) {
                if (j == o.a.length) return 1;
                if (a[j] < o.a[j]) return -1;
                if (a[j] > o.a[j]) return 1;
            }
            return (j == o.a.length) ? 0 : -1;
        }

        public Prod(Product p) {
            a = new byte[p.length()];
            for (int j = 0; j < a.length; j++) {
                Number q = p.get(j);
                // Gamma carries no parameter, so its byte is the bare tag 2, and any other factor
                // type throws.
                if      (q instanceof OperatorH) a[j] = (byte)(INDEX_H | ((OperatorH)q).weight << SHIFT);
                else if (q instanceof OperatorL) a[j] = (byte)(INDEX_L | ((OperatorL)q).weight << SHIFT);
                else if (q instanceof Gamma)     a[j] = (byte)(INDEX_G);
                else if (q instanceof Transfer)  a[j] = (byte)(INDEX_T | ((Transfer)q).lpower << SHIFT);
                else throw new RuntimeException();
            }
        }
        public Prod(Prod p, Prod q) {
            a = new byte[p.a.length + q.a.length];
            System.arraycopy(p.a, 0, a, 0,          p.a.length);
            System.arraycopy(q.a, 0, a, p.a.length, q.a.length);
            // The coefficient product is computed in long and throws if it does not fit in an int.
            long ii = p.coef * (long)q.coef;
            coef = (int)ii;
            if (ii != coef) throw new RuntimeException();
        }

        public Number toNumber() {
            Number n = new Rational(coef);
            for (int j = 0; j < a.length; j++)
                n = n.multiply(GHLTPoly.toNumber(a[j]));
            return n;
        }

        /**
         * Hash and equality use only the byte word and never coef, so a lookup finds the stored
         * term for the same word whatever its coefficient.
         */
        public int hashCode() {
            int r = 0;
            for (int j = 0; j < a.length; j++)
                r = 1325089 * r + a[j];
            return r;
        }

        public boolean equals(Object o) {
            return Arrays.equals(a, ((Prod)o).a);
        }
    }

    /**
     * Each key maps to itself, so accumulate can fetch the stored Prod and add into its coef in
     * place.
     */
    public final Map<Prod, Prod> map = new HashMap<Prod, Prod>();
    private final boolean sort;

    public GHLTPoly(boolean sort) { this.sort = sort; }
    public GHLTPoly(boolean sort, Number n) { this(sort); accumulate(n); }

    public void accumulate(Number n) {
        for (Map.Entry<Product, Rational> i : n.entrySet()) {
            Prod p = new Prod(i.getKey());
            // Sorting must come before accumulate, because the map hashes the word in its current
            // order.
            if (sort) Arrays.sort(p.a);
            p.coef = i.getValue().intValue();
            accumulate(p);
        }
    }

    public GHLTPoly multiply(GHLTPoly p) {
        GHLTPoly r = new GHLTPoly(sort);
        for (Prod i : map.keySet())
            for (Prod j : p.map.keySet()) {
                Prod k = new Prod(i, j);
                if (sort) Arrays.sort(k.a);
                r.accumulate(k);
            }
        return r;
    }

    public void accumulate(GHLTPoly p) {
        for (Prod q : p.map.keySet())
            accumulate(q);
    }

    public void accumulate(Prod q) {
        // A first occurrence is stored as given, so the map takes over the caller's Prod and later
        // sums change its coef. A sum of zero drops the term, so coef 3 followed by -3 removes it.
        Prod h = map.get(q);
        if (h == null)
            map.put(q, q);
        else {
            // The sum is computed in long and throws when it overflows int.
            long s = q.coef + (long)h.coef;
            h.coef = (int)s;
            if (s != h.coef) throw new RuntimeException();
            if (h.coef == 0) map.remove(h);
        }
    }

    private static class Itera implements Iterator<Number> {
        private final Iterator<Prod> i;
        Itera(Iterator<Prod> i) { this.i = i; }
        public boolean hasNext() { return i.hasNext(); }
        public Number next() { return i.next().toNumber(); }
        public void remove() { throw new UnsupportedOperationException(); }
    }

    public Iterator<Number> iterator() { return new Itera(map.keySet().iterator()); }

    public Number toNumber() {
        Accumulator a = new Accumulator();
        for (Number i : this)
            a.accumulate(i);
        return a.toNumber();
    }

    public static Number toNumber(byte b) {
        int j = b & ((1 << SHIFT) - 1);
        int k = b >> SHIFT;
        switch (j) {
        case INDEX_H: return OperatorH.make(k);
        case INDEX_L: return OperatorL.make(k);
        case INDEX_G: return Gamma.instance;
        case INDEX_T: return Transfer.make(k);
        default: throw new RuntimeException();
        }
    }

    /**
     * Copies the terms into an array in map iteration order, then empties the map, so the returned
     * Prods are no longer held by this polynomial.
     */
    public Prod[] toArrayAndClear() {
        Prod[] r = new Prod[map.size()];
        int i = 0;
        for (Prod j : map.keySet())
            r[i++] = j;
        map.clear();
        return r;
    }
}
