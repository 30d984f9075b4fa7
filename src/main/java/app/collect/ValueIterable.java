/*
 * Interface pairing an Object-to-Object transform of a key with a raw Iterator.
 */
package app.collect;

import java.util.Iterator;

public interface ValueIterable {

	public Object transform(final Object key);

	public Iterator iterator();

}
