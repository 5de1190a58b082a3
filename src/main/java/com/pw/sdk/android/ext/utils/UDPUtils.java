/*
 * Sends a byte payload given at construction to a fixed host and waits for a text reply, returning
 * two 128-byte fields joined by spaces, or null if nothing has arrived. SendAndRcv uses two
 * threads, one sending from port 21000 and one listening on port 21001, and waits on a latch of
 * two. sendAndRcv2 sends and receives on one system-chosen socket in a single thread. Both leave
 * the reply in res and their socket in the shared field, which the calling thread closes once the
 * latch opens.
 */
package com.pw.sdk.android.ext.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UDPUtils {

    private InetAddress mAddress;
    private final String IP = "203.0.113.10";
    private final int DES_PORT = 21000;
    private final int RCV_PORT = 21001;
    private DatagramSocket socket = null;
    /**
     * Reply text written by a worker thread; it keeps an earlier call's value when a later call
     * receives nothing.
     */
    String res;
    /**
     * Payload bytes sent as the datagram; the array reference is stored, not copied.
     */
    private byte[] context;
    boolean flag = true;

    public UDPUtils(byte[] context) {
        this.context = context;
    }

    public String SendAndRcv() throws InterruptedException {
        // Count of two: the caller waits until both the send and the receive thread have finished.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket sendSocket = null;
                try {

                    // The sender uses its own socket and closes it itself. The shared field holds
                    // the receiver's socket, which is closed after await.
                    sendSocket = new DatagramSocket(DES_PORT);
                    sendSocket.setSoTimeout(5000);
                    mAddress = InetAddress.getByName(IP);
                    // The destination port equals the local port bound just above.
                    DatagramPacket datagramPacket = new DatagramPacket(context, context.length, mAddress, DES_PORT);
                    sendSocket.send(datagramPacket);
                    System.out.println("send");
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (sendSocket != null) {
                        sendSocket.close();
                    }
                }
                // Reached after the finally has closed the send socket, including after caught I/O
                // errors.
                countDownLatch.countDown();
            }
        }, "send").start();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    byte[] data = new byte[1024];
                    DatagramPacket datagramPacket = new DatagramPacket(data, data.length);
                    mAddress = InetAddress.getByName(IP);
                    // Bound to RCV_PORT, apart from the sender's port, and stored in the shared
                    // field so the caller can close it after await.
                    socket = new DatagramSocket(RCV_PORT);
                    socket.setSoTimeout(5000);
                    TimeUnit.MILLISECONDS.sleep(200);
                    // The loop ends on the first packet from the expected address; a 5 s timeout
                    // or a packet from elsewhere throws and leaves res unchanged.
                    while (true) {
                        socket.receive(datagramPacket);
                        if (datagramPacket.getAddress().equals(mAddress)) {
                            data = datagramPacket.getData();
                            // Bytes 28 to 155 and 156 to 283 are decoded in the default charset;
                            // unused zero bytes in each field stay in the strings as NUL
                            // characters.
                            String mail = new String(data, 28, 128);
                            String msg = new String(data, 156, 128);
                            if (data.length != 0) {
                                String str = mail + "       " + msg;
                                System.out.println(str);
                                res = str;
                                break;
                            }
                        } else {
                            throw new IOException("unknown datagram");
                        }
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Also reached after any caught failure, so await returns once both threads end.
                countDownLatch.countDown();
            }
        }, "rcv").start();

        countDownLatch.await();

        if (socket != null) {
            socket.close();
        }

        return res;
    }

    /**
     * Single thread: the reply is read on the same socket that sent the request.
     */
    public String sendAndRcv2() throws InterruptedException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // No port given, so the system picks one; a reply addressed to the request's
                    // source port reaches this socket.
                    socket = new DatagramSocket();
                    socket.setSoTimeout(5000);
                    mAddress = InetAddress.getByName(IP);
                    DatagramPacket datagramPacket = new DatagramPacket(context, context.length, mAddress, DES_PORT);
                    socket.send(datagramPacket);
                    System.out.println("send");

                    byte[] data = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(data, data.length);
                    while (true) {
                        socket.receive(packet);
                        if (packet.getAddress().equals(mAddress)) {
                            data = packet.getData();
                            String mail = new String(data, 28, 128);
                            String msg = new String(data, 156, 128);
                            if (data.length != 0) {
                                String str = mail + "       " + msg;
                                System.out.println(str);
                                res = str;
                                break;
                            }
                        }else {
                            throw new IOException("unknown datagram");
                        }
                    }


                } catch (SocketException | UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                countDownLatch.countDown();
            }
        }).start();
        // The worker ends after the first reply from the expected address, a 5 s receive timeout,
        // or a packet from another address.
        countDownLatch.await();
        if (socket != null) {
            socket.close();
        }

        return res;
    }
}
