/**
 * Square matrix of Number entries kept row-major in one flat array, so entry (i,j) sits at
 * i*size+j; the determinant is found by recursive cofactor expansion along column 0, building a
 * minor for each nonzero entry.
 */
public final class Mat {
  private final Number m[];
  public final int size;

  public Mat(int size) {
    this.size = size;
    m = new Number[size * size];
  }

  public Number get(int i, int j) {
    return m[i * size + j];
  }

  public void set(int i, int j, Number val) {
    m[i * size + j] = val;
  }

  public Number determinant() {
    // Expand according to first column
    if (size == 0) return Number.ONE;
    Number result = Number.ZERO;
    for (int i = 0; i < size; i++) {
      Mat minor = new Mat(size - 1);
      for (int j = 1; j < size; j++) {
        for (int k = 1; k < size; k++) {
          // Rows at or above i shift down by one so row i is skipped, and column 0 is always
          // dropped.
          minor.set(j - 1, k - 1, get(j <= i ? (j - 1) : j, k));
        }
      }
      Number cofDet = get(i, 0);
      if (!cofDet.isZero()) {
        cofDet = minor.determinant().multiply(cofDet);
        if ((i & 1) == 1) cofDet = cofDet.negate();
        result = result.add(cofDet);
      }
    }
    return result;
  }
}
