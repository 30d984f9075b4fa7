package standin.server;

/**
 * Starts the stand-in for the app's servers (see StandInServer) until the process ends.
 * Settings (system properties): mirelia.server.port (default 8080, 0 takes a free port) and
 * mirelia.camera.address, the camera stand-in's P2P server (default 127.0.0.1:32100).
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("mirelia.server.port", 8080),
                System.getProperty("mirelia.camera.address", "127.0.0.1:32100"));
        System.out.println("[standin.server] listening at " + server.url() + " (UDP push on " + server.udpPort()
                + "); start the app with -Dmirelia.server.url=" + server.url());
        Thread.currentThread().join();
    }
}
