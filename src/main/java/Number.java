/*
 * Abstract base of a symbolic algebra in which values are compared, hashed and tested for equality
 * only through their cached INTERNAL-format string. Arithmetic dispatches in two steps. When both
 * operands are Rational, the subclass's add1, multiply1 or divide1 runs directly. Otherwise the
 * left operand goes through LinearCombination.promote, and that result's matching method handles
 * it. The base add1, multiply1, divide1 and negate1 all throw, so a subclass supports an operation
 * only by overriding it.
 */
import java.util.Map;
import java.util.Set;

public abstract class Number implements Comparable<Number> {
  public static final Rational ZERO = new Rational(0);
  public static final Rational ONE = new Rational(1);

  public boolean isZero() {
    return toString().equals("0");
  }

  /**
   * toString() fills this on first use and keeps it, so equals, hashCode and compareTo all rely on
   * the INTERNAL rendering never changing after that first call.
   */
  private String tostring;

  public static final int COMPARE_INDEX = 1<<20;
  public int compareIndex() {
    return Integer.MAX_VALUE;
  }

  /**
   * A smaller compareIndex sorts first. For example, H of weight 2 has 10*2^20-2 = 10485758, so it
   * precedes any value with the default MAX_VALUE. Equal non-default indices fall back to string
   * order, while two default-index values compare as 0.
   */
  final public int compareTo(Number n) {
    int i = compareIndex();
    int j = n.compareIndex();
    return i != j ? (i < j ? -1 : 1) :
      i == Integer.MAX_VALUE ? 0 : toString().compareTo(n.toString());
  }

  public String toString() {
    if (tostring == null) tostring=toString(Format.INTERNAL);
    return tostring;
  }

  public abstract String toString(Format format);

  final public int hashCode() {return toString().hashCode();}

  final public boolean equals(Object a) {return toString().equals(a.toString());}

  final public Number negate() {
    return (this instanceof Product.Element ?
            LinearCombination.promote(this) :
            this).negate1();
  }

  public Number add1(Number a) {
    throw new RuntimeException("Can not add "+this+" to "+a);
  }

  public Number multiply1(Number a) {
    throw new RuntimeException("Can not multiply "+this+" by "+a);
  }

  public Number divide1(Number a) {
    throw new RuntimeException("Can not divide "+this+" by "+a);
  }

  public Number negate1() {
    throw new RuntimeException("Can not negate "+this);
  }

  public final Number add(int a) {
    return add(new Rational(a));
  }
  
  public Number add(Number a) {
    if (this instanceof Rational && a instanceof Rational) return add1(a);
    return LinearCombination.promote(this).add1(a);
  }

  public final Number multiply(int a) {
    return multiply(new Rational(a));
  }

 public Number multiply(Number a) {
    if (this instanceof Rational && a instanceof Rational) return multiply1(a);
    return LinearCombination.promote(this).multiply1(a);
  }


  public final Number divide(int a) {
    return divide(new Rational(a));
  }
  
  public Number divide(Number a) {
    // A zero dividend returns ZERO before the operand types are inspected.
    if (isZero()) return ZERO;
    if (this instanceof Rational && a instanceof Rational) return divide1(a);
    return LinearCombination.promote(this).divide1(a);
  }
  
  public final Number pow(int a) {
    return pow(new Rational(a)); 
  }

  public Number pow(Number a) {
    return Pow.make(this, a);
  }

  public final Number subtract(Number a) {
    return add(a.negate());
  }

  public int intValue() {
    throw new NotIntegerException("Can not convert "+this+" to integer.");
  }

  public Set<Map.Entry<Product,Rational>> entrySet() {
    return LinearCombination.promote(this).entrySet();
  }

  public Set<Product> keySet() {
    return LinearCombination.promote(this).keySet();
  }

  public Number applyMap(Map<Word,Number> a) {
    return this;
  }

  public Number demote() {
    return this;
  }
}
