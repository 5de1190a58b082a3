package com.pw.sdk.core.model;

/**
 * Device feature information
 */
public class PwDeviceFuncFeatures {

    /**
     * Whether the device supports sending stop PTZ rotation instruction
     */
    private boolean supportStopPanCtlOper;

    /**
     * False unless set, so devices are assumed not to take the stop command.
     */
    public boolean isSupportStopPanCtlOper() {
        return supportStopPanCtlOper;
    }

    public void setSupportStopPanCtlOper(boolean supportStopPanCtlOper) {
        this.supportStopPanCtlOper = supportStopPanCtlOper;
    }

    @Override
    public String toString() {
        return "PwDeviceFuncFeatures{" +
                "supportStopPanCtlOper=" + supportStopPanCtlOper +
                '}';
    }
}
