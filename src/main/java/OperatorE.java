/**
 * Represents the operator e, built from a comma-separated argument list, whose eat applies it to a
 * matrix. Eating needs exactly two integer arguments k and l and a MatrixF or MatrixGF input, and
 * otherwise throws InedibleException. The result is OperatorO(-k-1, -l, l-k-1) applied to the
 * matrix, minus a converted Gamma product of its MatrixM form, and MatrixChecker validates it. For
 * k=1 and l=2 that operator is o(-2,-2,0).
 */
public final class OperatorE extends Function implements Eater, Product.Element {

  public static final String NAME="e";

  public static Calculatable fromTokenList(TokenList elts) {
    return Calculatables.functionFromTokenList(OperatorE.class, NAME, elts);
  }

  private OperatorE(Number a) {
    super(NAME, a);
  }

  public static Number make(Number a) {
    return new OperatorE(a);
  }

  public OperatorE(int i, int j) {
    this(new NumberList(',', new Number[]{new Rational(i), new Rational(j)}));
  }

  public Number eat(Matrix W) {
    return MatrixChecker.check(eat1(W), W.getDim() - 1, W.getWeight());
  }

  private Number eat1(Matrix W0) {
    if (p.length()!=2) throw new InedibleException();
    int k=p.get(0).intValue(),l=p.get(1).intValue();
    Matrix W;
    if (W0 instanceof MatrixF || W0 instanceof MatrixGF) {
      W=W0;
    } else {
      throw new InedibleException();
    }
      return new OperatorO(-k-1,-l,l-k-1).multiply(W).subtract(
              new MatrixConverter(W.getClass(), W.sn, W.sj).multiply(new Gamma().multiply(W.toMatrixM())));
  }
}
