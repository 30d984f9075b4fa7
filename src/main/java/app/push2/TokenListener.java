package app.push2;

public interface TokenListener {
    /**
     * Called with the push service that issued the token and the token itself.
     */
    void onTokenChanged(PushRom pushRom, String newToken);
}
