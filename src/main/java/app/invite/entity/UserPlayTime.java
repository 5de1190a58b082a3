package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One live stream that was played, for the invite rules.
 */
@Entity
public class UserPlayTime extends UserPlayRecord {
}
