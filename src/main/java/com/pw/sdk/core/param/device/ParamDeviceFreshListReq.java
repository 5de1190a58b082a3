/*
 * Holds paging and sorting inputs for a device list request. The all-args constructor takes
 * deviceType, ownType, offset, count, orderBy, desc, userName in field order, and desc is an int,
 * not a boolean.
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
public class ParamDeviceFreshListReq {
    private int deviceType;
    private int ownType;
    private int offset;
    private int count;
    private int orderBy;
    private int desc;
    private String userName;
}
