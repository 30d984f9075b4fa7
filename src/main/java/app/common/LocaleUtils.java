package app.common;

import android.os.LocaleList;

/**
 * Locale comparisons of the screens that recreate themselves when the language changes.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** Both lists hold the same locales in the same order; two nulls count as the same. */
    public static boolean isSame(LocaleList first, LocaleList second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.equals(second);
    }

    public static boolean isSameLocales(LocaleList first, LocaleList second) {
        return isSame(first, second);
    }
}
