/*
 * Carries a device id, a device serial and a key. deviceId and deviceSn have Lombok accessors but
 * firstKey has none, so firstKey can only be set through a constructor. The all-args constructor
 * order is deviceId, firstKey, deviceSn.
 */
package com.pw.sdk.core.param.device;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class ParamEncrypt {
    @Getter
    @Setter
    private int deviceId;
    private String firstKey;
    @Getter
    @Setter
    private String deviceSn;

    public ParamEncrypt(String firstKey) {
        this.firstKey = firstKey;
    }
}
