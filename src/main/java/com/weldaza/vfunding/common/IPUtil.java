/*
 * Walks every network interface and each of its addresses in the order the platform reports them,
 * skipping loopback, and returns the first address string of the wanted family. Any exception
 * while listing ends the search with an empty result.
 */
package com.weldaza.vfunding.common;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 取本机 IP，充值、提现请求中作为 ip 参数上送
 */
public class IPUtil {

    /**
     * 返回网络接口中第一个非回环地址；useIPv4 为 true 取 IPv4，否则取 IPv6（去掉 %scope 后缀、大写）。
     * 没有可用地址或出错时返回空串。
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Collections.list copies the Enumeration into a List so for-each can be used.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String sAddr = addr.getHostAddress();
                    if (sAddr == null) {
                        continue;
                    }
                    // The family is decided by the text: IPv6 forms contain ':' and dotted IPv4
                    // never does.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else if (!isIPv4) {
                        int delim = sAddr.indexOf('%');
                        // For example, "fe80::1%wlan0" becomes "FE80::1".
                        return (delim < 0 ? sAddr : sAddr.substring(0, delim)).toUpperCase();
                    }
                }
            }
        } catch (Exception ex) {
            // 取不到时返回空串
        }
        return "";
    }
}
