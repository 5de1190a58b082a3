/*
 * Shared greenDAO columns with Lombok accessors. The writers fill createTime with the insert
 * moment in milliseconds, and store playTime, podId and streamtype as passed.
 */
package app.invite.entity;

import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * The columns that the play records (play time, play delay, play without a picture) share.
 */
@Getter
@Setter
public abstract class UserPlayRecord {
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    private long versionCode;
    private long playTime;
    private String podId;
    private String streamtype;
    private long createTime;
}
