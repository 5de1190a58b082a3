package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One live stream that was played, for the invite rules.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class UserPlayTime {
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    private long versionCode;
    private long playTime;
    private String podId;
    private String streamtype;
    private long createTime;
}
