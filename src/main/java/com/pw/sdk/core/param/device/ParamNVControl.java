/*
 * Holds one device and user's light settings: mode, spotLight, infraredLight and spotlightLevel,
 * with Lombok getters, setters and a no-arg constructor. The three explicit constructors each fill
 * fewer fields than the one before, and any field a constructor skips stays 0.
 */
package com.pw.sdk.core.param.device;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class ParamNVControl {
    private int deviceId;
    private int userId;
    private int mode;
    private int spotLight;
    private int infraredLight;
    private int spotlightLevel;

    public ParamNVControl(int deviceId, int userId, int mode, int spotLight, int infraredLight, int spotlightLevel) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.mode = mode;
        this.spotLight = spotLight;
        this.infraredLight = infraredLight;
        this.spotlightLevel = spotlightLevel;
    }

    /**
     * Leaves spotlightLevel at 0. Use the six-argument form or setSpotlightLevel when the level
     * matters.
     */
    public ParamNVControl(int deviceId, int userId, int mode, int spotLight, int infraredLight) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.mode = mode;
        this.spotLight = spotLight;
        this.infraredLight = infraredLight;
    }

    /**
     * Sets only the two ids. mode, spotLight, infraredLight and spotlightLevel stay 0 until their
     * setters run.
     */
    public ParamNVControl(int deviceId, int userId) {
        this.deviceId = deviceId;
        this.userId = userId;
    }

    /**
     * This method is written by hand and lists each of the six fields, so a new field must be
     * added here to appear in the output.
     */
    @Override
    public String toString() {
        return "ParamNVControl{deviceId=" + deviceId + ", userId=" + userId + ", mode=" + mode + ", spotLight="
                + spotLight + ", infraredLight=" + infraredLight + ", spotlightLevel=" + spotlightLevel + "}";
    }
}
