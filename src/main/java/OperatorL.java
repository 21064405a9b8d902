/*
 * Interns L symbols per weight in the same way as H. Only weight 0 can eat a matrix. It sums, over
 * the columns, a term built from the matrix with that column bumped by add(0,0,1), scaled by the
 * column's n and, for MatrixF or MatrixGF, also by its getD(). Any other weight throws
 * InedibleException, and MatrixChecker validates the sum.
 */
import java.util.ArrayList;
import java.util.List;

public final class OperatorL extends Number implements Product.Element, Eater {
  
  public static final String NAME="L";

  public final int weight;
  private static final List <OperatorL> list =new ArrayList <OperatorL>();

  public static Calculatable fromTokenList(TokenList elts) {
    return new Calculatables.Function(OperatorL.class,Util.getToken_m(elts,NAME,ZERO));
    }

  public static Number make(Number a) {
    return make(a.intValue());
  }

  public static Number make(int a) {
    while (list.size()<=a) list.add(new OperatorL(list.size()));
    return list.get(a);
  }

  private OperatorL(int w) {
    weight=w;
  }
  
  public String toString(Format format) {
    return format.rm(NAME)+(weight==0?"":format.sub(weight));
  }

  public Number eat(Matrix W) {
    return MatrixChecker.check(eat1(W), W.getDim() - 1, W.getWeight());
  }

  private Number eat1(Matrix W) {
    if (weight==0) {
      Number s=ZERO;
      for (int i=0; i<W.ncols(); ++i) {
        // The columns are re-read on each pass and only entry i is replaced before newCols builds
        // this term's matrix.
        final Col[] cs = W.getCols();
        cs[i] = cs[i].add(0, 0, 1);
        Number t = W.newCols(cs).multiply(cs[i].n);
        if (W instanceof MatrixF || W instanceof MatrixGF) {
          t = t.multiply(cs[i].getD());
        }
        s = s.add(t);
      }
      return s;
    } else {
      throw new InedibleException();
    }
  }

  public int compareIndex() {
    // Weight 0 keeps the default MAX_VALUE index, while other weights order like H.
    return weight==0 ? super.compareIndex() : COMPARE_INDEX*10-weight;
  }
}
