/*
 * greenDAO row with Lombok accessors and a no-argument constructor. operatorType holds
 * InviteConstants codes: 1 for going to the market after accepting, 2 for declining.
 */
package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The user's last answer to the invite prompt for one app version (written by UserInviteWriter).
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class AppUserInvite {
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    private long versionCode;
    private int operatorType;
    private long createTime;
    private long updateTime;
}
