/*
 * Resolves a media server name to its first IPv4 address, running the DNS lookup on a global
 * thread and waiting for it on a semaphore, so the caller blocks for a bounded time. An empty
 * string is returned for an empty name, a failed or unfinished lookup, or a result with no IPv4
 * address.
 */
package com.pw.sdk.android.biz;

import android.text.TextUtils;
import lib.log.core.writer.LogWriter;


import com.pw.sdk.android.thread.ThreadExeUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class BizIpUtil {

    private BizIpUtil() {
    }


    /**
     * 获取流媒体服务器的IP
     *
     * @param server 流媒体的标识，即domain值
     * @return 流媒体服务器的IP
     */
    public static String getMediaMgrIp(String server) {
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        String domain = String.format("%s.mediahost.example", server);
        List<InetAddress> inetAddreassList = new ArrayList<>();
        // 1.获取IP地址.
        final Semaphore sem = new Semaphore(0);
        ThreadExeUtil.execGlobal("getHostIpv4", new Runnable() {
            @Override
            public void run() {
                try {
                    //此处会类似于 linux ping一样获取地址
                    InetAddress[] serverAddr = InetAddress.getAllByName(domain);
                    inetAddreassList.addAll(Arrays.asList(serverAddr));
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                } finally {
                    sem.release();
                }
            }
        });

        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        try {
            // Waits up to three seconds; on timeout the list is read as it stands, possibly empty.
            sem.tryAcquire(3, TimeUnit.SECONDS);// 最多等待3秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            sem.release();
        }

        Inet4Address ipv4Address = null;
        // Takes the first IPv4 entry in resolver order.
        for (InetAddress inetAddress : inetAddreassList) {
            if (inetAddress instanceof Inet4Address) {
                ipv4Address = (Inet4Address) inetAddress;
                break;
            }
        }

        if (ipv4Address == null) {
            return "";
        }

        LogWriter.info("getMediaMgrIp: " + ipv4Address.getHostAddress());
        return ipv4Address.getHostAddress();
    }
}
