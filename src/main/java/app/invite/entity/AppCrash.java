package app.invite.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One crash of the app, stored with the user and app version it happened under
 * (written by AppLoginRecorder, counted by InviteCheckerImpl).
 */
@Entity
public class AppCrash extends AppEventRecord {
}
