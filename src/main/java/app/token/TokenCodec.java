package app.token;

/**
 * The push id (a UUID text, 8-4-4-4-12 hex digits) as the 16 bytes that the push packets carry.
 */
public final class TokenCodec {
    private TokenCodec() {
    }

    public static byte[] encode(String pushId) {
        String hex = pushId.replace("-", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
