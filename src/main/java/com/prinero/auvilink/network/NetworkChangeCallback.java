/*
 * Watches network changes and keeps the P2P SDK pointed at the device's current IPv4 address.
 * Availability and capability callbacks go through checkNeedUpdate, which skips work while
 * AppConst.pushReady is set and otherwise runs handleNetwork at most once per second.
 * handleNetwork takes the Wi‑Fi address from WifiManager and falls back to scanning network
 * interfaces. Only when that address differs from currentIp does it update the SDK's search and
 * local addresses and broadcast a reset intent limited to this app's package.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.prinero.auvilink.mirelia.helper.wifi.WifiInfoHelper;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import p2ptran.sdk.p2ptransdk;

//网络变化回调，记录当前网络的 ip 并通知 P2P 模块
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    private Context context;
    private boolean hasWifi = false;
    //上次检查网络的时间
    private volatile long lastCheckTime = 0;
    //当前使用的ip
    private String currentIp="";

    /**
     * FLAG_INCLUDE_LOCATION_INFO lets the capabilities passed to onCapabilitiesChanged carry
     * location-sensitive Wi‑Fi details such as the SSID.
     */
    public NetworkChangeCallback(Context context, int defaultNetwork) {
        super(FLAG_INCLUDE_LOCATION_INFO);
        this.context = context;
    }

    public NetworkChangeCallback(Context context) {
        this.context = context;
    }

    private String findIp(List<InetAddress> addressList) {
        LogHelper.logInfo("NetworkCallbackImpl", "findIP addressList.size: " + addressList.size());
        String findip = "0.0.0.0";
        if (addressList.size() == 1) {
            findip = addressList.get(0).getHostAddress();
            if (findip == null || findip.isEmpty()) {
                findip = "0.0.0.0";
            }
        }
        return findip;
    }

    private String getWifiIp() {
        WifiManager wm = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress(); //指定获取当前网络的地址
        String ipStr = String.format(Locale.US, "%d.%d.%d.%d",
                (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        return ipStr;
    }
    /**
     * Prefers ordinary interface addresses and falls back to point-to-point ones only when there
     * are none.
     */
    private List<InetAddress> pickAddressList(List<InetAddress> addressList, List<InetAddress> addressP2PList) {
        LogHelper.logInfo("NetworkCallbackImpl", "handleP2PAddress addressList size: " + addressList.size() + ",addressP2PList size:" + addressP2PList.size());
        if (addressList.isEmpty()) {
            addressList = addressP2PList;
        }
        return addressList;
    }

    /**
     * type 0 means the address came from Wi‑Fi and 1 means it came from the interface scan; the
     * result is 0 in every case.
     */
    public int handleNetwork() {

        String strIP=getWifiIp();
        int type = 0;
        if (strIP.isEmpty() || strIP.equals("0.0.0.0")) //无效无法获取
        {
            //可能是数据流量
            strIP = getLocalIp();
            type=1;
        }
        LogHelper.logInfo("NetworkCallbackImpl", "HandleNetwork strIP: " + strIP+ ",type:"+type);
        // An unchanged address does nothing, so repeated callbacks on the same network cause no
        // reset.
        if(strIP!=null && !currentIp.equalsIgnoreCase(strIP))
        {
            if (type == 0)
                p2ptransdk.P2PSetSearchAddr(strIP, 0);
            else
                p2ptransdk.P2PSetSearchAddr("0.0.0.0", 0);
            currentIp = strIP;
            p2ptransdk.P2PSetLocalAddr(0, currentIp, 0);
            // Sent only on an address change, and addressed to this package so only receivers
            // inside the app get it.
            Intent intent = new Intent("com.auvilink" + ".resetclient");
            intent.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(intent);
            LogHelper.logInfo("NetworkCallbackImpl", "HandleNetwork set ip: " + strIP);
        }
        return 0;
    }
    /**
     * Synchronized so overlapping callbacks run handleNetwork one at a time. Calls within 1000 ms
     * of the last handled one are dropped, not deferred, so events at 0 ms and 600 ms run
     * handleNetwork once.
     */
    synchronized void checkNeedUpdate() {
        LogHelper.logInfo("NetworkCallbackImpl", "checkNeedUpdate: " + AppConst.pushReady);
        if (AppConst.pushReady) return;
        //最多每1秒更新一次
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime > 1000) {
            lastCheckTime = currentTime;
            handleNetwork();
        }
    }

    public String getCurrentIp()
    {
        return currentIp;
    }

    /**
     * Collects IPv4 addresses that are up and not loopback, keeping point-to-point interfaces in
     * their own list. Any exception during the scan ends it and keeps the addresses gathered so
     * far.
     */
    public String getLocalIp() {

        List<InetAddress> addressList = new ArrayList<>();
        List<InetAddress> addressP2PList = new ArrayList<>();
        try {
            //获取相关的网络
            for (Enumeration<NetworkInterface> enNetI =
                 NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {

                NetworkInterface netI = enNetI.nextElement();
                boolean isVirtual = netI.isVirtual();
                String netName = netI.getName();
                boolean isP2P = netI.isPointToPoint();
                //获取该网络的所有ip
                for (Enumeration<InetAddress> enumIpAddr =
                     netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    //只取 ipv4
                    if (netI.isUp() && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        if (isP2P) {
                            addressP2PList.add(inetAddress);
                        } else {
                            addressList.add(inetAddress);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
        String findip = findIp(pickAddressList(addressList, addressP2PList));
        return findip;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        LogHelper.logInfo("NetworkCallbackImpl", "onAvailable: ");
        checkNeedUpdate();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Reset on every change, so it reflects only the latest capabilities.
        hasWifi = false;
        String wifiStr = "";
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            //WIFI网络
            hasWifi = true;
            // The SSID is read only on API 31 and later; earlier versions log an empty name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //Android 12可以通过该方式获取ssid
                WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                if (wifiInfo != null) {
                    wifiStr = wifiInfo.getSSID();
                }
            }
            LogHelper.logInfo("NetworkCallbackImpl", "onCapabilitiesChanged wifi\u5df2\u8fde\u63a5: " + wifiStr);
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            LogHelper.logInfo("NetworkCallbackImpl", "onCapabilitiesChanged \u6570\u636e\u6d41\u91cf\u5df2\u7ecf\u8fde\u63a5: ");
        } else {
            LogHelper.logInfo("NetworkCallbackImpl", "onCapabilitiesChanged \u5176\u4ed6\u7f51\u7edc: ");
        }
        WifiInfoHelper.INSTANCE.onNetworkChanged(networkCapabilities, hasWifi);
        checkNeedUpdate();
    }

    @Override
    public void onLost(Network network) {
        // Only logs; the address is refreshed on the next onAvailable or capability change.
        super.onLost(network);
        LogHelper.logInfo("NetworkCallbackImpl", "onLost: ");
    }
}
