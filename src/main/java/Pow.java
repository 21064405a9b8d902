/*
 * Builds powers and simplifies them before ever keeping a symbolic Pow node.
 */
import java.util.Map;

public final class Pow extends Function implements Product.Element {
  
  public static final String NAME="pow";

  private Pow(Number a) {
    super(NAME,a);
  }

  public static Calculatable fromTokenList(TokenList elts) {
    return Calculatables.functionFromTokenList(Pow.class,NAME,elts);
  }

  private static Number make(Number a, int k) {
    Number s=ONE;
    for (; k>0; --k) s=s.multiply(a);
    for (; k<0; ++k) s=s.divide(a);
    return s;
  }

  public static Number make(Number a, Number b) {
    return make(new NumberList(',',new Number [] {a, b}));
  }

  /**
   * Checks run in order. Exponent 0 gives ONE even for a zero base, and exponent 1 returns the
   * base. A base of 0 or 1 returns itself, and nested powers multiply their exponents. An int
   * exponent then expands by repeated multiply or divide, so pow(pow(x,1/2),4) becomes pow(x,2)
   * and then x*x. A Pow is kept only if that expansion throws.
   */
  public static Number make(Number a) {
    NumberList p=NumberList.promote(',',a);
    if (p.length()!=2) throw new RuntimeException();
    Number x=p.get(0), n=p.get(1);
    if (n.isZero()) return ONE;
    if (n.equals(ONE)) return x;
    if (x.isZero()) return ZERO;
    if (x.equals(ONE)) return ONE;
    if (x instanceof Pow) return Pow.make(((Pow)x).p.get(0), ((Pow)x).p.get(1).multiply(n));
    try {
      return make(x,n.intValue());
    } catch (RuntimeException ex) {
      return new Pow(a);
    }
  }

  public int compareIndex() {
    return p.get(0).compareIndex();
  }

  public Number applyMap(Map<Word,Number> a) {
    return make(p.get(0).applyMap(a), p.get(1).applyMap(a));
  }
}
