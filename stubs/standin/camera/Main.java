package standin.camera;

/**
 * Runs the camera stand-in until the process ends. Settings (system properties):
 * mirelia.camera.host (default: a free 127.x.y.z), mirelia.camera.port (default 32100) and
 * mirelia.camera.devices, the cameras as "ID:PASSWORD,..." (default ABCD0001000A:admin).
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        CameraStandIn camera = CameraStandIn.start(Integer.getInteger("mirelia.camera.port", 32100));
        for (String device : System.getProperty("mirelia.camera.devices", "ABCD0001000A:admin").split(",")) {
            String[] idAndPassword = device.split(":", 2);
            camera.addDevice(idAndPassword[0], idAndPassword[1]);
        }
        System.out.println("[standin.camera] P2P server at " + camera.address()
                + "; start the server with -Dmirelia.camera.address=" + camera.address());
        Thread.currentThread().join();
    }
}
