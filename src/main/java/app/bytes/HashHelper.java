/*
 * Mixes two ints and an object's hash with multiplier 31; null counts 0.
 */
package app.bytes;

import java.util.Objects;

public abstract class HashHelper
{
    public static int combineHash(int first, int second, Object extra)
    {
        return (first * 31 + second) * 31 + Objects.hashCode(extra);
    }
}
