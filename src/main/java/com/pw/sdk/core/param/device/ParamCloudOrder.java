/*
 * Holds one device's id, timeOff and three flags, with Lombok accessors. The all-args constructor
 * takes deviceId, timeOff, uploadEnabled, onLine, forceFromServer in that order, so the three
 * booleans are easy to swap.
 */
package com.pw.sdk.core.param.device;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ParamCloudOrder {
    private int deviceId;
    private int timeOff;
    private boolean uploadEnabled;
    private boolean onLine;
    private boolean forceFromServer;
}
