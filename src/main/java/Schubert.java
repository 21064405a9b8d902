/*
 * Power-series helpers over Word-based polynomials in the fixed variable t. divmod splits terms by
 * the power of a variable, and coeff and getDegree read single powers. logg and expp map series to
 * series truncated at degree n, and bundle and chern build on them.
 */
import java.util.Map;

public class Schubert {
  public static final Word t = Word.get("t");

  public static Number[] divmod(Number a, Word x, int n) {
    Accumulator r = new Accumulator(), y=new Accumulator();
    for (final Map.Entry<Product, Rational>e : a.entrySet()) {
      final Product e1=e.getKey();
      final Number n1=e.getValue();
      Number h = n1;
      int k=n;
      for (int i=0; i<e1.length(); ++i) {
        // Each x factor beyond the first n is kept in h. If fewer than n copies of x were present,
        // the whole term goes to the second slot. For example, with n=2 the term 3xxxy gives 3xy
        // in the first slot, while 5x goes to the second.
        if (!x.equals(e1.get(i)) || --k<0) h=h.multiply(e1.get(i));
      }
      if (k>0) y.accumulate(n1.multiply(e1));
      else r.accumulate(h);
    }
    return new Number[]{r.toNumber(), y.toNumber()};
  }

  public static Number divide(Number a, Word x, int n) {
    Number y[]=divmod(a, x, n);
    if (!y[1].isZero()) throw new RuntimeException(String.format("Can not divide %s by pow(%s,%d)", a, x, n));
    return y[0];
  }

  /**
   * @param a element of A*[x]
   * @param n nonnegative integer
   * @return coefficient of x^n in a
   */
  public static Number coeff(Number a, Word x, int n) {
    // Dividing out x^n and then keeping the x-free remainder leaves exactly the coefficient of
    // x^n.
    return divmod(divmod(a, x, n)[0], x, 1)[1];
  }

  public static int getDegree(Number a, Word p) {
    int d=0;
    for (final Product e : a.keySet()) {
      int n=0;
      for (int i=0; i<e.length(); ++i) {
        if (e.get(i).equals(p)) ++n;
      }
      d=Math.max(d, n);
    }
    return d;
  }

  /**
   * @param a element of 1+A*[t]
   * @param n positive integer
   * @return logg a element in tA*[t]/(t^(n+1))
   */
  public static Number logg(Number a, int n) {
    Number f[]=new Number[n+1], u[]=new Number[n+1];
    for (int i=1; i<=n; ++i) f[i]=coeff(a,t,i);
    for (int i=1; i<=n; ++i) {
      u[i]=f[i].multiply(-i);
      for (int j=1; j<=i-1; ++j) u[i]=u[i].subtract(u[j].multiply(f[i-j]));
    }
    a=Number.ONE;
    Number s=Number.ZERO;
    for (int i=1; i<=n; i++) {
      // a runs through t^i/((-1)^i i!), that is t, -t^2/2, t^3/6 and so on.
      a=a.divide(-i).multiply(t);
      s=s.add(u[i].multiply(a));
    }
    return s;
  }

  public static Number bundle(int k, String name, int n) {
    Number a=Number.ONE,b=Number.ONE;
    for (int i=1; i<=k; ++i) {
      b=b.multiply(t);
      a=a.add(Word.get(name+i).multiply(b));
    }
    return logg(a,n).add(k);
  }

  public static Number tensor(Number a, Number b, int n) {
    // The remainder modulo t^(n+1) keeps only the terms of degree at most n in t.
    return divmod(a.multiply(b), t, n+1)[1];
  }

  public static Number chern(Number a, int n) {
    return expp(a,n);
  }

  public static Number expp(Number a, int n) {
    Number f[]=new Number[n+1],u[]=new Number[n+1];
    Number b=Number.ONE;
    for (int i=1; i<=n; ++i) {
      b = b.multiply(-i);
      f[i] = b.multiply(coeff(a, t, i));
    }
    u[0] = Number.ONE;
    for (int i=1; i<=n; ++i) {
      u[i]=Number.ZERO;
      for (int j=1; j<=i; ++j) u[i] = u[i].subtract(u[i-j].multiply(f[j]));
      u[i]=u[i].divide(i);
    }
    a=Number.ZERO; b=Number.ONE;
    for (int i=0; i<=n; ++i) {
      a=a.add(u[i].multiply(b));
      b=b.multiply(t);
    }
    return a;
  }
}
