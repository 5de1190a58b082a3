package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One crash of the app, stored with the user and app version it happened under
 * (written by AppLoginRecorder, counted by InviteCheckerImpl).
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class AppCrash {
    @Id(autoincrement = true)
    private Long id;
    private long userId;
    private long versionCode;
    private long createTime;
}
