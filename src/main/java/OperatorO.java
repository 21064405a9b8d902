/**
 * Represents the operator o, whose three arguments are picked by each column's location. Eating a
 * matrix sums, over the columns, the matrix with that column bumped by add(0,0,1), multiplied by
 * the argument at the column's location and by the column's n. MatrixChecker then validates the
 * result. With any argument count other than three, eat1 yields null instead.
 */
public final class OperatorO extends Function implements Eater, Product.Element {
  
  public static final String NAME="o";

  public static Calculatable fromTokenList(TokenList elts) {
    return Calculatables.functionFromTokenList(OperatorO.class, NAME, elts);
  }

  public static Number make(Number a) {
    return new OperatorO(a);
  }

  private OperatorO(Number a) {
    super("o",a);
  }

  public OperatorO(int i, int j, int k) {
    this(new NumberList(',', new Number[]{new Rational(i), new Rational(j), new Rational(k)}));
  }

  public Number eat(Matrix W) {
    return MatrixChecker.check(eat1(W), W.getDim() - 1, W.getWeight());
  }

  private Number eat1(Matrix W) {
    if (p.length()!=3) return null;
    final Number [] ds=new Number[]{p.get(0),p.get(1),p.get(2)};
    Number s=ZERO;
    for (int i=0; i<W.ncols(); ++i) {
      final Col [] cs=W.getCols();
      cs[i]=cs[i].add(0,0,1);
      s=s.add(W.newCols(cs).multiply(ds[cs[i].location]).multiply(cs[i].n));
    }
    return s;
  }
}
