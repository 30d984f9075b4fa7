package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Subclasses supply the element count through computeCount(), which cannot be bypassed.
 */
public abstract class CountedCollection
		extends AbstractCollection
		implements Collection, bl.CollectionMarker {

	/**
	 * Create a new abstract collection.
	 */

	protected CountedCollection() {

	}

	/**
	 * Returns the number of elements in this collection.
	 */
	@Override
	public final int size() {
		// Called on every size() call; nothing is cached.
		return this.computeCount();
	}

	public abstract int computeCount();

}
