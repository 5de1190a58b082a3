package com.pw.sdk.core.model;

/**
 * 4G device parameter entity class
 * Get the 4G device parameters sent by the device.
 */
public class PwMod4GDeviceParams {

    /**
     * Signal strength 0 marginalized 15 marginalized 31 strong 99 undetectable
     */
    private int RSSI;
    /**
     *      0- Unknown operator
     *      1- Telecom
     *      2- MVNO
     *      3- China Mobile
     *      4-Education network
     *      5- Chinese MVNO
     */
    private int oper;
    /**
     * Network status 0
     */
    private String technology;
    /**
     * SIM subscriber identity number
     */
    private String imsi;
    /**
     * International mobile device identity number
     */
    private String cgsn;
    /**
     * 服务器IP
     */
    private int[] reserve1;
    /**
     * Service center
     */
    private String reserve2;
    /**
     * GPRS connection status
     */
    private String reserve3;

    /**
     * Gets the signal strength to determine that the 4G signal is TRUE
     * @return  0 edge 15 edge 31 strong 99 undetectable
     */
    public int getRSSI() {
        // Besides 0–31, 99 means the signal could not be measured, so treat it separately from
        // real strengths.
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    /**
     * The reserve1 array is stored by reference, not copied.
     */
    public PwMod4GDeviceParams(int RSSI, int oper, String technology, String imsi, String cgsn, int[] reserve1, String reserve2, String reserve3) {
        this.RSSI = RSSI;
        this.oper = oper;
        this.technology = technology;
        this.imsi = imsi;
        this.cgsn = cgsn;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
    }

    public PwMod4GDeviceParams() {
    }

    /**
     * Gets the operator
     */
    public int getOper() {
        // The codes follow PwConstNetOper, so 6 and 17 can also appear.
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }


    /**
     * Get network status
     *          0：No.
     *          1：GPRS
     *          2：EDGE
     *          3：WCDMA
     *          4：HSDPA
     *          5：HSDUPA
     *          6：HSDPAand HSDUPA
     * @return
     */
    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    /**
     * SIM subscriber identity number
     * @return
     */
    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * International mobile device identity number
     * @return
     */
    public String getCgsn() {
        return cgsn;
    }

    public void setCgsn(String cgsn) {
        this.cgsn = cgsn;
    }

    /**
     * Server IP
     * @return
     */
    public int[] getReserve1() {
        // Returns the stored array itself; writes by the caller change this object.
        return reserve1;
    }

    public void setReserve1(int[] reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Service center: center phone number, if it is empty, it is unknown
     * @return
     */
    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    /**
     * GPRS Connection status: 1- GPRS Connection: 0- NO GPRS Connection
     * @return
     */
    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    @Override
    public String toString() {
        // Leaves out the reserve fields.
        return "RSSI:" + RSSI + ", oper:" + oper +
                ", technology:" + technology + ", imsi:" + imsi +
                ", cgsn:" + cgsn;
    }
}
