/*
 * Represents a sum of terms, each a Product of factors paired with a Rational coefficient and
 * stored in a map keyed by that Product. promote and make turn other Numbers into this form. The
 * arithmetic methods build results through an Accumulator that merges equal Products.
 * Multiplication keeps factor order by concatenating Products, then hands the result to eat, so
 * that an Eater standing directly before a Matrix is replaced by what it produces. toString groups
 * terms by a trailing run of factors, so a shared tail prints once.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LinearCombination extends Number {
  /**
   * Shared zero with an empty map, returned whenever a value or coefficient is zero.
   */
  private static final LinearCombination EMPTY = new LinearCombination(new HashMap<>());

  /**
   * Zero is checked first, so a zero Rational becomes EMPTY rather than a one-term map. A Rational
   * becomes the constant term under Product.EMPTY, and a Product or a single Element gets
   * coefficient 1.
   */
  public static LinearCombination promote(Number o) {
    if (o.isZero()) {
      return EMPTY;
    }
    if (o instanceof LinearCombination) {
      return (LinearCombination) o;
    }
    if (o instanceof Rational) {
      return make(Product.EMPTY, (Rational) o);
    }
    if (o instanceof Product) {
      return make((Product) o, Rational.ONE);
    }
    if (o instanceof Product.Element) {
      return make(Product.promote(o), Rational.ONE);
    }
    throw new ParseException();
  }

  @Override
  public Set<Product> keySet() {
    return Collections.unmodifiableSet(map.keySet());
  }

  @Override
  public Set<Map.Entry<Product, Rational>> entrySet() {
    return Collections.unmodifiableSet(map.entrySet());
  }

  /**
   * Keeps the given map itself, so the caller must not change it afterwards.
   */
  public LinearCombination(Map<Product, Rational> map) {
    this.map = map;
  }

  /**
   * A zero coefficient yields EMPTY, which keeps zero terms out of the map.
   */
  private static LinearCombination make(Product p, Rational c) {
    if (c.isZero()) {
      return EMPTY;
    }
    Map<Product, Rational> m = new HashMap<>();
    m.put(p, c);
    return new LinearCombination(m);
  }

  @Override public String toString(Format format) {
    return toString(format, false);
  }

  public String toString(Format format, boolean addBadParenthesis) {
    if (map.size() == 0) {
      return "0";
    }
    // Despite its name this holds the largest compareIndex found among the last factors of the
    // non-empty products.
    int qMinimumIndex = -1;
    for (Product p: map.keySet()) {
      if (p.length() != 0) {
        qMinimumIndex = Math.max(qMinimumIndex, p.get(p.length() - 1).compareIndex());
      }
    }
    // No non-empty product exists, so only a constant term is left to print.
    if (qMinimumIndex == -1) {
      return format.stringTo(map.values().iterator().next());
    }
    // Clears the low 20 bits; for example 0x300005 gives a boundary of 0x300000.
    int boundary = qMinimumIndex & ~0xfffff;
    Map<Product, Accumulator> tailToCoefficient = new HashMap<>();
    for (Map.Entry<Product, Rational> e: map.entrySet()) {
      Product p = e.getKey();
      Rational c = e.getValue();
      int boundaryLocation = 0;
      // Splits each product at its first factor with compareIndex at or above the boundary; head
      // is what comes before, tail is the rest.
      for (; boundaryLocation < p.length(); boundaryLocation ++) {
        if (p.get(boundaryLocation).compareIndex() >= boundary) {
          break;
        }
      }
      Product head = p.slice(0, boundaryLocation);
      Product tail = p.slice(boundaryLocation);
      Accumulator a = tailToCoefficient.get(tail);
      if (a == null) {
        tailToCoefficient.put(tail, a = new Accumulator());
      }
      // Terms with equal tails are summed by head, so their combined coefficient prints once
      // before the shared tail.
      a.accumulate(head, c);
    }
    List<String> list = new ArrayList<>();
    for (Map.Entry<Product, Accumulator> e: tailToCoefficient.entrySet()) {
      String tailString = format.stringTo(e.getKey());
      // Asks for parentheses around a multi-term coefficient only when a real tail follows it.
      String coefficientString = e.getValue().toNumber().toString(format, !tailString.equals("1"));
      String s;
      if (coefficientString.equals("1")) {
        s = tailString;
      } else if (tailString.equals("1")) {
        s = coefficientString;
      } else if (coefficientString.equals("-1")) {
        s = '-' + tailString;
      } else {
        s = coefficientString + tailString;
      }
      if (!s.startsWith("-")) {
        s = '+' + s;
      }
      // The tail text plus a NUL separator forms the sort key, so groups come out ordered by tail;
      // the key part is stripped again below.
      list.add(tailString + '\0' + s);
    }
    Collections.sort(list);
    StringBuffer sb = new StringBuffer();
    for (String s: list) {
      String u = s.substring(s.indexOf(0) + 1);
      // The leading plus sign is dropped only from the first printed group.
      if (sb.length() == 0 && u.startsWith("+")) {
        u = u.substring(1);
      }
      sb.append(u);
    }
    String s = sb.toString();
    // Parentheses are added only when more than one group was printed.
    if (addBadParenthesis && list.size() != 1) {
      s = '(' + s + ')';
    }
    return s;
  }

  @Override
  public LinearCombination negate1() {
    Map<Product, Rational> negated = new HashMap<>();
    for (Map.Entry<Product, Rational> e: map.entrySet()) {
      negated.put(e.getKey(), (Rational) e.getValue().negate());
    }
    return new LinearCombination(negated);
  }

  @Override
  public LinearCombination add1(Number that) {
    // Starts from this map's terms and merges in each term of that.
    Accumulator a = new Accumulator(map);
    for (Map.Entry<Product, Rational> e: that.entrySet()) {
      a.accumulate(e.getKey(), e.getValue());
    }
    return a.toNumber();
  }

  @Override
  public Number multiply1(Number that) {
    return eat(multiplyNoEat(that));
  }

  private LinearCombination multiplyNoEat(Number that) {
    Accumulator a = new Accumulator();
    // Every pair of terms contributes p1 followed by p2 with coefficient c1·c2; equal products are
    // merged by the Accumulator.
    for (Map.Entry<Product, Rational> e1: map.entrySet()) {
      Product p1 = e1.getKey();
      Rational c1 = e1.getValue();
      for (Map.Entry<Product, Rational> e2: that.entrySet()) {
        Product p2 = e2.getKey();
        Rational c2 = e2.getValue();
        a.accumulate(p1.cat(p2), (Rational) c1.multiply(c2));
      }
    }
    return a.toNumber();
  }

  // Repeatedly lets each Eater consume the Matrix right after it, until no term changes.
  private static Number eat(LinearCombination lhs) {
    // a holds terms still to be scanned, and good holds terms in which nothing was eaten.
    Accumulator a = new Accumulator(lhs.map);
    Accumulator good = new Accumulator();
    while (!a.isZero()) {
      Accumulator b = new Accumulator();
      for (Map.Entry<Product, Rational> e: a.map.entrySet()) {
        Product x = e.getKey();
        LinearCombination r = promote(e.getValue());
        boolean eaten = false;
        // Rebuilds the term factor by factor, multiplying on the right so the order is kept. When
        // an Eater is followed by a Matrix, the Eater's result replaces both factors and i skips
        // the Matrix.
        for (int i = 0; i < x.length(); i ++) {
          Number v = x.get(i);
          if (v instanceof Eater) {
            if (i + 1 < x.length() && x.get(i + 1) instanceof Matrix) {
              Matrix m = (Matrix) x.get(i + 1);
              try {
                v = ((Eater) v).eat(m);
                eaten = true;
                i ++;
              } catch (InedibleException e2) {
                // Can't eat; keep the factor as it is.
              } catch (NotIntegerException e2) {
                // This isn't a natural matrix and should not be eaten.
              }
            }
          }
          r = r.multiplyNoEat(v);
        }
        // An eaten term can create a new Eater and Matrix pair, so it goes back for another pass;
        // the loop ends when a pass eats nothing.
        if (eaten) {
          b.accumulate(r);
        } else {
          good.accumulate(r);
        }
      }
      a = b;
    }
    return good.toNumber();
  }

  @Override
  public Number divide1(Number that) {
    // Only a divisor that reduces to a Rational is accepted, and each coefficient is divided by
    // it.
    Number d = that.demote();
    if (d instanceof Rational) {
      Rational r = (Rational) d;
      Accumulator a = new Accumulator();
      for (Map.Entry<Product, Rational> e: map.entrySet()) {
        a.accumulate(e.getKey(), (Rational) e.getValue().divide(r));
      }
      return a.toNumber();
    } else {
      throw new RuntimeException("Can't divide " + this + " by " + d);
    }
  }

  @Override
  public Number demote() {
    // An empty map reduces to zero and a lone empty-product term reduces to its coefficient; any
    // term with factors falls back to super.demote().
    Rational ans = Rational.ZERO;
    for (Map.Entry<Product, Rational> e: map.entrySet()) {
      if (e.getKey().length() == 0) {
        ans = e.getValue();
      } else {
        return super.demote();
      }
    }
    return ans;
  }

  @Override
  public int intValue() {
    Number q = demote();
    if (q instanceof Rational) {
      return q.intValue();
    } else {
      return super.intValue();
    }
  }

  @Override
  public Number applyMap(Map<Word, Number> m) {
    Accumulator a = new Accumulator();
    for (Map.Entry<Product, Rational> e: entrySet()) {
      Product p = e.getKey();
      Number n = e.getValue();
      // Each factor is mapped and multiplied onto the coefficient left to right, then the term is
      // added to the sum.
      for (int i = 0; i < p.length(); i ++) {
        n = n.multiply(p.get(i).applyMap(m));
      }
      a.accumulate(n);
    }
    return a.toNumber();
  }

  private final Map<Product, Rational> map;
}
