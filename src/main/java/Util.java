import java.util.HashMap;
import java.util.Map;

public class Util{
/**
 * Get the atom or parenthesized expression at the beginning of a token list and parse it.
 * @param slist the list containing the next atom and the remainder of the list; it is replaced by the remainder.
 *   If the next atom is a parenthesis, then the whole parenthesized expression is returned.
 * @return the parsed next atom.
 * @throws ParseException if there is no atom.
 */
public static Calculatable getAtom(TokenList[] slist){
	// This must come first, because the scan below only stops on balanced parentheses.
	slist[0].checkParentheses();
	// Find the end of the next atom.
	if (slist[0].get(0) == "("){
		int i = 0;
		// j counts unclosed parentheses after the first. For "( a ) b" the loop ends with i at 2,
		// the matching close.
		for (int j = 0; j >= 0; i++){
			if (slist[0].get(i+1) == "(") ++j;
			if (slist[0].get(i+1) == ")") --j;
		}
		// The inside is parsed without its outer parentheses, and the remainder starts after the
		// close.
		Calculatable a = Calculator.parse(slist[0].slice(1,i));
		slist[0] = slist[0].slice(i+1);
		return a;
	}
	else {
		// An empty list has no atom to take.
		if (slist[0].length() == 0) throw new ParseException();
		Calculatable a = Calculator.parse(slist[0].slice(0,1));
		slist[0] = slist[0].slice(1);
		return a;
	}
}

/**
 *  Get the name of a token followed by an optional underscore atom.
 *  For example, {@code T_2}.
 *  @param s the token name.
 *  @param defaultValue the default value to use if there is no underscore atom given.
 */
public static Calculatable getToken_m(TokenList list, String s, Number defaultValue){
	Calculatable a = new Calculatables.Litteral(defaultValue);
	TokenList[] slist = new TokenList[]{list};
	// The name must match the first element exactly, and nothing may follow the optional
	// subscript. T_2 gives 2, and T alone gives defaultValue.
	if (! s.equals(slist[0].get(0))) throw new ParseException();
	slist[0] = slist[0].slice(1);
	// == works because "_" from the tokenizer is interned.
	if (slist[0].get(0) == "_"){
		slist[0] = slist[0].slice(1);
		a = getAtom(slist);
	}
	if (slist[0].length() != 0) throw new ParseException();
	return a;
}

/** Simplify by combining powers.  For example, \(\Delta_1*\Delta_0^2*\Delta_m\Delta_0\rightarrow \Delta_1*\Delta_0^3*\Delta_m\). */
public static Number simplifyPow(Number a){
	final Accumulator b = new Accumulator();
	// Within each term, exponents of equal bases are summed, and a factor outside Pow counts as
	// power 1.
	for (Map.Entry<Product,Rational> entry : a.entrySet()){
		Product key = entry.getKey();
		Number value = entry.getValue();
		Map<Number,Number[]> powers = new HashMap<Number,Number[]>();
		for (int i = 0; i < key.length(); i++){
			Number e;
			Number power;
			if (key.get(i) instanceof Pow){
				e = ((Pow)key.get(i)).p.get(0);
				power = ((Pow)key.get(i)).p.get(1);
			}
			else {
				e = key.get(i);
				power = Number.ONE;
			}
			Number aold [] = powers.get(e);
			// A one-element array serves as a mutable sum held in the map.
			if (aold == null) powers.put(e,aold = new Number[]{Number.ZERO});
			aold[0] = aold[0].add(power);
		}
		for (Map.Entry<Number,Number[]> entry1 : powers.entrySet()){
			// The rebuilt term is the coefficient times each base to its total power.
			value = value.multiply(entry1.getKey().pow(entry1.getValue()[0]));
		}
		b.accumulate(value);
	}
	return b.toNumber();
}

/** Format the amount of time into a useful format string. */
public static String timeToString(final long timeInMilliseconds){
	// For example, 3723004 gives "Time 1:02:03.004 hours".
	final long ms = timeInMilliseconds%1000;
	final long s = (timeInMilliseconds/1000)%60;
	final long m = (timeInMilliseconds/60000)%60;
	final long h = (timeInMilliseconds/3600000);
	if (h != 0) return String.format("Time %d:%02d:%02d.%03d hours",h,m,s,ms);
	if (m != 0) return String.format("Time %d:%02d.%03d minutes",m,s,ms);
	if (s != 0) return String.format("Time %d.%03d seconds",s,ms);
	return String.format("Time %d milliseconds",ms);
}

}
