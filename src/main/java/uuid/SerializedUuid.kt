/*
 * Acts as a serialization proxy for Uuid: toSerializable wraps the two 64-bit halves in it, and
 * writeExternal writes them most significant first. On reading, readExternal fills them in the
 * same order, and readResolve then replaces the proxy with a Uuid built from them.
 */
package uuid

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

internal class SerializedUuid(
    var mostSignificantBits: Long,
    var leastSignificantBits: Long
) : Externalizable {

    // Externalizable requires a no-arg constructor to satisfy instantiation
    @Suppress("unused")
    constructor() : this(0L, 0L)

    /**
     * Serialization finds this private method by reflection; without it, reading would return this
     * proxy instead of a Uuid.
     */
    private fun readResolve(): Any {
        return Uuid.fromLongs(mostSignificantBits, leastSignificantBits)
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(mostSignificantBits)
        output.writeLong(leastSignificantBits)
    }

    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        // This must read in the same order as writeExternal writes, or the two halves would be
        // swapped.
        mostSignificantBits = input.readLong()
        leastSignificantBits = input.readLong()
    }

    companion object {
        @Suppress("ConstPropertyName", "unused")
        private const val serialVersionUID: Long = 0L
    }
}
