/**
 * Builds the values called "c" from OperatorL.make and OperatorH.make through recurrences, and
 * takes one or two comma-separated integer arguments.
 */
public final class LittleC {
  public static final String NAME = "c";

  public static Calculatable fromTokenList(TokenList tokenList) {
    return Calculatables.functionFromTokenList(LittleC.class, NAME, tokenList);
  }

  public static Number make(Number number) {
    NumberList list = NumberList.promote(',', number);
    if (list.length() == 1) {
      return c(list.get(0).intValue());
    }
    if (list.length() == 2) {
      return c(list.get(0).intValue(), list.get(1).intValue());
    }
    throw new RuntimeException();
  }

  /**
   * Computes c(n-1,k-1)·(OperatorL.make(n) - OperatorH.make(n)) + c(n-1,k), with c(n,0) = 1 and
   * c(1,1) = OperatorL.make(1); for example c(2,1) = (L2 - H2) + L1.
   */
  public static Number c(int n, int k) {
    if (n < 0 || k < 0) {
      return Number.ZERO;
    }
    if (k == 0) {
      return Number.ONE;
    }
    if (n == 1) {
      if (k == 1) {
        return OperatorL.make(1);
      } else {
        return Number.ZERO;
      }
    }
    Number q = OperatorL.make(n).subtract(OperatorH.make(n));
    return c(n - 1, k - 1).multiply(q).add(c(n - 1, k));
  }

  /**
   * Multiplies OperatorL.make(1) + 1 by (OperatorL.make(i) - OperatorH.make(i) + 1) for i from 2
   * to n; c(1) is OperatorL.make(1) + 1.
   */
  private static Number c(int n) {
    if (n == 0) {
      return Number.ONE;
    }
    if (n < 0) {
      return Number.ZERO;
    }
    Number r = OperatorL.make(1).add(1);
    for (int i = 2; i <= n; i ++) {
      Number q = OperatorL.make(i).subtract(OperatorH.make(i));
      r = r.multiply(q.add(1));
    }
    return r;
  }
}
