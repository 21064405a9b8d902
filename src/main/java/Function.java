/**
 * A named function of a comma-promoted argument list, printed as its roman name followed by the
 * arguments in parentheses.
 */
public abstract class Function extends Number {
    public final String n;
    public final NumberList p;

    public Function(String n, Number p) { this.n = n; this.p = NumberList.promote(',', p); }

    public String toString(Format f) {
        return f.rm(n) + '(' + f.stringTo(p) + ')';
    }
}
