/*
 * Abstract raw map whose entrySet, keySet, size and values are final and each delegate to an
 * abstract hook. Subclasses supply those four hooks instead of overriding the AbstractMap methods.
 */
package app.collect;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class CountedMap extends AbstractMap implements Map, bl.MapMarker {

	/**
	 * Create a new abstract map.
	 */
	protected CountedMap() {
	}

	
	@Override
	public final Set entrySet() {
		return this.createEntrySet();
	}

	public abstract Set createEntrySet();

	
	@Override
	public final Set keySet() {
		return this.createKeySet();
	}

	public abstract Set createKeySet();

	
	@Override
	public final int size() {
		return this.computeSize();
	}

	public abstract int computeSize();

	
	@Override
	public final Collection values() {
		return this.createValues();
	}

	public abstract Collection createValues();

}
