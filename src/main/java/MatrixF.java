/**
 * The F matrix symbol: it parses and builds through Matrix with type F, its default dimb is 0 and
 * its default genus one less than M's, and its dimension is one more than the shared formula, so
 * an F with dimb 0 and no columns has dimension 1.
 */
public final class MatrixF extends Matrix {
  public static final int DEFAULT_DIMB = 0;
  public static final Number DEFAULT_GENUS = MatrixM.DEFAULT_GENUS.add(-1);

  public static Calculatable fromTokenList(TokenList list) {
    return Matrix.fromTokenList("F", MatrixF.class, list);
  }

  public static Number make(Number x) { return Matrix.make("F", DEFAULT_DIMB, DEFAULT_GENUS, x); }

  public MatrixF(Col columns[], int dimb, Number genus, boolean reducible, int sn, int sj) {
    super("F", columns, dimb, genus, reducible, sn, sj);
  }

  public MatrixF newCols(Col columns[]) {
    return new MatrixF(columns, dimb, genus, reducible, sn, sj);
  }

  public String toString(Format f) { return super.toString(f, DEFAULT_DIMB, DEFAULT_GENUS); }

  public int getDim() { return 1 + super.getDim(); }
}
