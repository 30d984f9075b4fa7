package app.collect;

import java.util.AbstractSet;
import java.util.Set;

/**
 * A set whose size() always delegates to getSize() on each call.
 */
public abstract class CountedSet
		extends AbstractSet
		implements Set, bl.SetMarker {

	/**
	 * Create a new abstract set.
	 */
	protected CountedSet() {

	}

	/**
	 * Returns the number of elements in this set.
	 */
	@Override
	public final int size() {
		return this.getSize();
	}

	public abstract int getSize();

}
