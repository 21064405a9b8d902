/*
 * Builds the m by m determinant Delta with superscript m and subscript i. Its entry at (row, col)
 * is c_t for t = i + col - row, with c0 = 1 and zero outside 0 to i*m-1. The parser accepts Delta
 * followed by ^ and _ atoms in any order, and make evaluates the determinant with each c_j
 * replaced by LittleC.c.
 */
import java.util.HashMap;
import java.util.Map;

public final class Delta {

    public static final String NAME = "Delta";

    public static Calculatable fromTokenList(TokenList tokens) {
        // One-element holder passed to Util.getAtom, so that call can replace the current token
        // list.
        TokenList[] pointer = {tokens};
        if (pointer[0].get(0) != NAME)
            throw new ParseException();
        pointer[0] = pointer[0].slice(1);
        Calculatable m = null;
        Calculatable i = null;
        for (; ; ) {
            if (pointer[0].get(0) == "^") {
                pointer[0] = pointer[0].slice(1);
                m = Util.getAtom(pointer);
            } else if (pointer[0].get(0) == "_") {
                pointer[0] = pointer[0].slice(1);
                i = Util.getAtom(pointer);
            } else
                break;
        }
        // Both m and i are required and no tokens may remain; a repeated ^ or _ keeps the last
        // atom.
        if (pointer[0].length() != 0 || m == null || i == null)
            throw new ParseException();
        return new Calculatables.Function(Delta.class, new Calculatables.Binary(",", m, i));
    }


    public static Number make(Number n) {
        NumberList list = NumberList.promote(',', n);
        return delta(list.get(0).intValue(), list.get(1).intValue());
    }

    public static Number delta(int m, int i, Map<Word, Number> map) {
        final int size = i * m - 1;
        Mat mat = new Mat(m);
        Number[] cols = new Number[size + 1];
        cols[0] = Number.ONE;
        for (int j = 1; j <= size; j++) {
            Word w = Word.get("c" + j);
            cols[j] = w;
            map.put(w, LittleC.c(size, j));
        }
        for (int row = 0; row < m; row++)
            for (int col = 0; col < m; col++) {
                // For m = 2, i = 1: size is 1, the matrix is [[c1, 0], [1, c1]], and the
                // determinant is c1 times c1.
                int t = i + col - row;
                mat.set(row, col, t >= 0 && t <= size ? cols[t] : Number.ZERO);
            }
        return mat.determinant();
    }

    private static Number delta(int m, int i) {
        Map<Word, Number> map = new HashMap<Word, Number>();
        return delta(m, i, map).applyMap(map);
    }

}
