package audio;

/**
 * Talk audio processing: the microphone (near end) and the camera's sound being played (far end)
 * go through it, between init and release, while enabled.
 */
public interface AudioProcessor {
    int init(int sampleRate, String configDir, int bits, int channels);

    int release();

    int enable();

    int disable();

    int processNearEnd(byte[] nearEnd, byte[] output, int bytes);

    int processFarEnd(byte[] farEnd, byte[] output, int bytes);
}
