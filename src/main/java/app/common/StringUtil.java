package app.common;

import android.util.Patterns;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". */
    /** The MD5 of the text as 32 hex digits, e.g. a stable file name for a URL. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    /** A phone number with its country code: an optional "+" and 6 to 20 digits. */
    public static boolean isValidPhone(String text) {
        return text != null && text.matches("\\+?\\d{6,20}");
    }

    public static boolean containsLetter(String text) {
        return text != null && text.matches("(?s).*[A-Za-z].*");
    }

    public static boolean containsDigit(String text) {
        return text != null && text.matches("(?s).*\\d.*");
    }

    /** A password holds letters and digits. */
    public static boolean isPasswordComplex(String password) {
        return containsLetter(password) && containsDigit(password);
    }

    public static boolean isPasswordFormatValid(String password) {
        return isPasswordComplex(password);
    }

    /** A password is made of printable ASCII characters, no spaces. */
    public static boolean isPasswordCharsValid(String password) {
        return password != null && password.matches("[\\x21-\\x7E]+");
    }

    public static boolean isPasswordCharValid(String password) {
        return isPasswordCharsValid(password);
    }
}
