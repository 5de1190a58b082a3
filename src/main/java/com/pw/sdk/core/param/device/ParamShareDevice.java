/*
 * Holds the strings needed to share a device, with Lombok accessors. The all-args order is
 * deviceSn, userServerName, shareUserName, ownerPass, partnerKey, and since all are strings, a
 * wrong order still compiles.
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
public class ParamShareDevice {
    private String deviceSn;
    private String userServerName;
    private String shareUserName;
    private String ownerPass;
    private String partnerKey;
}
