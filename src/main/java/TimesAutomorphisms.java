/** An eater that multiplies by the number of automorphisms. */
public final class TimesAutomorphisms extends Number implements Eater,Product.Element {
/** Instance of the class.  There should only be one. */
public static final TimesAutomorphisms instance = new TimesAutomorphisms();
public static final String NAME = "times_automorphisms";
public static Calculatable fromTokenList(TokenList args){
	// Every parse yields the one shared instance.
	return Calculatables.singletonFromTokenList(instance,NAME,args);
}

@Override
public String toString(Format format){
	return NAME;
}

@Override
public Number eat(Matrix m){
	// The dimension and weight passed to the check are m's own, unchanged.
	return MatrixChecker.check(eat1(m),m.getDim(),m.getWeight());
}

/** Does the work of {@link #eat} in the post-checking case. */
private Number eat1(Matrix m){
	return m.multiply(m.countAutomorphisms());
}
}
