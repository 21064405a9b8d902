/**
 * Acts as an Eater that turns an M matrix into an F or GF with the same columns, dimb, genus and
 * reducible flag plus the stored sn and sj; any other matrix or target class throws
 * InedibleException.
 */
public final class MatrixConverter extends Number implements Eater, Product.Element {
  private final Class type; // MatrixF or MatrixGF
  private final int sn, sj;

  public MatrixConverter(Class type, int sn, int sj) {
    this.type = type;
    this.sn = sn;
    this.sj = sj;
  }

  // No fromTokenList

  public String toString(Format f) {
    return String.format("MatrixConverter(%s,%d,%d)", type, sn, sj);
  }

  public Number eat(Matrix m) {
    if (m instanceof MatrixM) {
      if (type == MatrixF.class) return ((MatrixM) m).toMatrixF(sn, sj);
      if (type == MatrixGF.class) return ((MatrixM) m).toMatrixGF(sn, sj);
    }
    throw new InedibleException();
  }
}
