/*
 * Decodes Base64 text into a UTF-8 string, rethrowing any failure as it is, without wrapping.
 */
package app.common;

import android.util.Base64;

public abstract class Base64Utils {
    public static String decodeBase64(String strEncode) {
        try {
            byte[] decodeBytes = Base64.decode(strEncode, Base64.NO_WRAP);
            String strDecode = new String(decodeBytes, "utf-8");
            return strDecode;
        } catch (Throwable e) {
            // sneakyThrow throws by itself; the outer throw only lets the method compile without a
            // return.
            throw sneakyThrow(e);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
