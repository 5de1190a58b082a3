package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One live stream that showed a delay, for the invite rules.
 */
@Entity
public class UserPlayDelay extends UserPlayRecord {
}
