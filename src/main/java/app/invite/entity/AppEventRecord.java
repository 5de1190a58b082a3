/*
 * greenDAO columns with Lombok getters and setters. The boxed Long id is null until insert assigns
 * the autoincrement value.
 */
package app.invite.entity;

import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * The columns that the app's event records (a login, a crash) share: the user and app version it happened under.
 */
@Getter
@Setter
public abstract class AppEventRecord {
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    private long versionCode;
    private long createTime;
}
