/*
 * Expands each term of a product sum that contains weighted operator factors into words in
 * Gamma.instance and Transfer elements, once for Number terms and once for byte-coded GHLTPoly
 * products. Both make methods scan a term and count each run of operators sharing one weight, h of
 * them L and r not. On a weight change they replace the run by the signed binomial sum over j of
 * Gamma^(r−j)·Transfer_h·Gamma^j, padded with powers of Transfer.make(0). remdim is a running
 * budget that caps j and ends a term that overruns it, and a final padding lifts every term to
 * maxweight.
 */
import java.util.Map;

// sort()
public final class Sorter {

    public final static String NAME = "sort";

    public static Calculatable fromTokenList(TokenList tl) {
        return Calculatables.functionFromTokenList(Sorter.class, NAME, tl);
    }

    /**
     * Null and non-operator factors weigh 0, which marks them as plain factors and lets the
     * end-of-scan null close the last run.
     */
    private static int getWeight(Number n) {
        int w = 0;
        if (n instanceof OperatorL) w = ((OperatorL) n).weight;
        if (n instanceof OperatorH) w = ((OperatorH) n).weight;
        return w;
    }

    public static Number make(Number a) {
        int maxweight = 0;
        for (Product m : a.keySet())
            for (int i = 0; i < m.length(); i ++)
                maxweight = Math.max(maxweight, getWeight(m.get(i)));
        return make(a, maxweight);
    }

    /**
     * Scans each term's factors from last to first, so whatever is built so far sits to the right;
     * plain factors go on the left of rest, while operators only update the run counters until a
     * weight change or x = null flushes them.
     */
    public static Number make(Number a, int maxweight) {
        Accumulator res = new Accumulator();
        for (Map.Entry<Product, Rational> e : a.entrySet()) {
            Product m = e.getKey();
            Number rest = e.getValue();
            int filledpos = 0;
            int leftlens = 0;
            int leftlenh = 0;
            int rightlenh = 0;
            int remdim = MatrixM.EMPTY.getDim();
            for (int i = m.length() - 1; true; i --) {
                Number x = (i < 0) ? null : m.get(i);
                int xw = getWeight(x);
                if (xw != leftlens && leftlens != 0) {
                    rest = Transfer.make(0).pow(leftlens - 1 - filledpos)
                                           .multiply(rest);
                    Accumulator tmp = new Accumulator();
                    Number mul = Rational.ONE;
                    // j stops at the budget plus the weights being filled; higher terms are left
                    // out.
                    for (int j = 0; j <= Math.min(rightlenh,
                                                  remdim + leftlens - filledpos 
                                                      - 1); j ++) {
                        tmp.accumulate(Gamma.instance.pow(rightlenh - j)
                                                     .multiply(Transfer.make(
                                                         leftlenh)
                                                         .multiply(Gamma.instance
                                                             .pow(j)))
                                                     .multiply(mul));
                        // mul steps through (−1)^j·C(rightlenh, j): for rightlenh = 2 it gives 1,
                        // −2, 1.
                        mul = mul.multiply(j - rightlenh).divide(j + 1);
                    }
                    rest = tmp.toNumber().multiply(rest);
                    // The run's operators use up budget and its newly filled weights add to it;
                    // going negative drops the whole term from res.
                    remdim += leftlens - filledpos - rightlenh - leftlenh;
                    if (remdim < 0) break;
                    filledpos = leftlens;
                    leftlens = 0;
                    leftlenh = 0;
                    rightlenh = 0;
                }
                // Example: a lone non-L operator of weight 2, maxweight 2, ample budget: rest =
                // T·coef with T = Transfer.make(0), then (Gamma·T − T·Gamma)·T·coef, and T^0
                // padding since filledpos is 2.
                if (i < 0) {
                    res.accumulate(Transfer.make(0).pow(maxweight - filledpos)
                                                    .multiply(rest));
                    break;
                }
                if (xw == 0) {
                    rest = x.multiply(rest);
                } else {
                    leftlens = xw;
                    if (x instanceof OperatorL) leftlenh ++;
                    else rightlenh ++;
                }
            }
        }
        return res.toNumber();
    }

    /**
     * Same expansion on bytes scanned first to last, with words appended on the right; the low two
     * bits give the kind, the bits from SHIFT up give the weight, and the end sentinel 0 weighs 0.
     */
    public static GHLTPoly make(GHLTPoly.Prod a, int maxweight) {
        GHLTPoly res = new GHLTPoly(false, new Rational(a.coef));
        int filledpos = 0;
        int leftlens = 0;
        int leftlenh = 0;
        int rightlenh = 0;
        int remdim = MatrixM.EMPTY.getDim();
        for (int ia = 0; true; ia ++) {
            byte x = (ia == a.a.length) ? 0 : a.a[ia];
            int tp = x & 0x3;
            int w = x >> GHLTPoly.SHIFT;
            if (w != leftlens && leftlens != 0) {
                // Word: leftlens−1−filledpos INDEX_T, then INDEX_G^j, one INDEX_T carrying
                // leftlenh above SHIFT, and INDEX_G^(rightlenh−j).
                byte[] poly = new byte[leftlens + rightlenh - filledpos];
                int i = 0;
                while (i < leftlens - 1 - filledpos) poly[i ++] = GHLTPoly.INDEX_T;
                while (i < poly.length) poly[i ++] = GHLTPoly.INDEX_G;
                GHLTPoly tmp = new GHLTPoly(false);
                long mul = 1;
                for (int j = 0; j <= Math.min(rightlenh,
                                              remdim + leftlens - filledpos 
                                                  - 1); j ++) {
                    // The long binomial must fit Prod's int coefficient.
                    if (mul != (int) mul) throw new RuntimeException();
                    poly[leftlens - 1 - filledpos + j]
                        = (byte) (GHLTPoly.INDEX_T + (leftlenh << GHLTPoly.SHIFT));
                    tmp.accumulate(new GHLTPoly.Prod(poly, (int) mul));
                    poly[leftlens - 1 - filledpos + j] = GHLTPoly.INDEX_G;
                    mul = mul * (j - rightlenh) / (j + 1);
                }
                res = res.multiply(tmp);
                remdim += leftlens - filledpos - rightlenh - leftlenh;
                // Here an overrun budget throws rather than dropping the term.
                if (remdim < 0) throw new RuntimeException();
                filledpos = leftlens;
                leftlens = 0;
                leftlenh = 0;
                rightlenh = 0;
            }
            if (ia == a.a.length) {
                if (filledpos < maxweight) {
                    byte[] poly = new byte[maxweight - filledpos];
                    for (int i = 0; i < poly.length; i ++) poly[i] = GHLTPoly.INDEX_T;
                    GHLTPoly tmp = new GHLTPoly(false);
                    tmp.accumulate(new GHLTPoly.Prod(poly, 1));
                    res = res.multiply(tmp);
                }
                return res;
            }
            // Plain factors are rejected in this form.
            if (w == 0) {
                throw new RuntimeException();
            } else {
                leftlens = w;
                if (tp == GHLTPoly.INDEX_L) leftlenh ++;
                else rightlenh ++;
            }
        }
    }
}
