package p2ptran.sdk;

/** Stand-in for the P2P SDK's fisheye view variables; the app only creates and passes it. */
public class VariableInfo {
}
