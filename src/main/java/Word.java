/*
 * Keeps one Word object per name in a static map, and each constructor registers itself there. The
 * get and fromTokenList methods return the stored object for a known name; for a new name they
 * build and register one. toString picks the HTML, TeX or plain form from the format flags.
 */
import java.util.HashMap;
import java.util.Map;

/** A named variable, such as {@code w.w} or a single letter. */
public final class Word extends Number implements Product.Element {
/** This map makes sure that no more than one object is created with the same name. */
private static final Map<String,Word> map = new HashMap<String,Word>();

/**
 * These constants rely on map being initialized first, since static fields initialize in
 * declaration order; moving map below them would make the constructor's put throw a
 * NullPointerException.
 */
public static final Word ww = new Word("w.w","w.w","<var>w.w</var>",2*COMPARE_INDEX);
public static final Word wl = new Word("w.L","w.L","<var>w.L</var>",2*COMPARE_INDEX);
public static final Word ll = new Word("L.L","L.L","<var>L.L</var>",2*COMPARE_INDEX);
public static final Word delta = new Word("delta","\\delta","&delta;",2*COMPARE_INDEX);
public static final Word dim_b = new Word("dim_b","{\\rm dim\\_b}","dim_b", 0);
public static final Word genus = new Word("genus","{\\rm genus}","genus", 0);
public static final Word red = new Word("red","{\\rm red}","red", 0);
public static final Word g = new Word("g",COMPARE_INDEX);
public static final Word d = new Word("d",COMPARE_INDEX);
public static final Word i = new Word("i");

public static final Word z = new Word("z",2*COMPARE_INDEX);
private static final String FORBIDDEN = "FHKLMTceo";

public static Word get(String name){
	Word w = map.get(name);
	// The constructor registers the new word, so a second get with the same name returns this
	// object; unlike fromTokenList, no letter or FORBIDDEN check applies here.
	if (w == null) w = new Word(name);
	return w;
}

private Word(String name, String stex, String shtml, int compareIndex){
	this.name = name;
	this.stex = stex;
	this.shtml = shtml;
	this.compareIndex = compareIndex;
	map.put(this.name,this);
}
private Word(String name, int compareIndex){
	this(name,
		name
		,"<var>"+name+"</var>",compareIndex);
}
private Word(String name){
	this(name,0);
}

private final int compareIndex;
private final String name,stex,shtml;

public String toString(Format format){
	// HTML is checked before TeX, so if both flags are set, the HTML form wins.
	if (format.isHtml) return shtml;
	if (format.isTex) return stex;
	return name;
}

public static Calculatable fromTokenList(TokenList list){
	if (! (list.length() == 1 && list.get(0) instanceof String)
		) throw new ParseException();
	final String s = (String)(list.get(0));
	Word w = map.get(s);
	if (w != null) return new Calculatables.Litteral(w);

	// For example, "x" is accepted, "T" is rejected because it appears in FORBIDDEN, and an
	// unregistered "ab" is rejected for having two characters.
	if (! (s.length()==1 && Character.isLetter(s.charAt(0)) && FORBIDDEN.indexOf(s) == -1
		)) throw new ParseException();
	return new Calculatables.Litteral(new Word(s));
}

public int compareIndex(){
	return compareIndex;
}
public Number applyMap(Map<Word,Number> m){
	Number a = m.get(this);
	// A word with no entry in the map stands for itself.
	return a==null?this:a;
}
}
