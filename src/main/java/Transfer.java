import java.util.ArrayList;
import java.util.List;

/** The transfer eater T, with an optional power of L written as a subscript.
 *  Eating a matrix appends a new column carrying that power of L.
 */

public final class Transfer extends Number implements Eater,Product.Element {
/** Lowest power of {@link Col#l}. */
public final int lpower;
public static final String NAME = "T";
public static Calculatable fromTokenList(TokenList args){
	// Without a subscript the power is zero, so "T" means T_0.
	Calculatable a = Util.getToken_m(args,NAME,ZERO);
	return new Calculatables.Function(Transfer.class,a);
}

public static Number make(Number a){return make(a.intValue());}
public static Number make(int a){
	while (list.size() <= a) list.add(new Transfer(list.size()));
	return list.get(a);
}

private static final List<Transfer> list = new ArrayList<Transfer>();
private Transfer(final int a){
	lpower = a;
}

public String toString(final Format format){
	return format.rm(NAME)+(lpower == 0?"":format.sub(lpower));
}

/** See the class documentation. */
@Override
public Number eat(Matrix m){
	// The new dimension is dim+1-lpower and the weight rises by one. For example, dim 4 with
	// lpower 2 checks against 3.
	return MatrixChecker.check(eat1(m),m.getDim()+1-lpower,m.getWeight()+1);
}

/** Does the work of {@link #eat} in the post-checking case. */
private Number eat1(Matrix m){
	Number a;
	// A reducible matrix sums the new column placed in each of its two parts.
	if (m.reducible) a = eat1(m,1).add(eat1(m,2));
	else a = eat1(m,0);
	if (m instanceof MatrixGF && lpower == 0){
		// Correction terms for generating functions without a power of L.
		a = a.subtract(new MatrixF(m.getCols(),m.dimb,m.genus,m.reducible,m.sn+1,m.sj));
		a = a.subtract(m.toMatrixF().newCols(Col.appendCol(m.getCols(),new Col(1,0,1,0))).multiply(m.sn+1));
	}
	return a;
}

/**
 * Helper function for {@link #eat}.
 * @param location the location of the new column: 0 for an irreducible matrix, 1 or 2 for each part of a reducible one.
 */
private Number eat1(final Matrix m, final int location){
	final Col t = new Col(1,0,lpower,location);
	Number a = m.newCols(Col.appendCol(m.getCols(),t));
	if (m instanceof MatrixGF){
		// Subtract the nonminimal generating function.
		final Matrix mf = m.toMatrixF();
		// For each existing column i, replace it with a copy having n+1 and l+lpower, and subtract
		// n(i) times that.
		for (int i = 0; i < m.ncols(); i++){
			a = a.subtract(mf.newCols(
				Col.appendCol(Col.deleteCol(mf.getCols(),i),
					new Col(m.n(i)+1,m.w(i),m.l(i)+lpower,m.location(i))
				)
			).multiply(m.n(i)));
		}
	}
	// Only MatrixM results skip the factor D of the new column to the power lpower.
	if (! (m instanceof MatrixM)) a = a.multiply(t.getD().pow(lpower));
	return a;
}

}
