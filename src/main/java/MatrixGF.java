public final class MatrixGF extends Matrix {
  public static final int DEFAULT_DIMB = 0;
  public static final Number DEFAULT_GENUS = MatrixF.DEFAULT_GENUS;
  private static final Number delta0 = new SubFunction(Word.delta, ZERO);
  private static final Number deltared = new SubFunction(Word.delta, Word.red);

  public MatrixGF(Col columns[], int dimb, Number genus, boolean reducible, int sn, int sj) {
    super("GF", columns, dimb, genus, reducible, sn, sj);
  }

  public MatrixGF newCols(Col columns[]) {
    return new MatrixGF(columns, dimb, genus, reducible, sn, sj);
  }

  public Number trivialize() {
    // Only dimb 0 with dimension 0 reduces; the product starts from delta sub red or delta sub 0
    // and is negated at the end.
    if (dimb != 0) return this;
    if (getDim() != 0) {
      return this;
    }
    Number result = reducible ? deltared : delta0;
    for (int i = 0; i < ncols(); i++) {
      Number theta = ONE;
      int w = w(i);
      // Only w 1 columns add a factor: location 0 gives 2 genus - 2, location 2 gives 2(genus + 1
      // - g_i) - 1, any other location gives 2 g_i - 1. One w 1 column at location 0 yields
      // -(delta_0 (2 genus - 2)).
      if (w == 1) {
        int loc = location(i);
        if (loc == 0) theta = genus.multiply(2).add(-2);
        else {
          Number fctr = new SubFunction(Word.g, Word.i);
          if (loc == 2) fctr = genus.add(1).subtract(fctr);
          theta = fctr.multiply(2).add(-1);
        }
      }
      result = result.multiply(theta);
    }
    return result.negate();
  }

  public String toString(Format f) {
    return super.toString(f, DEFAULT_DIMB, DEFAULT_GENUS);
  }
}
