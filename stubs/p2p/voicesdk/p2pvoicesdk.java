/* Stand-in for the sound-wave pairing SDK (a native library, not served): it makes no sound. */
package p2p.voicesdk;

/**
 * Would turn Wi-Fi details into audio frames that a camera hears. No camera listens here, so each
 * generated frame is empty and the pairing screen plays silence.
 */
public final class p2pvoicesdk {
    private p2pvoicesdk() {
    }

    public static void Init(String assetName, int sampleRate, int frameMs, int volume) {
    }

    public static void GenFlag() {
    }

    public static void Gen16(byte[] nibbles, int count, int isLast) {
    }

    public static int GetFrameLength() {
        return 0;
    }

    public static void GetFrameData(byte[] dst, int length) {
    }
}
