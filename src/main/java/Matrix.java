/*
 * Shared base for the M, F and GF matrix symbols: a sorted array of Col entries plus dimb, genus,
 * a reducible flag and indices sn and sj. fromTokenList turns text such as F r ^2 _1 (...) into a
 * Function call on the comma list reducible, sn, sj, contents, and a subclass make later passes
 * that evaluated list to make here to build the object. toString writes the same form back,
 * leaving out values equal to the subclass defaults, and weight, dimension and automorphism count
 * are read off the columns.
 */
import java.util.Arrays;
import java.util.Random;

public abstract class Matrix extends Number implements Product.Element {
  public static Number make(String type, int dimb, Number genus, Number x) {
    NumberList xlist = NumberList.promote(',', x);
    // Items are read by position: 0 is the reducible flag (any nonzero value sets it), 1 is sn, 2
    // is sj, 3 is the semicolon list of contents.
    boolean reducible = !xlist.get(0).isZero();
    int sn = xlist.get(1).intValue();
    int sj = xlist.get(2).intValue();
    NumberList colsList = NumberList.promote(';', xlist.get(3));
    // Leading genus= and dim_b= items override the defaults and are consumed; the first
    // non-assignment starts the columns, and any other assigned name is refused.
    for (;;) {
      if (colsList.length() == 0) break;
      Number colelem = colsList.get(0);
      if (!(colelem instanceof Assign)) break;
      Assign assign = (Assign) colelem;
      if (assign.w.equals(Word.genus)) {
        genus = assign.n;
      } else if (assign.w.equals(Word.dim_b)) {
        dimb = assign.n.intValue();
      } else throw new RuntimeException("Bad matrix");
      colsList = colsList.sublist(1);
    }
    Col cols[] = new Col[colsList.length()];
    for (int i = 0; i < cols.length; i++) {
      NumberList colList = NumberList.promote(',', colsList.get(i));
      int n = colList.get(0).intValue();
      // Missing trailing fields default to 0, so 3,1 becomes Col(3,1,0,0).
      int w = colList.length() > 1 ? colList.get(1).intValue() : 0;
      int l = colList.length() > 2 ? colList.get(2).intValue() : 0;
      int loc = colList.length() > 3 ? colList.get(3).intValue() : 0;
      cols[i] = new Col(n, w, l, loc);
    }
    if (type == "M") {
      return new MatrixM(cols, dimb, genus, reducible);
    } else if (type == "F") {
      return new MatrixF(cols, dimb, genus, reducible, sn, sj);
    } else throw new RuntimeException();
  }

  public static Calculatable fromTokenList(String type, Class matrixClass, TokenList list) {
    TokenList[] referenceList = new TokenList[] { list };
    if (referenceList[0].length() == 0) throw new ParseException();
    if (!referenceList[0].get(0).equals(type)) throw new ParseException();
    referenceList[0] = referenceList[0].slice(1);
    Calculatable reducible = new Calculatables.Litteral(ZERO);
    if (referenceList[0].get(0) == "r") {
      reducible = new Calculatables.Litteral(ONE);
      referenceList[0] = referenceList[0].slice(1);
    }
    Calculatable sn = new Calculatables.Litteral(ZERO);
    Calculatable sj = new Calculatables.Litteral(ZERO);
    // ^ and _ may come in either order and may repeat; the last value given for each wins.
    for (;;) {
      if (referenceList[0].get(0) == "^") {
        referenceList[0] = referenceList[0].slice(1);
        sn = Util.getAtom(referenceList);
        continue;
      }
      if (referenceList[0].get(0) == "_") {
        referenceList[0] = referenceList[0].slice(1);
        sj = Util.getAtom(referenceList);
        continue;
      }
      break;
    }
    if (referenceList[0].get(0) != "(" || referenceList[0].get(-1) != ")") throw new ParseException();
    Calculatable content = Calculator.parse(referenceList[0].slice(1, -1));
    // The operand order matches the positions make reads back.
    Calculatable comma = new Calculatables.Binary(",", reducible, sn, sj, content);
    return new Calculatables.Function(matrixClass, comma);
  }

  public final String type;
  private final Col columns[];
  private static final Random random = new Random();
  private static final boolean UNSORT_TEST = false;
  private void sortColumns() {
    Arrays.sort(columns);
  }

  public final int dimb; // dimension of b
  public final int sn, sj; // default 0
  public final Number genus; // default g, or g - 1 for F and GF
  public final boolean reducible; // lowercase 'r' after the name; default false

  public Matrix(String type, Col columns[], int dimb, Number genus, boolean reducible, int sn, int sj) {
    this.type = type;
    // Cloning first leaves the caller's array in its original order.
    this.columns = columns.clone();
    sortColumns();
    this.dimb = dimb;
    this.genus = genus;
    this.reducible = reducible;
    this.sn = sn;
    this.sj = sj;
  }

  public String toString(Format format, int defaultDimb, Number defaultGenus) {
    if (hasNegativeDim()) return "0";
    StringBuffer result = new StringBuffer();
    result.append(format.rm(reducible ? type + 'r' : type));

    if (sn != 0) result.append(format.sup(sn));
    if (sj != 0) result.append(format.sub(sj));
    result.append('(');
    if (dimb != defaultDimb)
      result.append(format.stringTo(Word.dim_b) + '=' + dimb + ';');
    if (!genus.equals(defaultGenus))
      result.append(format.stringTo(Word.genus) + '=' + format.stringTo(genus) + ';');
    Col[] scols = columns.clone();
    Arrays.sort(scols);
    for (int i = 0; i < scols.length; i++) {
      String x = String.format("%d,%d,%d,%d", scols[i].n, scols[i].w, scols[i].l, scols[i].location);
      while (x.endsWith(",0")) x = x.substring(0, x.length() - 2);
      result.append(x).append(';');
    }
    while (result.toString().endsWith(";")) result.setLength(result.length() - 1);
    return result.append(')').toString();
  }

  private boolean hasNegativeDim() {
    // Returns true if some subset of columns drives the dimension below zero
    for (int comb = 0; comb < (1 << columns.length); comb++) {
      int value = dimb;
      for (int i = 0; i < columns.length; i++) {
        if (((comb >> i) & 1) != 0) value = value + 1 - columns[i].w - columns[i].l;
      }
      if (value < 0) return true;
    }
    return false;
  }

  public MatrixM toMatrixM() {
    return new MatrixM(columns, dimb, genus, reducible);
  }

  public MatrixF toMatrixF() {
    return new MatrixF(columns, dimb, genus, reducible, sn, sj);
  }

  public MatrixGF toMatrixGF() {
    return new MatrixGF(columns, dimb, genus, reducible, sn, sj);
  }

  abstract public Matrix newCols(Col columns[]);

  public int getWeight() {
    int result = sn;
    for (int i = 0; i < columns.length; i++) result += columns[i].n;
    return result;
  }

  public int getDim() {
    // Equals the full-subset value in hasNegativeDim.
    int result = dimb + columns.length;
    for (int i = 0; i < columns.length; i++)
      result -= (columns[i].w + columns[i].l);
    return result;
  }

  public Number trivialize() { return this; }

  public Col[] getCols() { return columns.clone(); }
  public int n(int i) { return columns[i].n; }
  public int w(int i) { return columns[i].w; }
  public int l(int i) { return columns[i].l; }
  public int location(int i) { return columns[i].location; }
  public Col get(int i) { return columns[i]; }
  public int ncols() { return columns.length; }

  public Number countAutomorphisms() { // Empty permutations only
    Number result = ONE;
    // Only columns with w and l both 0 count; a run of k of them with equal n and location,
    // adjacent among the counted columns, multiplies the result by k!, so three alike give 6.
    for (int prevn = 0, prevloc = 0, ways = 0, i = 0; i < columns.length; i++) {
      if (columns[i].l != 0 || columns[i].w != 0) continue;
      if (columns[i].n != prevn || columns[i].location != prevloc) ways = 0;
      prevn = columns[i].n;
      prevloc = columns[i].location;
      ways++;
      result = result.multiply(ways);
    }
    return result;
  }
}
