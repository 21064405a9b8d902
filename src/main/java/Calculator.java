/*
 * Parses a token list into a Calculatable tree and evaluates it. Parsing works by trial: each
 * level first tries to read the whole list at the next tighter level. Only when that throws
 * ParseException does it search for its own operator, and a split whose sides fail simply moves on
 * to the next position. From loosest to tightest the levels are ";", ",", an optional empty
 * operand, "=", "+" and "-", "*", "/" and juxtaposition, unary sign, "^", and atoms. Atoms are
 * parenthesised groups, single Number tokens, or whatever one of the classes in parsers accepts.
 */
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Calculator extends Calculatables {

    /**
     * Atom parsers tried in this order by expression_tiny; the first whose fromTokenList does not
     * throw ParseException wins, so earlier entries take priority and Word is tried last. Each
     * class must declare a public static fromTokenList(TokenList), or parsing fails with
     * RuntimeException.
     */
    private static Class<?>[] parsers = new Class<?>[]{
            Pow.class,
            Sorter.class,
            Cc.class,
            MultiplePoint.class,
            Delta0GeneratingFunction.class,
            Trivializer.class,
            TimesAutomorphisms.class,
            CcDelta.class,
            Delta.class,
            LittleC.class,
            OperatorH.class,
            OperatorE.class,
            OperatorO.class,
            Transfer.class,
            OperatorL.class,
            Gamma.class,
            SubFunction.class,
            MatrixM.class,
            MatrixF.class,
            Word.class
    };

    public static Number calculate(String expression) {
        return calculate(new TokenList(expression));
    }

    public static Number calculate(TokenList tokens) {
        return parse(tokens).calculate();
    }

    public static Calculatable parse(TokenList tokens) {
        return expression_semi(tokens);
    }

    private static Calculatable expression_semi(TokenList tokens) {
        tokens.checkParentheses();
        // An empty input evaluates to an empty ";" list.
        if (tokens.length() == 0)
            return new Litteral(new NumberList(';'));
        try {
            return expression_comma(tokens);
        } catch (ParseException e) {
            // Scans from the right so the last ";" that gives valid operands splits the input,
            // making the operator left-associative. A ";" at the very start gives a null left
            // operand.
            for (int i = tokens.length(); --i >= 0; ) {
                if (tokens.get(i) == ";")
                    try {
                        Calculatable a1 = expression_comma(tokens.slice(i + 1));
                        Calculatable a0 = i == 0 ? new Litteral(null) : expression_semi(tokens.slice(0, i));
                        return new Binary(";", a0, a1);
                    } catch (ParseException ignore) {
                    }
            }
            throw new ParseException();
        }
    }

    private static Calculatable expression_comma(TokenList tokens) {
        tokens.checkParentheses();
        if (tokens.length() == 0)
            return new Litteral(new NumberList(','));
        try {
            return expression_optional(tokens);
        } catch (ParseException e) {
            // Same right-to-left split as for ";", but the right operand may be empty, so a
            // trailing comma gives a null right operand.
            for (int i = tokens.length(); --i >= 0; ) {
                if (tokens.get(i) == ",")
                    try {
                        Calculatable a1 = expression_optional(tokens.slice(i + 1));
                        Calculatable a0 = i == 0 ? new Litteral(null) : expression_comma(tokens.slice(0, i));
                        return new Binary(",", a0, a1);
                    } catch (ParseException ignore) {
                    }
            }
            throw new ParseException();
        }
    }

    private static Calculatable expression_optional(TokenList tokens) {
        // An empty slice becomes a null literal rather than a parse error, which lets separators
        // stand side by side or at an end.
        if (tokens.length() == 0)
            return new Litteral(null);
        return expression_assign(tokens);
    }

    private static Calculatable expression_assign(TokenList tokens) {
        tokens.checkParentheses();
        try {
            return expression_sum(tokens);
        } catch (ParseException e) {
            // Only the first "=" is tried, because a ParseException from either side is not caught
            // here and propagates. The left side must be a single atom and the right side a sum.
            for (int i = 0; i < tokens.length(); i++)
                if (tokens.get(i) == "=") {
                    Calculatable a0 = expression_tiny(tokens.slice(0, i));
                    Calculatable a1 = expression_sum(tokens.slice(i + 1));
                    return new Binary("=", a0, a1);
                }
            throw new ParseException();
        }
    }

    private static Calculatable expression_sum(TokenList tokens) {
        tokens.checkParentheses();
        try {
            return expression_product(tokens);
        } catch (ParseException ignore) {
        }
        // The right-to-left search makes sums left-associative: for a - b - c the last "-" splits
        // it into (a - b) and c. Splits whose sides do not parse are skipped.
        for (int i = tokens.length(); --i >= 0; ) {
            try {
                Object op = tokens.get(i);
                if (op == "+" || op == "-") {
                    Calculatable a1 = expression_product(tokens.slice(i + 1));
                    Calculatable a0 = expression_sum(tokens.slice(0, i));
                    return new Binary((String) op, a0, a1);
                }
            } catch (ParseException ignore) {
            }
        }
        throw new ParseException();
    }

    private static Calculatable expression_product(TokenList tokens) {
        tokens.checkParentheses();
        try {
            return expression_sign(tokens);
        } catch (ParseException e) {
            // Besides explicit "*" and "/", every other position i is tried as implicit
            // multiplication of everything before i by a power starting at i. For tokens a b ^ c,
            // the splits at c and ^ fail, and the split at b gives a times b ^ c.
            for (int i = tokens.length(); --i >= 0; )
                try {
                    Object op = tokens.get(i);
                    if (op == "*" || op == "/") {
                        Calculatable a1 = expression_sign(tokens.slice(i + 1));
                        Calculatable a0 = expression_product(tokens.slice(0, i));
                        return new Binary((String) op, a0, a1);
                    }
                    Calculatable a1 = expression_power(tokens.slice(i));
                    Calculatable a0 = expression_product(tokens.slice(0, i));
                    return new Binary("*", a0, a1);
                } catch (ParseException ignore) {
                }
            throw new ParseException();
        }
    }

    private static Calculatable expression_sign(TokenList tokens) {
        tokens.checkParentheses();
        try {
            return expression_power(tokens);
        } catch (ParseException e) {
            // Reached only when the whole list is not a power. A leading "+" is dropped and a
            // leading "-" becomes 0 minus the operand; the recursion accepts repeated signs such
            // as - - a.
            Object op = tokens.get(0);
            if (op == "+")
                return expression_sign(tokens.slice(1));
            else if (op == "-") {
                Calculatable a = expression_sign(tokens.slice(1));
                return new Binary("-", new Litteral(Number.ZERO), a);
            } else
                throw new ParseException();
        }
    }

    private static Calculatable expression_power(TokenList tokens) {
        tokens.checkParentheses();
        try {
            return expression_tiny(tokens);
        } catch (ParseException e) {
            // Splits at the first "^" whose left side is an atom and parses the right side as a
            // signed power. So a ^ b ^ c means a ^ (b ^ c), and a ^ - b is accepted.
            for (int i = 0; i < tokens.length(); i++)
                try {
                    if (tokens.get(i) == "^") {
                        Calculatable a0 = expression_tiny(tokens.slice(0, i));
                        Calculatable a1 = expression_sign(tokens.slice(i + 1));
                        return new Binary("^", a0, a1);
                    }
                } catch (ParseException e2) {
                }
            throw new ParseException();
        }
    }

    private static Calculatable expression_tiny(TokenList tokens) {
        tokens.checkParentheses();
        // A list that begins with "(" and ends with ")" is parsed as a full expression, so any
        // separator may appear inside parentheses.
        if (tokens.get(0) == "(" && tokens.get(-1) == ")")
            return expression_semi(tokens.slice(1, -1));
        if (tokens.length() == 1 && tokens.get(0) instanceof Number)
            return new Litteral((Number) tokens.get(0));
        // Tries each parser's static fromTokenList in turn until one accepts the tokens.
        for (int i = 0; i < parsers.length; i++)
            try {
                Method m = parsers[i].getMethod("fromTokenList", TokenList.class);
                return (Calculatable) m.invoke(null, tokens);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // Only ParseException counts as a rejection by that parser; any other failure
                // inside fromTokenList aborts parsing.
                if (!(e.getTargetException() instanceof ParseException))
                    throw new RuntimeException(e);
            }
        throw new ParseException();
    }
}
