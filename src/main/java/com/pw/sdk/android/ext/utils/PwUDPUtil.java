/*
 * Sends one UDP query about a device to a fixed host and port and waits for a reply that carries a
 * partner code. getPartnerByDeviceMac builds a header of seven ints followed by a body of
 * zero-terminated strings. getDevicePartener then runs a sending task and, once it has finished, a
 * receiving task on global worker threads, blocking the caller on a latch for each. The
 * singleton's socket fields, acceptRun and partnerCode are shared between the caller and those
 * tasks. The result stays -1 unless a reply from the expected address arrives before the receive
 * timeout or an error ends the loop.
 */
package com.pw.sdk.android.ext.utils;

import base.common.log.AppLog;

import com.pw.sdk.android.http.PwHttpUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PwUDPUtil {

    /**
     * Single shared instance; the private constructor prevents others, so every caller shares the
     * fields below.
     */
    private static PwUDPUtil instance = new PwUDPUtil();
    private static int PACKET_HEAD_FLAG = 0x00EEDDCC;
    private InetAddress mAddress;
    private final String IP = "203.0.113.10";
    private final int DES_PORT = 21000;
    private DatagramSocket socket = null;
    private DatagramSocket recieveSocket = null;
    /**
     * Written by the receiving task and returned by getDevicePartener; reset to -1 at the start of
     * each query.
     */
    int partnerCode = 0;
    /**
     * Keeps the receive loop running; set true before a query, and cleared by the loop on any
     * receive error and by the caller after the reply wait.
     */
    private boolean acceptRun = true;

    private PwUDPUtil() {
    }

    public static PwUDPUtil getInstance() {
        return instance;
    }

    public int getPartnerByDeviceMac(String deviceMac, String deviceName, int devcieCurVer, int targetversion) {
        this.acceptRun = true;
        partnerCode = -1;

        // The body holds the MAC, the name and a newly generated request key, each followed by a
        // zero byte.
        byte[] bodyBytes = getBodyBytes(deviceMac, deviceName, PwHttpUtil.generateRequestKey());
        // Header ints in order: flag, command code, then 1, 77, 1, devcieCurVer and targetversion;
        // by getHeaderBytes' parameter names, devcieCurVer lands in appVerOut and targetversion in
        // encry.
        byte[] headerBytes = getHeaderBytes(PACKET_HEAD_FLAG,  ServerCmd.UDP_SERVER_CHECK_MAC.getCode(),
                1, 77, 1, devcieCurVer, targetversion);

        // the body follows the 28-byte header
        for (int i = 0; i < bodyBytes.length; i++) {
            headerBytes[i + 28] = bodyBytes[i];
        }

        // This local shadows the field of the same name; it receives the value the receive task
        // stored in the field.
        int partnerCode = getDevicePartener(headerBytes);

        this.acceptRun = false;
        return partnerCode;
    }

    /**
     * Command codes written as the second header int; within this class only UDP_SERVER_CHECK_MAC
     * is sent.
     */
    enum ServerCmd {
        UDP_SERVER_BEGIN(120001), UDP_SERVER_CHECK_MAC(120002), UDP_SERVER_AD(120003),  UDP_SERVER_END(120100);


        private int code;

        ServerCmd(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }


    private byte[] getBodyBytes(String deviceMac, String deviceName, String key) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(deviceMac).append('\0').append(deviceName).append('\0').append(key).append('\0');
        // getBytes uses the platform default charset for the MAC, name and key.
        return buffer.toString().getBytes();
    }

    private int getDevicePartener(byte[] headerBytes) {
        // Counted down once the send attempt ends, including when it failed with a caught I/O
        // error, so listening starts only after sending.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Closes a socket left from an earlier query before the field is replaced.
        if (socket != null) {
            socket.close();
        }
        ThreadExeUtil.execGlobal("sendUdp", new Runnable() {
            @Override
            public void run() {
                try {
                    // Binds the same local port as the destination, so the request goes out from
                    // port 21000 to port 21000.
                    socket = new DatagramSocket(DES_PORT);
                    socket.setSoTimeout(5000);
                    mAddress = InetAddress.getByName(IP);
                    DatagramPacket datagramPacket = new DatagramPacket(headerBytes, headerBytes.length, mAddress, DES_PORT);
                    socket.send(datagramPacket);
                    AppLog.debug("send udp success");
                } catch (SocketException e) {
                    e.printStackTrace();
                    AppLog.debug("send udp has error " + e.getMessage());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    AppLog.debug("send udp has error UnknownHostException");
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.debug("send udp has error IOException");
                }
                // The latch is released before the socket is closed, so the caller may already be
                // continuing while the close runs.
                countDownLatch.countDown();
                if (socket != null) {
                    socket.close();
                }
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Second latch: the caller blocks until the receive task has closed its socket.
        final CountDownLatch countDownLatchRecieve = new CountDownLatch(1);

        ThreadExeUtil.execGlobal("recieveUdp", new Runnable() {
            @Override
            public void run() {
                try {

                    byte[] data = new byte[1024];
                    DatagramPacket datagramPacket = new DatagramPacket(data, data.length);
                    mAddress = InetAddress.getByName(IP);
                    recieveSocket = new DatagramSocket(DES_PORT);
                    recieveSocket.setSoTimeout(5000);
                    TimeUnit.MILLISECONDS.sleep(200);
                    // Each receive waits up to 5 seconds; a timeout throws, the inner catch clears
                    // acceptRun, and the loop ends with partnerCode still -1.
                    while (acceptRun) {
                        try {
                            recieveSocket.receive(datagramPacket);
                            // A packet from any other sender is turned into an exception and ends
                            // the loop the same way.
                            if (datagramPacket.getAddress().equals(mAddress)) {
                                data = datagramPacket.getData();
                                // Reply layout read here: little-endian code at byte 20, partner
                                // at 24, then two 128-byte text fields at 28 and 156; bytes 24..27
                                // of 05 00 00 00 give partner 5.
                                int code = bytesToInt(data, 20);
                                int partner = bytesToInt(data, 24);
                                String mail = new String(data, 28, 128);
                                String msg = new String(data, 156, 128);
                                // The buffer is 1024 bytes long, so this check is true for every
                                // received packet.
                                if (data.length != 0) {
                                    partnerCode = partner;
                                    AppLog.debug("code = " + code + "，partner = " + partner + "， mail = " + mail + "， msg = " + msg);
                                    break;
                                }
                            } else {
                                throw new IOException("unknown datagram");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.error("accept upd has err  err detail===" + e.getMessage());
                            acceptRun = false;

                        }
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (recieveSocket != null) {
                    recieveSocket.close();
                }
                countDownLatchRecieve.countDown();
            }
        });

        try {
            countDownLatchRecieve.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (socket != null) {
            socket.close();
        }

        // Cleared here as well as by the caller, so a later query must set it true first, as
        // getPartnerByDeviceMac does.
        this.acceptRun = false;

        return partnerCode;
    }

    /**
     * The order of the ints in the array is their order in the packet header.
     */
    private byte[] getHeaderBytes(int flag, int code, int vIn, int vOut, int appVerIn, int appVerOut, int encry) {
        int[] intArr = new int[7];
        intArr[0] = flag;
        intArr[1] = code;
        intArr[2] = vIn;
        intArr[3] = vOut;
        intArr[4] = appVerIn;
        intArr[5] = appVerOut;
        intArr[6] = encry;
        return Java2CppStruct.intArr2ByteArr(intArr);
    }

    // little-endian read of four bytes
    public static int bytesToInt(byte[] bytes, int start) {
        // Each shifted byte is masked to drop sign extension; bytes 0x34, 0x12, 0x00, 0x00 give
        // 0x1234 = 4660.
        int num = bytes[start] & 0xFF;
        num |= ((bytes[start + 1] << 8) & 0xFF00);
        num |= ((bytes[start + 2] << 16) & 0xFF0000);
        num |= ((bytes[start + 3] << 24) & 0xFF000000);
        return num;
    }


}
