/*
 * Evaluates at z = 0 the n-th derivative in z of a closed-form expression in z with symbols g and
 * d, for the n given through Delta0GeneratingFunction(...).
 */
import java.util.Collections;

public final class Delta0GeneratingFunction {

    public static final String NAME = "Delta0GeneratingFunction";

    public static Calculatable fromTokenList(TokenList tokens) {
        return Calculatables.functionFromTokenList(Delta0GeneratingFunction.class, NAME, tokens);
    }

    private static Number delta0(int n) {
        // With s = 4z + 1 and delta = 2(g - 1) - d, the expression is 2^delta (sqrt(s) +
        // 1)^(-delta) / (6 (sqrt(s) + 1) s^(5/2)) * s^((g - 1)/2) * z * (32z^2 - s^(3/2) + 12z +
        // 1).
        Number delta = Word.g.add(-1).multiply(2).subtract(Word.d);
        Number s = Word.z.multiply(4).add(1);
        Number s1 = s.pow(new Rational(1, 2)).add(1);
        Number n1 = Word.g.add(-1).divide(2);
        Number result =
                new Rational(2).pow(delta)
                        .multiply(s1.pow(delta.negate()))
                        .multiply(s1.multiply(s.pow(new Rational(5, 2))).multiply(6).pow(-1))
                        .multiply(s.pow(n1))
                        .multiply(Word.z)
                        .multiply(Word.z.multiply(Word.z).multiply(32).subtract(s.pow(new Rational(3, 2))).add(Word.z.multiply(12)).add(1));
        // Differentiates n times, simplifying powers after each step; an n of 0 or below leaves
        // the expression unchanged before z is set to 0.
        for (int i = 0; i < n; i++)
            result = Util.simplifyPow(Derivative.derivative(result, Word.z));
        return Util.simplifyPow(result.applyMap(Collections.singletonMap(Word.z, Number.ZERO)));
    }

    public static Number make(Number n) {
        return delta0(n.intValue());
    }
}
