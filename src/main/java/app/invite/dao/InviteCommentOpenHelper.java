/*
 * Database open helper whose upgrade step only makes sure the invite-comment table exists. Other
 * tables and existing rows are left as they are.
 */
package app.invite.dao;

import android.content.Context;

import com.pw.sqlite.dao.AppInviteCommentDao;
import com.pw.sqlite.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class InviteCommentOpenHelper extends DaoMaster.OpenHelper {
    public InviteCommentOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if(oldVersion!=newVersion){
            // The true flag makes greenDAO's createTable skip a table that already exists, so the
            // step is harmless for any version change.
            AppInviteCommentDao.createTable(db, true);
    }
    }}
