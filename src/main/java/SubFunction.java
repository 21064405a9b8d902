// Subscripted name such as g_2, G_3 or T_1
public class SubFunction extends Number implements Product.Element {

    /**
     * Base name and subscript; ordering depends on the name only.
     */
    public final Number a, b;

    public SubFunction(Number a_, Number b_) {
        a = a_;
        b = b_;
    }

    public static Calculatable fromTokenList(TokenList tl) {
        TokenList[] tl_ = new TokenList[] { tl };
        // Expects a one-token name, then "_", then exactly one atom as subscript; anything left
        // over is a parse error. The one-element array lets getAtom advance the token list.
        if (tl_[0].get(1) != "_") throw new ParseException();
        Calculatable name = Word.fromTokenList(tl_[0].slice(0, 1));
        tl_[0] = tl_[0].slice(2);
        Calculatable subscript = Util.getAtom(tl_);
        if (tl_[0].length() != 0) throw new ParseException();
        return new Calculatables.Function(SubFunction.class, new Calculatables.Binary(",", name, subscript));
    }

    /**
     * Takes the first two entries of the comma list built in fromTokenList.
     */
    public static Number make(Number a_) {
        NumberList a = NumberList.promote(',', a_);
        return new SubFunction(a.get(0), a.get(1));
    }

    public String toString(Format f) {
        return f.stringTo(a) + f.sub(b);
    }

    public int compareIndex() {return a.compareIndex();}
}
