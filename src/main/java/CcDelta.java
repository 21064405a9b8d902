/*
 * Computes ccDelta for a pair (m, i) in three multi-threaded stages, starting from the determinant
 * that Delta.delta writes in words c1 to c(i*m-1). applyMap substitutes each word's mapped
 * polynomial as a GHLTPoly and keeps only products that pass filter. sort applies Sorter.make to
 * every resulting product. calculate sorts the products and reduces them to a Number through Eater
 * objects, ending with Trivializer.instance. Each stage hands jobs to a Threader, merges per-job
 * results into one shared result while holding that object's lock, and reads the result only after
 * finish.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class CcDelta {

    /**
     * In milliseconds, so report prints at most once every ten seconds.
     */
    private static final int REPORT_INTERVAL = 10000;
    /**
     * Array entries per job in sort and calculate; 2500 entries give jobs [0,1000), [1000,2000)
     * and [2000,2500).
     */
    private static final int CHUNK_SIZE = 1000;

    /**
     * Earliest time in milliseconds at which report may print again; since it starts at 0, the
     * first call prints.
     */
    private static long time;

    public static final String NAME = "ccDelta";

    public static Calculatable fromTokenList(TokenList tokens) {
        return Calculatables.functionFromTokenList(CcDelta.class, NAME, tokens);
    }

    public static Number make(Number n) {
        NumberList list = NumberList.promote(',', n);
        // The argument is read as the list (m, i), in the order Delta's parser builds it.
        return ccdelta(list.get(0).intValue(), list.get(1).intValue());
    }

    private static void report(String s) {
        long t = System.currentTimeMillis();
        if (t > time) {
            time = t + REPORT_INTERVAL;
            System.out.println(s);
        }
    }

    private static Number ccdelta(int m, int i) {
        Map<Word, Number> map = new HashMap<Word, Number>();
        // Fills map with each word c_j and its expansion, and returns the determinant written in
        // those words.
        Number delta = Delta.delta(m, i, map);
        System.out.println("There are " + delta.keySet().size() + " monomials in c(m,i)");

        GHLTPoly poly = applyMap(delta, map);

        // i * m - 1 is the largest word index Delta.delta uses.
        return calculate(sort(poly, i * m - 1));
    }

    private static GHLTPoly applyMap(Number delta, final Map<Word, Number> map) {
        final GHLTPoly result = new GHLTPoly(true);

        Threader<Map.Entry<Product, Rational>> threader = new Threader<Map.Entry<Product, Rational>>(
                new Threader.Computer<Map.Entry<Product, Rational>>() {
                    @Override
                    public void compute(Map.Entry<Product, Rational> entry) {
                        // Multiplies the term's coefficient by the mapped polynomial of each
                        // factor in turn. Intermediate products stay in job-local GHLTPolys, and
                        // only the last multiplication writes to the shared result, with locking.
                        Product p = entry.getKey();

                        GHLTPoly a = new GHLTPoly(true, entry.getValue());
                        for (int i = 0; i < p.length() - 1; i++) {
                            GHLTPoly b = new GHLTPoly(true);
                            multiplyFilter(b, false, a, new GHLTPoly(true, p.get(i).applyMap(map)));
                            a = b;
                        }

                        multiplyFilter(result, true, a, new GHLTPoly(true, p.get(p.length() - 1).applyMap(map)));
                    }
                });

        // size is read under the lock because worker threads may be writing result; it feeds only
        // the progress line.
        int size = 0, i = 0;
        for (Map.Entry<Product, Rational> entry : delta.entrySet()) {
            synchronized (result) {
                size = result.map.size();
            }
            threader.add(entry);
            report("map " + i++ + "/" + delta.keySet().size() + " size=" + size);
        }
        threader.finish();
        System.out.println("There are " + result.map.size() + " monomials in H_i and L_j");
        return result;
    }

    private static GHLTPoly sort(GHLTPoly a, final int n) {
        // Takes the products out of a, leaving it empty, so that workers index a plain array.
        final GHLTPoly.Prod[] array = a.toArrayAndClear();

        final GHLTPoly result = new GHLTPoly(false);
        Threader<int[]> threader = new Threader<int[]>(new Threader.Computer<int[]>() {
            @Override
            public void compute(int[] job) {
                GHLTPoly partial = new GHLTPoly(false);
                for (int i = job[0]; i < job[1]; i++) {
                    partial.accumulate(Sorter.make(array[i], n));
                    // Dropping the reference lets the processed entry be garbage collected while
                    // later jobs run.
                    array[i] = null;
                }
                // Each job first sums into its own partial, so the shared result is locked once
                // per chunk instead of once per product.
                synchronized (result) {
                    result.accumulate(partial);
                }
            }
        });
        for (int i = 0; i < array.length; i += CHUNK_SIZE) {
            int size;
            synchronized (result) {
                size = result.map.size();
            }
            threader.add(new int[]{i, Math.min(array.length, i + CHUNK_SIZE)});
            report("sort " + i + '/' + array.length + " size=" + size);
        }
        threader.finish();
        System.out.println("There are " + result.map.size() + " monomials in T_i and G");
        return result;
    }

    private static Number calculate(GHLTPoly a) {
        final GHLTPoly.Prod[] array = a.toArrayAndClear();
        // Sorting places products with equal leading bytes next to each other, which the recursive
        // calculate needs in order to share prefix work.
        Arrays.sort(array);
        System.out.println("Sorted array");

        final Accumulator result = new Accumulator();
        Threader<int[]> threader = new Threader<int[]>(new Threader.Computer<int[]>() {
            @Override
            public void compute(int[] job) {
                Accumulator accu = new Accumulator();
                // Each chunk starts again from level 0 with MatrixM.EMPTY, so a prefix split
                // across a chunk boundary is computed once in each chunk.
                calculate(accu, 0, array, job[0], job[1], MatrixM.EMPTY);
                synchronized (result) {
                    result.accumulate(accu.toNumber());
                }
                for (int i = job[0]; i < job[1]; i++)
                    array[i] = null;
            }
        });
        for (int i = 0; i < array.length; i += CHUNK_SIZE) {
            threader.add(new int[]{i, Math.min(array.length, i + CHUNK_SIZE)});
            report("calculate " + i + '/' + array.length);
        }
        threader.finish();
        return result.toNumber();
    }

    // Walks the sorted products level by level, sharing the work for products with a common prefix.
    private static void calculate(Accumulator accu, int level, GHLTPoly.Prod[] array, int low, int high, Number m) {
        // A range of one product, or a product whose bytes end at this level, is finished
        // directly. m is multiplied by its coefficient, eaten by the Eater of each remaining byte
        // in order and then by Trivializer.instance, and added to accu.
        if (low + 1 == high || array[low].a.length == level) {
            GHLTPoly.Prod prod = array[low++];
            Number n = m.multiply(prod.coef);
            for (int i = level; i < prod.a.length; i++)
                n = eat((Eater) GHLTPoly.toNumber(prod.a[i]), n);
            eat(accu, Trivializer.instance, n);
        }
        // Remaining products are grouped by their byte at this level, and each group is eaten once
        // by that byte's Eater before recursing. For a = [3,5] and [3,7], one step handles byte 3,
        // then each product continues alone for 5 and 7.
        while (low < high) {
            int begin = low;
            byte w = array[low++].a[level];
            while (low < high && array[low].a[level] == w)
                low++;
            calculate(accu, level + 1, array, begin, low, eat((Eater) GHLTPoly.toNumber(w), m));
        }
    }

    private static Number eat(Eater eater, Number m) {
        Accumulator accu = new Accumulator();
        eat(accu, eater, m);
        return accu.toNumber();
    }

    private static void eat(Accumulator accu, Eater eater, Number m) {
        // Every product in m must end with a Matrix factor. That factor is replaced by eater.eat
        // of it, multiplied by the rest of the product and the coefficient, and all terms are
        // summed.
        for (Map.Entry<Product, Rational> entry : m.entrySet()) {
            Product p = entry.getKey();
            accu.accumulate(entry.getValue().multiply(p.slice(0, p.length() - 1))
                    .multiply(eater.eat((Matrix) p.get(p.length() - 1))));
        }
    }

    private static void multiplyFilter(GHLTPoly a, boolean sync, GHLTPoly left, GHLTPoly right) {
        for (GHLTPoly.Prod p0 : left.map.keySet())
            for (GHLTPoly.Prod p1 : right.map.keySet()) {
                // The combined bytes are sorted before filter, which checks them by position.
                GHLTPoly.Prod prod = new GHLTPoly.Prod(p0, p1);
                Arrays.sort(prod.a);
                if (filter(prod.a)) {
                    // sync is set only when a is the result shared between threads.
                    if (sync)
                        synchronized (a) {
                            a.accumulate(prod);
                        }
                    else
                        a.accumulate(prod);
                }
            }
    }

    private static boolean filter(final byte[] array) {
        // Keeps a product only if each position i is below the dimension of MatrixM.EMPTY plus
        // byte >> SHIFT. With dimension 2 and all shifted values 0, positions 0 and 1 pass, but a
        // third factor rejects the product.
        int a = MatrixM.EMPTY.getDim();
        for (int i = 0; i < array.length; i++)
            if (i >= a + (array[i] >> GHLTPoly.SHIFT))
                return false;
        return true;
    }

}
