/**
 * Maps a Matrix factor to a Number; CcDelta's eat applies it to each term.
 */
public interface Eater {

    Number eat(Matrix m);
}
