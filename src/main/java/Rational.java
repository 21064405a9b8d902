/*
 * Exact fraction over BigInteger, kept in lowest terms with a positive denominator. This gives
 * each value a single string form, which Number's string-based equality needs.
 */
import java.math.BigInteger;

/**
 * Rational Numbers
 */
public final class Rational extends Number {
  private final BigInteger n, d;

  public Rational(long a) {
    this(BigInteger.valueOf(a));
  }

  public Rational(long a, long b) {
    this(BigInteger.valueOf(a), BigInteger.valueOf(b));
  }

  public Rational(BigInteger a) {
    this(a, BigInteger.ONE);
  }

  private Rational(BigInteger a, BigInteger b) {
    // Normalizes in three steps: the sign moves to the numerator, a zero denominator throws, then
    // both parts are divided by their gcd. So 4/-6 becomes -4/6 and then -2/3, and 0/5 becomes 0/1
    // because gcd(0,5)=5.
    if (b.signum()==-1) {
      a=a.negate();
      b=b.negate();
    }
    if (b.signum()==0) throw new ArithmeticException("Divide by zero.");
    BigInteger g=a.gcd(b);
    n=a.divide(g);
    d=b.divide(g);
  }

  public boolean isZero() {
    return n.equals(BigInteger.ZERO);
  }

  public String toString(Format format) {
    if (d.equals(BigInteger.ONE)) return n.toString();
    String sign="";
    BigInteger number=n;
    if (number.signum()<0) {
      sign="-";
      number=number.negate();
    }
    if (format.isTex) return sign+"{"+number+"\\over"+d+"}";
    if (format.isHtml) return sign+"<sup>"+number+"</sup>&frasl;<sub>"+d+"</sub>";
    return sign+number+'/'+d;
  }

  public int signum() {
    return n.signum();
  }

  public Rational negate1() {
    return new Rational(n.negate(), d);
  }

  public Rational add1(Number r) {
    Rational r0=(Rational)r;
    BigInteger n1=n.multiply(r0.d).add(r0.n.multiply(d));
    BigInteger d1=d.multiply(r0.d);
    return new Rational(n1,d1);
  }

  public Rational multiply1(Number r) {
    Rational r0=(Rational)r;
    BigInteger n1=n.multiply(r0.n);
    BigInteger d1=d.multiply(r0.d);
    return new Rational(n1,d1);
  }

  public Rational divide1(Number r) {
    Rational r0= (Rational)r;
    BigInteger n1=n.multiply(r0.d);
    BigInteger d1=d.multiply(r0.n);
    return new Rational(n1,d1);
  }

  @Override
  public int intValue() {
    // Only integers with bitLength under 32 convert, which covers -2^31 through 2^31-1. Both 2^31
    // and any fraction fall back to the throwing base method.
    return d.equals(BigInteger.ONE) && n.bitLength()<32 ? n.intValue() : super.intValue();
  }
}
