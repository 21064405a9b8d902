/*
 * Computes a polynomial for given N, k and esum with the Schubert helpers: run builds bundle,
 * tensor and chern expressions in t, takes their coefficients, then fills ctau[1..k] by a
 * recursion in which each step uses pushdown of the previous entry, Kazarian polynomials and
 * earlier entries, trimming terms by degree as it goes. Every helper walks a sum term by term
 * through its Product keys and Rational coefficients and rebuilds it in an Accumulator. The last
 * entry has its omega, l1 and eta pairs replaced by named words and every s_i set to 1.
 */
import java.util.HashMap;
import java.util.Map;

public final class MultiplePoint extends Schubert {
  public static final String NAME = "MultiplePoint";

  public static Calculatable fromTokenList(TokenList list) {
    return Calculatables.functionFromTokenList(MultiplePoint.class, NAME, list);
  }

  private static final Word omega = Word.get("omega"),
          l1 = Word.get("l1"),
          alpha = Word.ll, beta = Word.wl, gamma = Word.ww,
          eta = Word.get("eta");

  private static Word snumber(int i) {
    return Word.get("s" + i);
  }

  private static Number Trim1(Number arg) {
    Accumulator result = new Accumulator();
    for (Map.Entry<Product, Rational> x : arg.entrySet()) {
      Product key = x.getKey();
      Number value = x.getValue();
      // Terms whose combined degree in omega, l1 and eta exceeds 2 are dropped.
      if (getDegree(key, omega) + getDegree(key, l1) + getDegree(key, eta) > 2) continue;
      result.accumulate(value.multiply(key));
    }
    return result.toNumber();
  }

  private static Number Pairsubs(Number arg) {
    Accumulator result = new Accumulator();
    for (Map.Entry<Product, Rational> x : arg.entrySet()) {
      Product key = x.getKey();
      Number value = x.getValue();
      int ddeg = getDegree(key, omega),
              ldeg = getDegree(key, l1),
              edeg = getDegree(key, eta);
      Number x2;
      // Only the first matching pair in this order is replaced, so omega^2 s1 becomes ww s1; omega
      // eta becomes 2(g - 1) and l1 eta becomes d.
      if (ddeg >= 2) x2 = divide(key, omega, 2).multiply(gamma);
      else if (ldeg >= 2) x2 = divide(key, l1, 2).multiply(alpha);
      else if (ldeg >= 1 && ddeg >= 1) x2 = divide(divide(key, l1, 1), omega, 1).multiply(beta);
      else if (ddeg >= 1 && edeg >= 1) x2 = divide(divide(key, omega, 1), eta, 1).multiply(Word.g.add(-1).multiply(2));
      else if (ldeg >= 1 && edeg >= 1) x2 = divide(divide(key, l1, 1), eta, 1).multiply(Word.d);
      else x2 = key;
      result.accumulate(value.multiply(x2));
    }
    return result.toNumber();
  }

  private static Number Trim2(Number arg, int k, int esum, int p) {
    Accumulator result = new Accumulator();
    for (Map.Entry<Product, Rational> x : arg.entrySet()) {
      Product key = x.getKey();
      Number value = x.getValue();
      // deg_e p1 + ... + dpd <= (N - k)d
      int deg = 0;
      for (int i = 1; i <= p; i++) deg += i * getDegree(key, snumber(i));
      // Keeps a term only when the sum of i times its s_i degree, for i up to p, is at most (k -
      // esum) p.
      if (deg <= (k - esum) * p) result.accumulate(value.multiply(key));
    }
    return result.toNumber();
  }

  private static Number pushdown(Number arg, int d, int k) {
    Accumulator result = new Accumulator();
    for (Map.Entry<Product, Rational> x : arg.entrySet()) {
      Product key = x.getKey();
      Number value = x.getValue();
      int esdeg = getDegree(key, eta);
      for (int i = 1; i <= k; i++) esdeg += i * getDegree(key, snumber(i));
      // Terms whose eta degree plus weighted s degree exceeds d(k - 1) vanish; the rest trade a
      // pair of omega or l1 for its word times eta, or a single omega or l1 for 2(g - 1) or d.
      // Unlike Pairsubs, l1^2 is checked before omega^2.
      if (esdeg > d * (k - 1)) continue;
      int ddeg = getDegree(key, omega),
              ldeg = getDegree(key, l1),
              edeg = getDegree(key, eta);
      Number x2;
      if (ldeg >= 2) x2 = divide(key, l1, 2).multiply(alpha).multiply(eta);
      else if (ddeg >= 2) x2 = divide(key, omega, 2).multiply(gamma).multiply(eta);
      else if (ddeg >= 1 && ldeg >= 1) x2 = divide(divide(key, omega, 1), l1, 1).multiply(beta).multiply(eta);
      else if (ddeg >= 1) x2 = divide(key, omega, 1).multiply(Word.g.add(-1).multiply(2));
      else if (ldeg >= 1) x2 = divide(key, l1, 1).multiply(Word.d);
      else x2 = key;
      result.accumulate(value.multiply(x2));
    }
    return result.toNumber();
  }

  public static Number run(int N, int k, int esum) {
    int i;
    // For example N 5, k 2, esum 0 gives p 4; k must be at least 1, since kaz has k - 1 slots.
    int p = N - k + esum + 1;
    Number c = bundle(1, "l", p + 2),
            chern = bundle(p, "s", p + 2),
            cCcc = chern(tensor(c, chern, p + 2), p + 2),
            t3 = omega.multiply(t),
            cCcc2 = cCcc.multiply(t3.multiply(t3).add(t3).add(1)),
            KX[] = new Number[p + 3],
            ctau[] = new Number[k + 1],
            kaz[] = new Number[k - 1];

    for (i = 0; i <= p + 2; i++) KX[i] = coeff(cCcc2, t, i);

    Number atau = Trim1(coeff(chern(tensor(c, chern, p + 2), p + 2), t, p));

    ctau[1] = atau;
    for (i = 0; i <= k - 2; i++) kaz[i] = KazariansPolynomial.kazariansPolynomial(KX, i, k);
    for (int d = 2; d <= k; d++) {
      Number ctd = atau.multiply(pushdown(ctau[d - 1], d - 1, p));
      Number se = Number.ONE;
      for (int i2 = 0; i2 <= d - 2; i2++) {
        // se is the product of (1 + j - d) for j up to i2; for d 3 it is -2 and then 2.
        se = se.multiply(1 + i2 - d);
        ctd = ctd.add(kaz[i2].multiply(ctau[d - 1 - i2]).multiply(se));
      }
      ctd = Trim1(ctd);
      ctd = Trim2(ctd, k, esum, p);
      ctau[d] = ctd;
    }
    ctau[k] = Pairsubs(ctau[k]);

    {
      Map<Word, Number> m = new HashMap<Word, Number>();
      // s_1 to s_(p+1) are set to 1.
      for (i = 1; i < p + 2; i++) m.put(snumber(i), Number.ONE);
      return ctau[k].applyMap(m);
    }
  }

  public static Number make(Number x) {
    NumberList xlist = NumberList.promote(',', x);
    int N = xlist.get(0).intValue();
    int k = xlist.get(1).intValue();
    int esum = xlist.get(2).intValue();
    return run(N, k, esum);
  }
}
