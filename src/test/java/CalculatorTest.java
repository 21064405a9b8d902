/*
 * Each test feeds an expression through Calculator.calculate and prints the result with
 * Format.ASCII. It then checks that text against a literal string, or against the printed form of
 * a second expression, or checks that the call throws. Because both sides of a comparison pass
 * through the same printer, an expected value can be written in any order the calculator will
 * normalise. Error tests read the thrown exception directly, or unwrap it to its innermost cause
 * when the message sits deeper.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Each job through Calculator.calculate and the ASCII format, as Main joins them. */
public class CalculatorTest {

    /**
     * Exceptions from calculate or from printing propagate unchanged, which the assertThrows
     * checks rely on.
     */
    private static String ascii(String expression) {
        return Format.ASCII.stringTo(Calculator.calculate(expression));
    }

    /** Compares with the printed form of another expression, as Test.test1 does. */
    private static void same(String expected, String expression) {
        // The expected text is evaluated too, so term order and grouping in it need not match the
        // printer's. The expression is passed as the failure message.
        assertEquals(ascii(expected), ascii(expression), expression);
    }

    /**
     * Follows getCause until it is null and returns the innermost throwable, so a message is found
     * however many wrappers surround it.
     */
    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null) t = t.getCause();
        return t;
    }

    @Test
    public void rationalArithmetic() {
        assertEquals("-4", ascii("1-(2+3)"));
        assertEquals("2", ascii("1-2+3"));
        assertEquals("5/3", ascii("1+2/3"));
        assertEquals("6", ascii("2(3)"));
        // Unary minus binds looser than ^, so this is -(2^4) = -16.
        assertEquals("-16", ascii("-2^4"));
        // ^ is right-associative with unary minus inside the exponent: 2^(-(2^3)) = 2^-8 = 1/256,
        // then negated.
        assertEquals("-1/256", ascii("-2^-2^3"));
        // Right-associative: 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
        assertEquals("512", ascii("2^3^2"));
        assertEquals("-2", ascii("---(2)"));
        assertEquals("16", ascii("pow(-2,4)"));
        // A non-integer exponent leaves the power unevaluated rather than giving a decimal.
        assertEquals("pow(2,1/2)", ascii("pow(2,1/2)"));
        // Checks that integers are not bounded by a fixed-width type.
        assertEquals("29512665430652752148753480226197736314359272517043832886063884637676943433478020332709411004889",
                ascii("9^99"));
    }

    @Test
    public void variables() {
        // A name directly before a parenthesis multiplies: g*g*(d+1) expands to dg^2+g^2.
        assertEquals("dg^2+g^2", ascii("g*g(d+1)"));
        assertEquals("x^2y", ascii("x y x"));
        assertEquals("x^5", ascii("pow(x,2)pow(x,3)"));
        assertEquals("2g_2", ascii("g_2+g_2"));
        assertEquals("delta_0w.w", ascii("w.w delta_0"));
        // Both the bare name K and its subscripted form are rejected at parse time.
        assertThrows(ParseException.class, () -> ascii("K"));
        assertThrows(ParseException.class, () -> ascii("K_2"));
    }

    @Test
    public void listsAndAssignment() {
        assertEquals("a=1+b", ascii("a=b+1"));
        assertEquals("1,2;3", ascii("1,2;3"));
        // An empty entry between commas is kept and printed back as is.
        assertEquals("1,,2", ascii("1,,2"));
        assertThrows(ParseException.class, () -> ascii("a=b=c"));
    }

    @Test
    public void matrices() {
        // Trailing zeros in a block are dropped, so 2,1,0 prints as 2,1.
        assertEquals("M(2,1;1,0,1;1)", ascii("M(2,1,0;1,0,1;1)"));
        assertEquals("Mr(2,1)", ascii("Mr(2,1)"));
        assertEquals("F^2_1(dim_b=1)", ascii("F^2_1(dim_b=1)"));
        // The setting dim_b=1 is omitted from the printed form, and genus=g-1 is reordered to
        // -1+g.
        assertEquals("M(genus=-1+g;1)", ascii("M(dim_b=1;genus=g-1;1)"));
        assertEquals("M(dim_b=3;1)", ascii("M(dim_b=3;genus=g;1)"));
        // With dim_b=0 and genus=g-1 the matrix prints under F instead of M.
        assertEquals("F(1)", ascii("F(dim_b=0;genus=g-1;1)"));
        assertEquals("0", ascii("M(2,2,1)"));
        assertEquals("0", ascii("M(2,2;1,1,1)"));
        assertEquals("-1/2M(2,1)", ascii("-M(2,1)/2"));
        // Both matrices print identically once their blocks are ordered, so the sum collapses to
        // twice one of them.
        assertEquals("2M(2,1;1,0,1;1)", ascii("M(2,1;1,0,1;1)+M(1,0,1;1;2,1)"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> ascii("M(x=1;1)"));
        // The "Bad matrix" message is read from the innermost cause, not from the exception thrown
        // at the top.
        assertEquals("Bad matrix", rootCause(e).getMessage());
    }

    @Test
    public void operatorsOnMatrices() {
        assertEquals("2F^2_1(1,0,1)+F^2_1(1,1)-M(2,1;1,1)+2M(3,1)", ascii("GM(2,0,0;1,1,0)"));
        assertEquals("GF(1)", ascii("G*F(1)"));
        assertEquals("-6delta_0", ascii("trivializeG^2F^2_1(1)"));
        assertEquals("M(1;1)", ascii("TM(1)"));
        assertEquals("M(1,0,1;1)", ascii("T_1M(1)"));
        assertEquals("2M(2,0,1;1)+M(2;1,0,1)", ascii("LM(2;1)"));
        assertEquals("2dF(2,0,1;1)+dF(2;1,0,1)", ascii("LF(2;1)"));
        assertEquals("-4F^2_1(1,0,1;1)-F^2_1(2)", ascii("e(1,2)F^2_1(1;1)"));
        assertEquals("3M(2,0,0,1;1,0,1,2)+4M(2,0,1,1;1,0,0,2)", ascii("o(1,2,3)M(2,0,0,1;1,0,0,2)"));
        assertEquals("6M(1;1;1)", ascii("times_automorphismsM(1;1;1)"));
        assertEquals("(-2+2g)w.w", ascii("trivializeM(1,2;1,1)"));
        assertEquals("dw.w", ascii("trivializeM(1,2;1,0,1)"));
        assertEquals("L.L", ascii("trivializeM(1,0,2)"));
        assertEquals("(4-2g)delta_0", ascii("trivializeGF(1,1)"));
        assertEquals("(1-2g+2g_i)delta_0", ascii("trivializeGF(1,1,0,2)"));
        assertEquals("F(1)", ascii("trivializeF(1)"));
        // Compared through same so that the long expected sum may be written in any term order.
        same("(288-72d)w.L+(360+36d^2-216d-36g)L.L+(78-12d)w.w+(-54+12d)delta_0",
                "trivialize(G-L)^4M(1;1;1)");
    }

    @Test
    public void littleCAndHAndGm() {
        same("1-H_2+L_1-L_1H_2+L_1L_2+L_2", "c(2)");
        same("-H_2-H_3+L_1+L_2+L_3", "c(3,1)");
        // c(4) minus c(4,k) for k = 1..4 leaves exactly 1.
        same("1", "c(4)-c(4,1)-c(4,2)-c(4,3)-c(4,4)");
        assertEquals("H_2", ascii("H_2"));
        same("H_2+H_3", "G_3");
        // G_1 evaluates to zero while G_0 is plain G.
        assertEquals("0", ascii("G_1"));
        assertEquals("G", ascii("G_0"));
    }

    @Test
    public void sort() {
        // The subscript is an expression and is evaluated first, so H_(1+1) behaves as H_2.
        same("GT^2-TGT", "sort(H_(1+1))");
        same("GT_1T-T_1GT", "sort(H_2L_(4/2))");
        same("GT_1GT-GT_1TG+T_1GTG-T_1G^2T", "sort(H_1H_2L_2)");
    }

    @Test
    public void cc() {
        same("6M(1,0,1;1;1)-3M(2;1)", "cc(c(3,1))");
        same("0", "cc(L_3^3)");
        same("d^2L.L", "cc(L_1L_3L_2L_1)");
        same("(2-2g)L.L", "cc(G_2^2L_3^2)");
        same("dw.w-2w.L-ddelta_0", "cc(G_2^2G_3L_3)");
    }

    @Test
    public void bigDelta() {
        assertEquals("L_1^2", ascii("Delta^2_1"));
        same("Delta^2_1", "Delta_1^2");
        same("(28-3d)w.w+(3d^2+66-27d-6g)L.L+(72-12d)w.L+(-20+3d)delta_0", "cc(Delta^4_1)");
        assertThrows(ParseException.class, () -> ascii("Delta^2"));
    }

    @Test
    public void ccDeltaThreaded() {
        same("(-6+2d)L.L+delta_0-4w.L-w.w", "ccDelta(3,1)");
        same("(30-18d+3d^2-6g)L.L-2delta_0+(18-3d)w.L+4w.w", "ccDelta(2,2)");
    }

    @Test
    public void multiplePoint() {
        same("(-6+2d)L.L+delta_0-4w.L-w.w", "MultiplePoint(3,2,1)+Delta0GeneratingFunction(2)delta_0");
        // e = 6, as MultiplePoint(15,8,1) asks for it: every term's offsets sum to zero, and the
        // term of coefficient 434 is the one that reaches m[i-8].
        Number[] m = new Number[12];
        java.util.Arrays.fill(m, Number.ONE);
        // All twelve entries are one here, so this is the full value at e = 6, index 8.
        Number all = KazariansPolynomial.kazariansPolynomial(m, 6, 8);
        // Zeroing only m[0] removes its share; the difference below is what depends on m[0], which
        // comes to 434.
        m[0] = Number.ZERO;
        assertEquals("434", Format.ASCII.stringTo(all.subtract(KazariansPolynomial.kazariansPolynomial(m, 6, 8))));
    }

    @Test
    public void delta0GeneratingFunction() {
        assertEquals("1", ascii("Delta0GeneratingFunction(2)"));
        assertEquals("-20+3d", ascii("Delta0GeneratingFunction(3)"));
    }

    @Test
    public void errorPaths() {
        assertThrows(ParseException.class, () -> ascii("(1"));
        assertThrows(ParseException.class, () -> ascii("1)"));
        assertThrows(ParseException.class, () -> ascii("M(1"));
        // A nonzero number divided by zero throws, yet 0/0 below evaluates to 0.
        assertThrows(ArithmeticException.class, () -> ascii("1/0"));
        assertEquals("0", ascii("0/0"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> ascii("M(1)/x"));
        // Unlike the matrix check above, this message is on the thrown exception itself, not on a
        // cause.
        assertEquals("Can't divide M(1) by x", e.getMessage());
    }
}
