package app.common;

/**
 * The strength of a password as the settings screen shows it: 0 weak, 1 middle, 2 strong, by how
 * many kinds of characters (digits, letters, others) it mixes; shorter than 6 is always weak.
 */
public class PasswordStrengthChecker {

    public static int checkStrength(String password) {
        if (password == null || password.length() < 6) {
            return 0;
        }
        boolean digit = false, letter = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        return kinds - 1;
    }
}
