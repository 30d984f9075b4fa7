/*
 * Package-private Map subtype that adds a single-key lookup method returning Object.
 */
package app.collect;

import bl.MappedMarker;

import java.util.Map;

interface LookupMap extends Map, MappedMarker {

	public Object lookup(
		
		final Object rKey
		
	);

}
