package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One login to the app, stored with the user and app version
 * (written by AppLoginWriter, counted by InviteCheckerImpl).
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class AppLogin {
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    private long versionCode;
    private long createTime;
}
