/*
 * Represents a product as an array of factors sorted by Number.compareTo. Because of the sort, the
 * same factors in any order give the same string and therefore equal products. Every construction
 * copies and re-sorts, which slice and cat depend on.
 */
import java.util.Arrays;

/**
 * Product of Letters, Functions, or Parenthetical Expressions
 */        
public final class Product extends Number {
  private final Number factors[];
  public static final Product EMPTY = new Product(new Number[]{});

  private Product(Number []a) {
    factors = a.clone();
    Arrays.sort(factors);
  }

  public int length() {
    return factors.length;
  }
  
  public Number get(int i) {
    return factors[i];
  }

  public Product slice(int n) {
    return slice(n, factors.length);
  }

  public Product slice(int i, int j) {
    Number f[]=new Number[j-i];
    System.arraycopy(factors, i, f, 0, f.length);
    return new Product(f);
  }
       
  public static Product promote(Number a) {
    if (!(a instanceof Product.Element)) throw new RuntimeException();
    if (a.isZero()) throw new RuntimeException();
    return new Product(new Number[]{a});
  }

  public Product cat(Product p) {
    Number f[]=new Number[factors.length+p.factors.length];
    System.arraycopy(factors, 0, f, 0, factors.length);
    System.arraycopy(p.factors, 0, f, factors.length, p.factors.length);
    return new Product(f);
  }

  public String toString(Format format) {
    if (factors.length==0) return "1";
    StringBuffer buf=new StringBuffer();
    if (format.isInternal) {
      for (int i=0; i<factors.length; ++i) {
        buf.append(factors[i].toString());
      }
    } else {
      for (int i=0; i<factors.length; ++i) {
        int k=1;
        // Sorting puts equal factors next to each other, so a run prints once with its count as a
        // superscript. For example, factors x, x, y print as x with sup(2), then y. INTERNAL
        // output instead concatenates every factor unchanged.
        for (; i+1<factors.length && factors[i+1].equals(factors[i]); ++i,++k);
        buf.append(format.stringTo(factors[i]));
        if (k!=1) buf.append(format.sup(k));
      }
    }
    return buf.toString();
  }
       
  public interface Element { //Letter, ProductFunction or Parenthesis
    // should have a defined toString() for program which uses it; 
    // should not be zero 
  }
}
