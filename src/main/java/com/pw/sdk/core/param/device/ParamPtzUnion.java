/*
 * Holds three flags, unionLineNum, two picture path strings and strSysConfig, with Lombok
 * accessors. unionLineNum is 1 after the no-arg constructor, but the all-args constructor
 * overwrites it with the value passed in.
 */
package com.pw.sdk.core.param.device;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ParamPtzUnion {
    private boolean lensRotate;//云台模组旋转镜头
    private boolean upHoisting;
    private boolean tilt;//升降云台模组云台倾斜
    private int unionLineNum = 1;
    private String savePicDir;
    private String savePicPath;
    private String strSysConfig;
}
