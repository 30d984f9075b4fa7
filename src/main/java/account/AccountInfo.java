package account;

/**
 * The credentials of the logged-in user, for the code that has no preferences at hand.
 */
public final class AccountInfo {
    private static String userId = "";
    private static String password = "";
    private static String token = "";

    private AccountInfo() {
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public static void setPassword(String value) {
        password = value;
    }

    public static void setToken(String value) {
        token = value;
    }
}
