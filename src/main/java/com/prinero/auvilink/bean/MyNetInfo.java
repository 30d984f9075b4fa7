/*
 * Holds one app-wide snapshot of network details in three groups: abilities (NetInfoResult),
 * Ethernet MAC and IP (InfoEtc), and 4G modem data (Info4g); the per-device caches in this package
 * also store these nested types. Each setter writes its group under the instance lock and each
 * getter copies it out under the same lock, so a reader gets one consistent group and changing the
 * copy leaves the stored data alone. clearData puts all groups back to their -1 or empty-string
 * defaults.
 */
package com.prinero.auvilink.bean;

import java.io.Serializable;

public class MyNetInfo {
    public static MyNetInfo myVideoDPI = new MyNetInfo();

    public static MyNetInfo Instant() {
        return myVideoDPI;
    }

    /**
     * Resets through the setters, so each group is cleared under the lock, but the three resets
     * are separate steps and a reader may see some groups cleared and others not yet.
     */
    public void clearData() {
        setResult(-1, -1, -1, -1);
        setInfoEtc("", "");
        setInfo4g(-1, -1, "", "", -1, -1, "", -1, -1, "");

    }

    /**
     * All four start at -1; MyNetAbilityInfo treats current == -1 as no usable cached value.
     */
    public static class NetInfoResult {
        public int enableWifi = -1;
        public int enableEth = -1;
        public int enable4g = -1;
        public int current = -1;
    }

    public static class InfoEtc {
        public String macEth = "";
        public String ipEth = "";
    }

    /**
     * Defaults of -1 and empty strings mark values not yet reported; MyNet4gInfo treats curSim ==
     * -1 as no cached data.
     */
    public static class Info4g implements Serializable {
        // 当前使用卡：
        public int curSim = -1;
        public int signal4g = -1;
        public String ip4g = "";
        public String imei = "";
        // 卡1运营商：-1
        public int sim1 = -1;
        public int operator1 = -1;
        public String iccid1 = "";
        // 卡2运营商：-1
        public int sim2 = -1;
        public int operator2 = -1;
        public String iccid2 = "";

        /**
         * Returns iccid2 only when curSim is 1; any other value, including 0 and the -1 default,
         * gives iccid1.
         */
        public String getIccid() {
            return curSim == 1 ? iccid2 : iccid1;
        }

        @Override
        public String toString() {
            return "Info4g{" +
                    "curSim=" + curSim +
                    ", signal4g=" + signal4g +
                    ", ip4g='" + ip4g + '\'' +
                    ", imei='" + imei + '\'' +
                    ", sim1=" + sim1 +
                    ", operator1=" + operator1 +
                    ", iccid1='" + iccid1 + '\'' +
                    ", sim2=" + sim2 +
                    ", operator2=" + operator2 +
                    ", iccid2='" + iccid2 + '\'' +
                    '}';
        }
    }

    /**
     * These three instances are never handed out: getters build copies, so only the setters change
     * them.
     */
    private NetInfoResult mNetInfoResult = new NetInfoResult();
    private InfoEtc mInfoEtc = new InfoEtc();
    private Info4g mInfo4g = new Info4g();

    public void setResult(int enableWifi, int enableEth, int enable4g, int current) {
        synchronized (this) {
            mNetInfoResult.enableWifi = enableWifi;
            mNetInfoResult.enableEth = enableEth;
            mNetInfoResult.enable4g = enable4g;
            mNetInfoResult.current = current;
        }

    }

    /**
     * Copying under the lock keeps together the four values written by a single setResult call.
     */
    public NetInfoResult getResult() {
        NetInfoResult result = new NetInfoResult();
        synchronized (this) {
            result.enableWifi = mNetInfoResult.enableWifi;
            result.enableEth = mNetInfoResult.enableEth;
            result.enable4g = mNetInfoResult.enable4g;
            result.current = mNetInfoResult.current;

        }
        return result;
    }

    public void setInfoEtc(String macEth, String ipEth) {
        synchronized (this) {
            mInfoEtc.macEth = macEth;
            mInfoEtc.ipEth = ipEth;
        }
    }

    public InfoEtc getInfoEtc() {
        InfoEtc etc = new InfoEtc();
        synchronized (this) {
            etc.macEth = this.mInfoEtc.macEth;
            etc.ipEth = this.mInfoEtc.ipEth;
        }
        return etc;
    }

    /**
     * curOpera1 and curOpera2 are stored as operator1 and operator2.
     */
    public void setInfo4g(int curSim, int signal4g, String ip4g, String imei, int sim1, int curOpera1, String iccid1,
                          int sim2, int curOpera2, String iccid2) {
        synchronized (this) {
            mInfo4g.curSim = curSim;
            mInfo4g.signal4g = signal4g;
            mInfo4g.ip4g = ip4g;
            mInfo4g.imei = imei;

            mInfo4g.sim1 = sim1;
            mInfo4g.operator1 = curOpera1;
            mInfo4g.iccid1 = iccid1;

            mInfo4g.sim2 = sim2;
            mInfo4g.operator2 = curOpera2;
            mInfo4g.iccid2 = iccid2;
        }
    }

    /**
     * Strings are copied by reference, which is enough because Java strings are immutable.
     */
    public Info4g getInfo4g() {
        Info4g info = new Info4g();
        synchronized (this) {
            info.curSim = this.mInfo4g.curSim;
            info.signal4g = this.mInfo4g.signal4g;
            info.ip4g = this.mInfo4g.ip4g;
            info.imei = this.mInfo4g.imei;

            info.sim1 = this.mInfo4g.sim1;
            info.operator1 = this.mInfo4g.operator1;
            info.iccid1 = this.mInfo4g.iccid1;

            info.sim2 = this.mInfo4g.sim2;
            info.operator2 = this.mInfo4g.operator2;
            info.iccid2 = this.mInfo4g.iccid2;
        }
        return info;
    }
}
