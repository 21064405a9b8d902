/**
 * Parsed expression node; calculate evaluates it on demand to a Number.
 */
public interface Calculatable {

    Number calculate();

}
