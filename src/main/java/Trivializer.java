/** An eater that trivializes the matrix it eats. */
public final class Trivializer extends Number implements Eater,Product.Element {
/** Instance of the class.  There should only be one. */
public static final Trivializer instance = new Trivializer();
public static final String NAME = "trivialize";
public static Calculatable fromTokenList(TokenList args){
	return Calculatables.singletonFromTokenList(instance,NAME,args);
}

@Override
public String toString(Format format){
	return NAME;
}

@Override
public Number eat(Matrix m){
	// Unlike the other eaters, no MatrixChecker.check is applied to the result.
	return m.trivialize();
}
}
