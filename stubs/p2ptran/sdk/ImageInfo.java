package p2ptran.sdk;

/** Stand-in for the P2P SDK's image description that the fisheye view hands to updateimage. */
public class ImageInfo {
    public int type;
    public int xEye;
    public int yEye;
    public int rEye;
    public int nWidth;
    public int nHeight;
    public int nWidthStep;
}
