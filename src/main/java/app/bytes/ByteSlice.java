/*
 * Wraps a byte array with an offset and a length as a value object, and builds equality, hashing
 * and text output from those three fields. The constructor stores the array reference and both
 * ints as given, and getData hands back that same array.
 */
package app.bytes;

import java.util.Objects;

public final class ByteSlice {
    private final byte[] data;
    private final int offset;
    private final int length;

    public ByteSlice(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    private boolean matches(Object obj) {
        if (obj instanceof ByteSlice) {
            ByteSlice other = (ByteSlice) obj;
            // Objects.equals on two arrays compares references, so slices over equal contents in
            // different arrays are unequal; they must share the array instance as well as the
            // offset and length.
            if (this.offset == other.offset && this.length == other.length && Objects.equals(this.data, other.data)) {
                return true;
            }
        }
        return false;
    }

    private Object[] fields() {
        return new Object[]{this.data, this.offset, this.length};
    }

    public int getLength() { return this.length; }
    public int getOffset() { return this.offset; }
    public byte[] getData() { return this.data; }

    public final boolean equals(Object obj) { return matches(obj); }
    public final int hashCode() { return HashHelper.combineHash(this.offset, this.length, this.data); }
    public final String toString() { return FieldFormatter.formatFields(fields(), ByteSlice.class, "a;b;c"); }
}
