/**
 * Immutable column descriptor holding three counters n, w, l and a location tag. add returns a
 * shifted copy with the same location, and deleteCol and appendCol return new arrays without
 * changing their input. Ordering sorts by location ascending, then by n, w and l descending. getD
 * maps location 1 to SubFunction(d, i), location 2 to d minus that, and any other location to d.
 */
public final class Col implements Comparable<Col> {

    public final int n, w, l;
    public final int location;

    public Col(int n, int w, int l, int location) {
        this.n = n;
        this.w = w;
        this.l = l;
        this.location = location;
    }

    public Col add(int dn, int dw, int dl) {
        return new Col(n + dn, w + dw, l + dl, location);
    }

    @Override
    public int compareTo(Col rhs) {
        int result = location - rhs.location;
        if (result == 0 && (result = rhs.n - n) == 0 && (result = rhs.w - w) == 0)
            result = rhs.l - l;
        return result;
    }

    public Number getD() {
        if (location == 1)
            return new SubFunction(Word.d, Word.i);
        else if (location == 2)
            return Word.d.subtract(new SubFunction(Word.d, Word.i));
        else
            return Word.d;
    }

    public static Col[] deleteCol(Col[] array, int i) {
        Col[] result = new Col[array.length - 1];
        System.arraycopy(array, 0, result, 0, i);
        System.arraycopy(array, i + 1, result, i, result.length - i);
        return result;
    }

    public static Col[] appendCol(Col[] array, Col entry) {
        Col[] result = new Col[array.length + 1];
        System.arraycopy(array, 0, result, 0, array.length);
        result[array.length] = entry;
        return result;
    }
}
