/**
 * Validates a sum without changing it: every term must hold exactly one Matrix, and when dim or
 * weight is non-null that matrix's getDim or getWeight must equal it, else a RuntimeException
 * names the mismatch.
 */
public final class MatrixChecker {
  // Not a Calculatables.Function
  public static Number check(Number arg, final Integer dim, final Integer weight) {
    for (Product term : arg.keySet()) {
      int foundMatrix = 0;
      for (int i = 0; i < term.length(); i++) {
        if (!(term.get(i) instanceof Matrix)) continue;
        foundMatrix++;
        Matrix m = (Matrix) term.get(i);
        if (dim != null && dim != m.getDim()) throw
          new RuntimeException(m + " has dim=" + m.getDim() + " instead of " + dim);
        if (weight != null && weight != m.getWeight()) throw
          new RuntimeException(m + " has weight=" + m.getWeight() + " instead of " + weight);
      }
      if (foundMatrix != 1) throw new RuntimeException(); // each term must hold exactly one matrix
    }
    return arg;
  }
}
