/*
 * Holds a video codec's parameter-set arrays (vps, sps, pps) and compares configurations by
 * content. The two-argument constructor leaves vps null.
 */
package app.codec2;

import java.util.Arrays;

public class CodecConfig {
    //vps
    //sps
    //pps
    public byte[] vps;
    public byte[] sps;
    public byte[] pps;

    public CodecConfig(byte[] sps, byte[] pps) {
        this.sps = sps;
        this.pps = pps;
    }
    public CodecConfig(byte[] vps, byte[] sps, byte[] pps) {
        this.vps = vps;
        this.sps = sps;
        this.pps = pps;
    }

    public boolean isSameConfig(CodecConfig obj){
        if (obj == null)
            return false;
        if(obj.sps == null)
            return false;
        if (obj.pps == null)
            return false;
        if (sps == null)
            return  false;
        if (pps == null)
            return false;

        // vps is compared only when both sides have it, so a config without vps matches one with
        // vps if sps and pps are equal.
        if (vps != null && obj.vps!= null) {
            return (Arrays.equals(vps,obj.vps) && Arrays.equals(sps, obj.sps) && Arrays.equals(pps, obj.pps));
        }else{
            return (Arrays.equals(sps, obj.sps) && Arrays.equals(pps, obj.pps));
        }
    }
}
