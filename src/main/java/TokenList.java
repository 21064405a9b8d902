import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** A sequence of immutable strings and rational numbers that have been tokenized. */
public final class TokenList{
private final Object elements[];
private final int start,end;

// Order matters: some tokens are prefixes of others, so the longer ones come first.
private static final String tokens[] = {"Delta0GeneratingFunction","w.w","w.L","L.L","sort","trivialize","ccDelta","cc","dim_b","genus","pow","red","times_automorphisms","Delta","delta","MultiplePoint"};

public static boolean isToken(String s){
	// True when s splits into exactly one element, so surrounding whitespace is ignored. An empty
	// string gives false.
	return (new TokenList(s)).length() == 1;
}

public TokenList(final String all){
	final List<Object> parts = new ArrayList<Object>();
	for (int i = 0; i < all.length(); ){
		tokensearch: {
			// Did we see a token?
			for (int j = 0; j < tokens.length; j++){
				// The first match wins, so order in tokens decides between overlapping names. For
				// example, "ccDelta" is tried before "cc".
				if (all.substring(i).startsWith(tokens[j])){
					parts.add(tokens[j]);
					i += tokens[j].length();
					break tokensearch;
				}
			}

			// Did we see a number?
			char c = all.charAt(i);
			if (Character.isDigit(c)){
				int j = i;
				// Only digits are read. "3.5" becomes 3, ".", 5.
				for (; j < all.length() && Character.isDigit(all.charAt(j)); j++);
				// BigInteger keeps long digit runs from overflowing.
				parts.add(new Rational(new BigInteger(all.substring(i,j))));
				i = j;
				break tokensearch;
			}

			// Did we see whitespace?
			else if (Character.isWhitespace(c)){++i; break tokensearch;}

			// I guess it's just an ordinary symbol.
			else {parts.add(all.substring(i,++i).intern());}
		}
	}
	this.elements = parts.toArray();
	this.start = 0;
	this.end = this.elements.length;
}

/** This private constructor doesn't copy the list; it just changes pointers to it. */
private TokenList(Object[] elements, int start, int end){
	// Shares the array with the list it was sliced from.
	this.elements = elements;
	this.start = start;
	this.end = end;
}

/** Take a slice.  Normally start <= end, but they don't both need to be positive. e.g. {@code tokenlist.slice(1,-1)} removes the first and last element.
 */
public TokenList slice(int start, int end){
	// A negative index counts from the end. With length 5, slice(1,-1) keeps relative positions 1
	// to 3.
	int start2 = start<0?this.end+start:this.start+start;
	int end2 = end<0?this.end+end:this.start+end;
	if (start2 < this.start) start2 = this.start;
	if (end2 > this.end) end2 = this.end;
	// Any empty result gets its own empty array.
	if (start2 >= end2) return new TokenList(new Object[0],0,0);
	return new TokenList(elements,start2,end2);
}

/** Once the start is set, all further modifications will keep the same end. */
public TokenList slice(int start){
	// Passing the absolute end as a relative end overshoots, and the clamp above brings it back to
	// this.end.
	return slice(start,end);
}

/** Get the number of elements remaining. */
public int length(){
	return end - start;
}
public Object get(int i){
	if (i < 0) i = end + i;
	else i = start + i;
	// Outside this slice gives null, even where the shared array goes on.
	if (i < start || i >= end) return null;
	return elements[i];
}

/** The {@link Calculator#parse} method is expecting every open parenthesis to have a close parenthesis.  Otherwise it goes into an infinite loop.  Call this before actually parsing. */
public void checkParentheses(){
	int parentheses = 0;
	for (int i = start; i < end; i++){
		// == works because symbols are interned and these literals are interned too.
		if (elements[i] == "(") ++parentheses;
		if (elements[i] == ")"){
			// A close parenthesis with no open one before it fails at once.
			if (--parentheses < 0) throw new ParseException();
		}
	}
	if (parentheses != 0) throw new ParseException();

}

}
