/*
 * Holds the network settings of a device reached without a network connection (MAC, IP, gateway,
 * subnet mask, TCP port, product type) on top of PwDevice. It also serves as a list entry of fixed
 * item type 3 with a playing flag and an id built from that type and the device id.
 */
package com.pw.sdk.android.ext.model.base.item;

import com.pw.sdk.core.model.PwDevice;

public class ModelNoNetDevice extends PwDevice implements PlayMultiItemEntity {
    private String  mac;
    private String  ip;
    private String  gateway;
    private String  submask;
    private int     tcpport;
    private String  productType;

    @Override
    public int getItemType() {
        // Fixed type 3 sets this entry apart from other PlayMultiItemEntity types in the same
        // list, and getTagLongId builds on it.
        return 3;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String getMac() {
        return mac;
    }

    public String getProductType() {
        return productType;
    }

    public String getSubmask() {
        return submask;
    }

    /**
     * 条目类型与 deviceId 合并为唯一 id
     */
    @Override
    public long getTagLongId() {
        // The L suffix makes the product a long before the add; for example, device 42 gives 3 *
        // 10000000000 + 42 = 30000000042. Ids of different item types stay apart as long as device
        // ids lie between 0 and 9999999999.
        return getItemType() * 10000000000L + getDeviceId();
    }

    public int getTcpport() {
        return tcpport;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public void setPlaying(boolean playing) {
        mPlaying = playing;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public void setTcpport(int tcpport) {
        this.tcpport = tcpport;
    }

    @Override
    public String toString() {
        return "{" +
                "mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", gateway='" + gateway + '\'' +
                ", submask='" + submask + '\'' +
                ", tcpport=" + tcpport +
                ", productType='" + productType + '\'' +
                '}';
    }

    /**
     * Starts false and changes only through setPlaying; toString leaves it and the device id out.
     */
    private boolean mPlaying;

}
