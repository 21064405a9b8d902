/*
 * Holds the expression tree nodes that Calculator's parser builds, and helpers that turn a call
 * such as name ( ... ) into a Function node. A Function node later calls the static make of a
 * class by reflection on its argument's value. Litteral returns a fixed Number, and Binary folds
 * its operands left to right with one operator. Tokens are matched with ==, so operator and name
 * tokens must be the same String instances as these literals.
 */
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Calculatables {

    /**
     * The first token must equal name, the second must be "(" and the last ")". Everything between
     * them, such as a , b in cc ( a , b ), is parsed as the argument expression.
     */
    public static Calculatable functionFromTokenList(Class<?> clazz, String name, TokenList tokens) {
        if (!name.equals(tokens.get(0)) || tokens.get(1) != "(" || tokens.get(-1) != ")")
            throw new ParseException();
        Calculatable a = Calculator.parse(tokens.slice(2, -1));
        return new Function(clazz, a);
    }

    public static Calculatable singletonFromTokenList(Number n, String name, TokenList tokens) {
        // Matches only a list of exactly one token that is name itself.
        if (tokens.length() == 1 && tokens.get(0) == name)
            return new Litteral(n);
        else
            throw new ParseException();
    }

    public static final class Function implements Calculatable {

        private final Class<?> clazz;
        private final Calculatable a;

        public Function(Class<?> clazz, Calculatable a) {
            this.clazz = clazz;
            this.a = a;
        }

        // Invokes the static make(Number) of the given class on the argument's value.
        @Override
        public Number calculate() {
            // A failure thrown inside make arrives as InvocationTargetException; its stack trace
            // is printed before it is rethrown wrapped.
            try {
                Method m = clazz.getMethod("make", Number.class);
                return (Number) m.invoke(null, a.calculate());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    public static final class Litteral implements Calculatable {

        private final Number n;

        public Litteral(Number n) {
            this.n = n;
        }

        @Override
        public Number calculate() {
            // May return null, since the parser uses Litteral(null) for an empty operand.
            return n;
        }

    }

    public static final class Binary implements Calculatable {

        private final String op;
        private final Calculatable[] array;

        public Binary(String op, Calculatable... array) {
            this.op = op;
            this.array = array;
        }

        @Override
        public Number calculate() {
            // Folds left: with operands a, b, c and op "-", the result is (a - b) - c. With a
            // single operand it is returned as is and op is never checked.
            Number ans = array[0].calculate();
            for (int i = 1; i < array.length; i++) {
                Number n = array[i].calculate();
                // ";" and "," turn the running result into a list of that separator through
                // NumberList.promote and append each later operand.
                if (op == ";")
                    ans = NumberList.promote(';', ans).append(n);
                else if (op == ",")
                    ans = NumberList.promote(',', ans).append(n);
                else if (op == "=")
                    ans = new Assign(ans, n);
                else if (op == "+")
                    ans = ans.add(n);
                else if (op == "-")
                    ans = ans.subtract(n);
                else if (op == "*")
                    ans = ans.multiply(n);
                else if (op == "/")
                    ans = ans.divide(n);
                else if (op == "^")
                    ans = ans.pow(n);
                else
                    throw new RuntimeException();
            }
            return ans;
        }
    }

}
