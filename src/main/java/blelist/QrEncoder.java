package blelist;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi pairing text that a camera reads from the QR code shown to it or from the Bluetooth
 * link: the check code, the Wi-Fi name and password, the user id and the region, one a line, as
 * the hexadecimal digits of their UTF-8 bytes.
 */
public final class QrEncoder {

    private QrEncoder() {
    }

    public static String Str2HexStrByQR(String checkCode, String ssid, String password, String userId, String region) {
        byte[] text = String.join("\n", checkCode, ssid, password, userId, region).getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder(text.length * 2);
        for (byte b : text) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
