package helper;

import blelist.QrEncoder;

/**
 * The pairing text played to a camera as sound: the same text as the QR code, sent four bits at a
 * time.
 */
public final class SoundWaveCodec {

    private SoundWaveCodec() {
    }

    public static String encode(String checkCode, String ssid, String password, String userId, int region) {
        return QrEncoder.Str2HexStrByQR(checkCode, ssid, password, userId, String.valueOf(region));
    }

    /** The value (0-15) of one hexadecimal digit. */
    public static byte hexToByte(char digit) {
        return (byte) Character.digit(digit, 16);
    }
}
