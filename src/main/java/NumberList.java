/**
 * Holds an ordered array of Numbers that prints with one separator character between items, and is
 * used as a function argument list. append and sublist build new arrays and new lists instead of
 * changing this one. promote returns its argument unchanged only when it is already a list with
 * the same separator, and otherwise wraps it as a single item, so callers can index arguments
 * uniformly. A null item prints as empty text between separators. intValue works only for a
 * one-item list.
 */
public class NumberList extends Number {
  private final char separator; private final Number items[];
  public NumberList(char sep, Number []a) {separator=sep; items=a;}
  public NumberList(char sep) {this(sep, new Number[0]);}
  public static NumberList promote(char sep, Number n) {
    return (n instanceof NumberList && ((NumberList)n).separator == sep) ?
      (NumberList)n : new NumberList(sep,new Number[]{n});
  }
  public NumberList append(Number p) {
    Number []t=new Number[items.length+1];
    System.arraycopy(items, 0, t, 0, items.length);
    t[items.length]=p;
    return new NumberList(separator, t);
  }
  public int length() {
    return items.length;
  }
  public Number get(int i) {
    return items[i];
  }
  public NumberList sublist(int a) {
    Number []t=new Number[items.length-a];
    System.arraycopy(items, a, t, 0, t.length);
    return new NumberList(separator, t);
  }
  public String toString(Format format) {
    StringBuffer buf=new StringBuffer();
    for (int i=0; i<items.length; ++i) {
      if (i!=0) buf.append(separator);
      if (items[i]!=null) buf.append(format.stringTo(items[i]));
    }
    return buf.toString();
  }

  @Override
  public int intValue() {
    return items.length==1 ? items[0].intValue() : super.intValue();
  }
}
