package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One login to the app, stored with the user and app version
 * (written by AppLoginWriter, counted by InviteCheckerImpl).
 */
@Entity
public class AppLogin extends AppEventRecord {
}
