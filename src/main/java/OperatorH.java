/*
 * Interns one H symbol per weight. make grows the static list until index a exists, so equal
 * weights always share a single instance.
 */
import java.util.ArrayList;
import java.util.List;

public final class OperatorH extends Number implements Product.Element {
  
  public static final String NAME="H";

  public final int weight;
  private static final List <OperatorH> list =new ArrayList <OperatorH>();

  public static Calculatable fromTokenList(TokenList elts) {
    return new Calculatables.Function(OperatorH.class,Util.getToken_m(elts,NAME,null));
    }

  public static Number make(Number a) {
    return make(a.intValue());
  }

  public static Number make(int a) {
    while (list.size()<=a) list.add(new OperatorH(list.size()));
    return list.get(a);
  }

  private OperatorH(int w) {
    weight=w;
  }
  
  public String toString(Format format) {
    return NAME+format.sub(weight);
  }

  @Override
  public int compareIndex() {
    // A higher weight gives a smaller index, so in a sorted Product H3 comes before H1.
    return COMPARE_INDEX*10-weight;
  }
}
