/*
 * A plain greenDAO row with Lombok accessors and the no-argument constructor that entity loading
 * needs. The boxed Long id stays null until insert assigns an autoincrement value.
 */
package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Settings of one invite-prompt event and the times it was armed and shown (InviteCommentStoreImpl).
 * Trigger and delay are in minutes; 0 in a time means not yet.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class AppInviteComment {
    @Id(autoincrement = true)
    private Long id;
    private String eventName;
    private int delay;
    private int trigger;
    private String state;
    private int weight;
    private long versionCode;
    private long userId;
    private long createTime;
    private long alertTime;
}
