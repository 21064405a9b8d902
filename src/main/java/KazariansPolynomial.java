/**
 * Builds, for a chosen e from 0 to 6, a fixed sum of integer-weighted products of entries of m
 * around index i. Each case is one chain of add calls starting from zero. Each term comes from kp,
 * which multiplies its coefficient by the entries at the listed offsets from i and checks that
 * those offsets cancel out. A row can be edited only by keeping its coefficient and offsets
 * together and the offsets summing to zero, or the call fails.
 */
public final class KazariansPolynomial {
  /**
   * Multiplies c by m[i+k] for each offset k, left to right, so the listed order is the factor
   * order if the values do not commute; for example kp(i, 2, m, -2, 2) gives 2·m[i-2]·m[i+2].
   */
  private static Number kp(int i, int c, Number m[], int ... ks) {
    // The coefficient starts the product as an exact Rational, so the integer weight is always the
    // leftmost factor.
    Number p = new Rational(c);
    // x collects the sum of the offsets; in the example above -2 + 2 = 0.
    int x = 0;
    for (int j = 0; j < ks.length; j ++) {
      x += ks[j];
      p = p.multiply(m[i + ks[j]]);
    }
    // A row whose offsets do not cancel throws here, but only after its product is built; an
    // offset that reaches outside m fails earlier with an index error.
    if (x != 0) {
      throw new RuntimeException();
    }
    return p;
  }
  /**
   * Sums fixed integer-weighted products of entries of m taken around index i. Only e from 0 to 6
   * is handled. m must hold every index a case reaches: for e >= 1 the offsets run from -(e+2) to
   * 3, so e = 6 needs i-8 through i+3.
   */
  public static Number kazariansPolynomial(Number m[], int e, int i) {
    // Starting from zero lets each case below read as a single chain of add calls.
    Number answer = Number.ZERO;
    // e = 0 yields just 1·m[i].
    if (e == 0) {
      return answer
      .add(kp(i, 1, m, 0));
    }
    // e = 1 gives m[i+1]·m[i-1] + 2·m[i-2]·m[i+2] + 4·m[i-3]·m[i+3].
    if (e == 1) {return answer
      .add(kp(i, 1, m, 1, -1))
      .add(kp(i, 2, m, -2, 2))
      .add(kp(i, 4, m, -3, 3));
    }
    // Each term here has three factors; the third row is 2·m[i-1]·m[i-1]·m[i+2], whose offsets sum
    // to -1 - 1 + 2 = 0.
    if (e == 2) {return answer
      .add(kp(i, 1, m, 1, 0, -1))
      .add(kp(i, 1, m, 1, 1, -2))
      .add(kp(i, 2, m, -1, -1, 2))
      .add(kp(i, 3, m, 0, -2, 2))
      .add(kp(i, 5, m, 1, -3, 2))
      .add(kp(i, 9, m, 0, -3, 3))
      .add(kp(i, 10, m, -1, -2, 3))
      .add(kp(i, 19, m, 1, -4, 3))
      ;
    }
    // Each term here has four factors; the row with coefficient 55 is
    // 55·m[i+1]·m[i+1]·m[i-5]·m[i+3], and 1 + 1 - 5 + 3 = 0.
    if (e == 3) {return answer
      .add(kp(i, 1, m, 0, 0, 1, -1))
      .add(kp(i, 1, m, 1, 1, -1, -1))
      .add(kp(i, 1, m, 1, 1, 1, -3))
      .add(kp(i, 2, m, 0, 1, 1, -2))
      .add(kp(i, 4, m, 0, 0, -2, 2))
      .add(kp(i, 5, m, 0, -1, -1, 2))
      .add(kp(i, 6, m, -1, -1, -1, 3))
      .add(kp(i, 9, m, 1, 1, -4, 2))
      .add(kp(i, 13, m, 1, 0, -3, 2))
      .add(kp(i, 13, m, 1, -1, -2, 2))
      .add(kp(i, 16, m, 0, 0, -3, 3))
      .add(kp(i, 28, m, 1, -2, -2, 3))
      .add(kp(i, 33, m, 0, -1, -2, 3))
      .add(kp(i, 55, m, 1, 1, -5, 3))
      .add(kp(i, 61, m, 1, -1, -3, 3))
      .add(kp(i, 65, m, 1, 0, -4, 3))
      ;
    }
    // Positive offsets need not come first in a row: coefficient 3 with offsets 1, 1, -1, -1, 0 is
    // 3·m[i+1]·m[i+1]·m[i-1]·m[i-1]·m[i].
    if (e == 4) {return answer
      .add(kp(i, 1, m, 0, 0, 0, 1, -1))
      .add(kp(i, 1, m, 1, 1, 1, 1, -4))
      .add(kp(i, 3, m, 1, 1, -1, -1, 0))
      .add(kp(i, 3, m, 1, 1, 0, 0, -2))
      .add(kp(i, 3, m, 1, 1, 1, -2, -1))
      .add(kp(i, 3, m, 1, 1, 1, -3, 0))
      .add(kp(i, 5, m, 0, 0, 0, -2, 2))
      .add(kp(i, 8, m, 1, -1, -1, -1, 2))
      .add(kp(i, 9, m, 0, 0, -1, -1, 2))
      .add(kp(i, 14, m, 1, 1, 1, -5, 2))
      .add(kp(i, 15, m, 1, 1, -2, -2, 2))
      .add(kp(i, 24, m, 0, 0, 1, -3, 2))
      .add(kp(i, 25, m, 0, 0, 0, -3, 3))
      .add(kp(i, 26, m, 0, -1, -1, -1, 3))
      .add(kp(i, 31, m, 1, 1, -3, -1, 2))
      .add(kp(i, 33, m, 0, 1, 1, -4, 2))
      .add(kp(i, 47, m, 1, 0, -1, -2, 2))
      .add(kp(i, 74, m, 0, 0, -1, -2, 3))
      .add(kp(i, 124, m, 1, 0, -2, -2, 3))
      .add(kp(i, 125, m, 1, 1, 1, -6, 3))
      .add(kp(i, 126, m, 1, -1, -1, -2, 3))
      .add(kp(i, 149, m, 0, 0, 1, -4, 3))
      .add(kp(i, 200, m, 1, 1, -2, -3, 3))
      .add(kp(i, 221, m, 1, 1, -1, -4, 3))
      .add(kp(i, 249, m, 0, 1, 1, -5, 3))
      .add(kp(i, 271, m, 1, 0, -1, -3, 3))
      ;
    }
    // Rows in this case are ordered by the coefficient's decimal text rather than its value, so
    // 110 and 1102 come before 12; the row with offsets -3, 0, -2, 1, 1, 3 and coefficient 1102
    // still sums to zero.
    if (e == 5) {return answer
      .add(kp(i, 1, m, 1, 0, 0, 0, 0, -1))
      .add(kp(i, 1, m, 1, 1, 1, 1, 1, -5))
      .add(kp(i, 110, m, 0, 0, -1, -2, 1, 2))
      .add(kp(i, 1102, m, -3, 0, -2, 1, 1, 3))
      .add(kp(i, 12, m, 1, 1, 1, -1, 0, -2))
      .add(kp(i, 1223, m, -1, -4, 0, 1, 1, 3))
      .add(kp(i, 138, m, 0, 0, 0, -2, -1, 3))
      .add(kp(i, 14, m, 0, 0, 0, -1, -1, 2))
      .add(kp(i, 145, m, 1, 1, 0, -1, -3, 2))
      .add(kp(i, 2, m, 1, 1, 1, -1, -1, -1))
      .add(kp(i, 2, m, 1, 1, 1, 1, -2, -2))
      .add(kp(i, 20, m, 1, 1, 1, 1, -6, 2))
      .add(kp(i, 245, m, 1, 1, 1, 1, -7, 3))
      .add(kp(i, 264, m, -3, -3, 1, 1, 1, 3))
      .add(kp(i, 282, m, 0, 0, 0, -4, 1, 3))
      .add(kp(i, 344, m, 0, 0, -2, -2, 1, 3))
      .add(kp(i, 36, m, 0, 0, 0, 0, -3, 3))
      .add(kp(i, 37, m, -1, -1, -1, 0, 1, 2))
      .add(kp(i, 38, m, 0, 0, 0, -3, 1, 2))
      .add(kp(i, 4, m, 1, 1, 0, 0, 0, -2))
      .add(kp(i, 4, m, 1, 1, 1, 1, -1, -3))
      .add(kp(i, 4, m, 1, 1, 1, 1, -4, 0))
      .add(kp(i, 507, m, -2, -2, -1, 1, 1, 3))
      .add(kp(i, 541, m, 1, 1, -1, -1, -3, 3))
      .add(kp(i, 548, m, -4, 1, 1, 1, -2, 3))
      .add(kp(i, 56, m, 1, -1, -1, -1, -1, 3))
      .add(kp(i, 58, m, 1, 1, 1, -3, -2, 2))
      .add(kp(i, 6, m, 0, 0, 0, 0, -2, 2))
      .add(kp(i, 6, m, 1, 1, 0, 0, -1, -1))
      .add(kp(i, 6, m, 1, 1, 1, 0, 0, -3))
      .add(kp(i, 61, m, 1, 1, 1, -1, -4, 2))
      .add(kp(i, 610, m, 1, 1, 1, -5, -1, 3))
      .add(kp(i, 66, m, 1, 1, 1, -5, 0, 2))
      .add(kp(i, 687, m, -1, -1, 0, -2, 1, 3))
      .add(kp(i, 69, m, -1, -1, -2, 1, 1, 2))
      .add(kp(i, 70, m, 1, 1, 0, -2, -2, 2))
      .add(kp(i, 700, m, 0, -6, 1, 1, 1, 3))
      .add(kp(i, 701, m, 1, 1, 0, 0, -5, 3))
      .add(kp(i, 71, m, -1, -1, -1, 0, 0, 3))
      .add(kp(i, 753, m, 0, 0, -1, -3, 1, 3))
      .add(kp(i, 78, m, 1, 1, 0, 0, -4, 2))
      ;
    }
    // Rows keep the same text ordering of coefficients; the row with coefficient 434 is 434 times
    // five factors of m[i+1], then m[i-8], then m[i+3], and 5 - 8 + 3 = 0.
    if (e == 6) {return answer
      .add(kp(i, 1, m, 1, 0, 0, 0, 0, 0, -1))
      .add(kp(i, 1, m, 1, 1, 1, 1, 1, 1, -6))
      .add(kp(i, 10, m, 1, 1, 0, 0, 0, -1, -1))
      .add(kp(i, 10, m, 1, 1, 1, -1, -1, -1, 0))
      .add(kp(i, 10, m, 1, 1, 1, 0, 0, 0, -3))
      .add(kp(i, 10, m, 1, 1, 1, 1, -1, -1, -2))
      .add(kp(i, 10, m, 1, 1, 1, 1, -2, -2, 0))
      .add(kp(i, 10, m, 1, 1, 1, 1, 0, 0, -4))
      .add(kp(i, 100, m, -4, -2, 1, 1, 1, 1, 2))
      .add(kp(i, 105, m, -1, -1, -1, 0, 0, 1, 2))
      .add(kp(i, 106, m, -1, -5, 1, 1, 1, 1, 2))
      .add(kp(i, 1062, m, 1, 1, -1, -1, -1, -2, 3))
      .add(kp(i, 115, m, 0, -6, 1, 1, 1, 1, 2))
      .add(kp(i, 1197, m, -4, -3, 1, 1, 1, 1, 3))
      .add(kp(i, 1267, m, -5, -2, 1, 1, 1, 1, 3))
      .add(kp(i, 1415, m, -1, -6, 1, 1, 1, 1, 3))
      .add(kp(i, 150, m, 0, 0, 0, -4, 1, 1, 2))
      .add(kp(i, 155, m, -1, -1, -1, 0, 0, 0, 3))
      .add(kp(i, 1565, m, 0, 0, 0, -5, 1, 1, 3))
      .add(kp(i, 157, m, -1, -2, -2, 1, 1, 1, 2))
      .add(kp(i, 162, m, -1, -1, -3, 1, 1, 1, 2))
      .add(kp(i, 1630, m, 0, -7, 1, 1, 1, 1, 3))
      .add(kp(i, 1665, m, 0, 0, 0, -3, -1, 1, 3))
      .add(kp(i, 1733, m, 0, -3, -3, 1, 1, 1, 3))
      .add(kp(i, 1748, m, -1, -1, -4, 1, 1, 1, 3))
      .add(kp(i, 190, m, 0, 0, -5, 1, 1, 1, 2))
      .add(kp(i, 20, m, 0, 0, 0, 0, -1, -1, 2))
      .add(kp(i, 20, m, 1, 1, 1, 1, -1, -3, 0))
      .add(kp(i, 200, m, 0, 0, -2, -2, 1, 1, 2))
      .add(kp(i, 210, m, 0, 0, 0, -2, -1, 1, 2))
      .add(kp(i, 2247, m, 0, 0, -1, -1, -2, 1, 3))
      .add(kp(i, 230, m, 0, 0, 0, 0, -2, -1, 3))
      .add(kp(i, 2335, m, 0, 0, -6, 1, 1, 1, 3))
      .add(kp(i, 27, m, 1, 1, 1, 1, 1, -7, 2))
      .add(kp(i, 30, m, 1, 1, 1, 0, 0, -1, -2))
      .add(kp(i, 3194, m, -1, -2, -3, 1, 1, 1, 3))
      .add(kp(i, 32, m, -1, -1, -1, -1, 1, 1, 2))
      .add(kp(i, 3305, m, -1, -2, -2, 0, 1, 1, 3))
      .add(kp(i, 331, m, -3, 0, -2, 1, 1, 1, 2))
      .add(kp(i, 349, m, -1, -4, 0, 1, 1, 1, 2))
      .add(kp(i, 3534, m, -1, -1, -3, 0, 1, 1, 3))
      .add(kp(i, 3602, m, -4, -2, 0, 1, 1, 1, 3))
      .add(kp(i, 362, m, -1, -1, -1, -1, 0, 1, 3))
      .add(kp(i, 3633, m, 0, 0, -2, -3, 1, 1, 3))
      .add(kp(i, 392, m, -1, -1, -2, 0, 1, 1, 2))
      .add(kp(i, 4026, m, -5, 0, -1, 1, 1, 1, 3))
      .add(kp(i, 4044, m, 1, 1, 0, 0, -1, -4, 3))
      .add(kp(i, 415, m, 0, 0, -1, -3, 1, 1, 2))
      .add(kp(i, 434, m, 1, 1, 1, 1, 1, -8, 3))
      .add(kp(i, 475, m, 0, 0, 0, 0, -4, 1, 3))
      .add(kp(i, 49, m, -3, -3, 1, 1, 1, 1, 2))
      .add(kp(i, 49, m, 0, 0, 0, 0, 0, -3, 3))
      .add(kp(i, 5, m, 1, 1, 0, 0, 0, 0, -2))
      .add(kp(i, 5, m, 1, 1, 1, 1, 1, -1, -4))
      .add(kp(i, 5, m, 1, 1, 1, 1, 1, -3, -2))
      .add(kp(i, 5, m, 1, 1, 1, 1, 1, -5, 0))
      .add(kp(i, 505, m, 1, 1, 1, -2, -2, -2, 3))
      .add(kp(i, 55, m, 0, 0, 0, 0, -3, 1, 2))
      .add(kp(i, 7, m, 0, 0, 0, 0, 0, -2, 2))
      .add(kp(i, 760, m, 1, 0, 0, 0, -2, -2, 3))
      ;
    }
    // Any e outside 0 to 6 ends here, negative values included.
    throw new RuntimeException();
  }
}
