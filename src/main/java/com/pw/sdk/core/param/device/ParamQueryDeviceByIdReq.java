/*
 * Holds a device id together with deviceType and ownType. The all-args constructor takes them in
 * that order.
 */
package com.pw.sdk.core.param.device;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class ParamQueryDeviceByIdReq {
    private int deviceId;
    private int deviceType;
    private int ownType;
}
