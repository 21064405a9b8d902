/**
 * Number holding a left side w and a value n, printed as the two formatted sides joined by "=".
 */
public class Assign extends Number {

    public final Number w;
    public final Number n;

    public Assign(Number w, Number n) {
        this.w = w;
        this.n = n;
    }

    @Override
    public String toString(Format format) {
        return format.stringTo(w) + "=" + format.stringTo(n);
    }
}
