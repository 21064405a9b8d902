/**
 * Parses cc ( ... ) and computes it by applying Sorter.make, multiplying by MatrixM.EMPTY, then by
 * the TimesAutomorphisms and Trivializer instances.
 */
public final class Cc {

    public static final String NAME = "cc";

    public static Calculatable fromTokenList(TokenList tokens) {
        return Calculatables.functionFromTokenList(Cc.class, NAME, tokens);
    }

    public static Number make(Number n) {
        return Trivializer.instance.multiply(
                TimesAutomorphisms.instance.multiply(Sorter.make(n).multiply(MatrixM.EMPTY)));
    }
}
