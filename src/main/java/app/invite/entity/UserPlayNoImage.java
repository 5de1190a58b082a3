package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One live stream that was slow to show a picture, for the invite rules.
 */
@Entity
public class UserPlayNoImage extends UserPlayRecord {
}
