/**
 * Represents the Gamma operator: it parses itself from a token list, expands a numeric index into
 * a sum of H operators, prints itself per Format, and eats matrices. eat dispatches on the matrix
 * class (MatrixM, MatrixF, MatrixGF) and checks the result against one less than the matrix
 * dimension and the same weight. For MatrixM the result sums three parts: a smoothing term over
 * column pairs, a delta-zero splitting over columns with w and l both zero, and, when NO_DELTA_RED
 * is cleared, a reduced splitting that also ranges over two locations per column.
 */
public final class Gamma extends Number implements Eater, Product.Element {
    /**
     * Global switch read by eatMatrixM, and while it is true the deltaRed term is skipped.
     */
    public static boolean NO_DELTA_RED = true;

    public static final String NAME = "G";

    public static Calculatable fromTokenList(TokenList tl) {
        Calculatable a = Util.getToken_m(tl, NAME, ZERO);
        return new Calculatables.Function(Gamma.class, a);
    }

    public static Number make(Number n) {
        int m = n.intValue();
        // make(0) returns the Gamma operator itself. For m >= 2 it returns H_2 + ... + H_m, so
        // make(3) = H_2 + H_3, while m = 1 or a negative m gives ZERO because the loop never runs.
        if (m == 0) return instance;
        Number r = ZERO;
        for (int i = 2; i <= m; i++) // G_1 = 0
            r = r.add(OperatorH.make(i));
        return r;
    }

    public static final Gamma instance = new Gamma();

    public String toString(Format f) {
        if (f.isHtml) return "&Gamma;";
        else if (f.isTex) return "\\Gamma ";
        else return NAME;
    }

    public Number eat(Matrix m) {
        return MatrixChecker.check(eat1(m), m.getDim() - 1, m.getWeight());
    }

    private Number eat1(Matrix m) {
        if (m instanceof MatrixM) return eatMatrixM((MatrixM)m);
        if (m instanceof MatrixF) return eatMatrixF((MatrixF)m);
        if (m instanceof MatrixGF) return eatMatrixGF((MatrixGF)m);
        throw new InedibleException();
    }

    private Number eatMatrixF(MatrixF m) {
        // A MatrixF is eaten by converting it to its MatrixGF form.
        return m.toMatrixGF();
    }

    private Number smooth(MatrixM m) {
        Number r = ZERO;
        for (int i = 0; i < m.ncols(); i++)
            for (int k = 0; k <= i; k++) {
                int mk = m.n(k), mi = m.n(i);
                // A pair k < i at the same location merges into one column with summed n, w and l,
                // weighted by n_k*n_i. Column i is deleted before k so that k's index stays valid.
                if (k != i && m.location(k) == m.location(i)) {
                    // Remove a 1-petaled flower at k and i, combine at k, add to result
                    Col[] c = m.getCols();
                    Col kp = new Col(mk + mi, m.w(k) + m.w(i), m.l(k) + m.l(i), m.location(k));
                    c = Col.deleteCol(c, i);
                    c = Col.deleteCol(c, k);
                    c = Col.appendCol(c, kp);
                    r = r.add(m.newCols(c).multiply(mk * mi));
                }
                else if (k == i) {
                    // Remove a 1-petaled flower at k, increase w by 1 instead, add to result
                    Col[] c = m.getCols();
                    // When k == i, that column's w rises by one with weight n(1-n)/2, so n = 3
                    // gives 3*(1-3)/2 = -3.
                    c[k] = c[k].add(0, 1, 0);
                    r = r.add(m.newCols(c).multiply(mk * (1 - mk) / 2));
                }
            }
        return r;
    }

    private Number split1(MatrixM m, Col[] cols, boolean red, int sum) {
        Number r = ZERO;
        for (int k = 1; k < sum; k++) {
            int nrw = 1;
            // nrw is 2 raised to the number of columns with w 1 and l 0. Each bit of rw decides
            // whether one such column becomes w 0, l 1, so two such columns give four choices.
            for (int j = 0; j < cols.length; j++) if (cols[j].w == 1 && cols[j].l == 0) nrw <<= 1;
            for (int rw = 0; rw < nrw; rw++) {
                    // The base weight is k(sum-k)sum/2, so sum 4 and k 1 give 1*3*4/2 = 6. Columns
                    // whose l is already 1 multiply in their getD value, and each converted column
                    // doubles the weight unless red is set.
                    Number p = new Rational(k * (sum - k) * sum / 2);
                    Col[] c = cols.clone();
                    int trw = rw;
                    for (int j = 0; j < c.length; j++) {
                        if (c[j].l == 1) p = p.multiply(c[j].getD());
                        if (c[j].w == 1 && c[j].l == 0) {
                            if (((trw & 1) == 1)) {
                                c[j] = new Col(c[j].n, 0, 1, c[j].location);
                                if (!red) p = p.multiply(2);
                            }
                            trw >>= 1;
                        }
                    }
                    // Each split yields a MatrixF with dimb and genus each reduced by one,
                    // recording the split sum and k.
                    MatrixF t = new MatrixF(c, m.dimb - 1, m.genus.add(-1), red, sum, k);
                    r = r.add(t.multiply(p));
                }
        }
        return r;
    }

    private Number deltaZero(MatrixM m) {
        Number r = ZERO;
        for (int i = 0; i < m.ncols(); i++)
            if (m.w(i) == 0 && m.l(i) == 0) {
                Col[] c = m.getCols();
                // The chosen column with w and l both zero is removed, and its n becomes the sum
                // that split1 distributes.
                c = Col.deleteCol(c, i);
                r = r.add(split1(m, c, false, m.n(i)));
            }
        return r;
    }

    private Number deltaRed(MatrixM m) {
        Number r = ZERO;
        for (int i = 0; i < m.ncols(); i++)
            if (m.w(i) == 0 && m.l(i) == 0) {
                Col[] c = m.getCols();
                c = Col.deleteCol(c, i);
                // Each bitmask k gives every remaining column location 1 or 2 from bit j, so c
                // columns produce 2^c assignments.
                for (int k = 0; k < (1 << c.length); k++) {
                    Col[] cc = new Col[c.length];
                    for (int j = 0; j < c.length; j++)
                        cc[j] = new Col(c[j].n, c[j].w, c[j].l, 1 + ((k >> j) & 1));
                    r = r.add(split1(m, cc, true, m.n(i)));
                }
            }
        return r;
    }

    private Number eatMatrixM(MatrixM m) {
        Number r = smooth(m).add(deltaZero(m));
        if (!NO_DELTA_RED) r = r.add(deltaRed(m));
        return r;
    }

    private Number eatMatrixGF(MatrixGF m) {
        // o1 and o2 are E operators on sn with indices sj and sj+1, and the result is -(o1·m +
        // o2·m + o1·o2·F), where F comes from m.toMatrixF().
        Number o1 = new OperatorE(m.sn, m.sj);
        Number o2 = new OperatorE(m.sn, m.sj + 1);

        Number r = o1.multiply(m).add(o2.multiply(m));
        Number r2 = o2.multiply(m.toMatrixF());
        r2 = o1.multiply(r2);
        r = r.add(r2);
        return r.negate();
    }
}
