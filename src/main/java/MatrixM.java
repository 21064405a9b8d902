/**
 * The M matrix symbol, with default dimb 1 and genus g; it parses and builds through Matrix with
 * type M, converts to F or GF keeping its columns, and trivialize rewrites a matrix of dimension 0
 * as a product of one factor per column.
 */
public final class MatrixM extends Matrix {
  public static final int DEFAULT_DIMB = 1;
  public static final Number DEFAULT_GENUS = Word.g;
  public static final MatrixM EMPTY = new MatrixM(new Col[0], DEFAULT_DIMB, DEFAULT_GENUS, false);
  private static final MatrixM ww = new MatrixM(new Col[] { new Col(1, 2, 0, 0) }, DEFAULT_DIMB, DEFAULT_GENUS, false);
  private static final MatrixM wl = new MatrixM(new Col[] { new Col(1, 1, 1, 0) }, DEFAULT_DIMB, DEFAULT_GENUS, false);
  private static final MatrixM ll = new MatrixM(new Col[] { new Col(1, 0, 2, 0) }, DEFAULT_DIMB, DEFAULT_GENUS, false);

  public static Calculatable fromTokenList(TokenList list) {
    return Matrix.fromTokenList("M", MatrixM.class, list);
  }

  public static Number make(Number x) { return Matrix.make("M", DEFAULT_DIMB, DEFAULT_GENUS, x); }

  public MatrixM(Col columns[], int dimb, Number genus, boolean reducible) {
    super("M", columns, dimb, genus, reducible, 0, 0);
  }

  public MatrixM newCols(Col columns[]) {
    return new MatrixM(columns, dimb, genus, reducible);
  }

  public Number trivialize() {
    if (dimb != 1) return this;
    // Reducible matrices, and those with dimb other than 1 or with nonzero dimension, stay as they
    // are.
    if (getDim() != 0 || reducible) return this;
    Number result = ONE;
    for (int i = 0; i < ncols(); i++) {
      int w = w(i), l = l(i);
      // The tests run in order, so w 2 wins over any l, and columns with w and l both 0 add no
      // factor. One column of w 2 gives dimension 1 + 1 - 2 = 0 and the result ww.
      if (w == 2) result = result.multiply(Word.ww);
      else if (w == 1 && l == 1) result = result.multiply(Word.wl);
      else if (l == 2) result = result.multiply(Word.ll);
      else if (w == 1) result = result.multiply(genus.multiply(2).add(-2));
      else if (l == 1) result = result.multiply(Word.d);
    }
    return result;
  }

  public String toString(Format f) { return super.toString(f, DEFAULT_DIMB, DEFAULT_GENUS); }

  public MatrixF toMatrixF(int sn, int sj) {
    return new MatrixF(getCols(), dimb, genus, reducible, sn, sj);
  }

  public MatrixGF toMatrixGF(int sn, int sj) {
    return new MatrixGF(getCols(), dimb, genus, reducible, sn, sj);
  }
}
