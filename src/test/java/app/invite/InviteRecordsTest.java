/*
 * Drives the invite checker and comment store through real database writes. Login and play records
 * make canInvite true until an AppLoginRecorder record follows them. A saved event config is
 * offered only after markCreated and stops being offered after markAlerted.
 */
package app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.invite.api.InviteCommentStore;
import app.invite.impl.AppLoginRecorder;
import app.invite.impl.AppLoginWriter;
import app.invite.impl.InviteCheckerImpl;
import app.invite.impl.InviteCommentStoreImpl;
import app.invite.impl.UserPlayTimeWriter;

import com.pw.sdk.android.ext.utils.GreenDaoUtil;
import com.pw.sqlite.dao.DaoSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The records behind the invite prompt, written and read back by the app's own stores on the
 * app's database, opened as GreenDaoUtil opens it; each read goes through a newly opened session,
 * as after a restart of the app, so it comes from the database and not from the session's cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InviteRecordsTest {
    private static final long VERSION = 11123;
    private static final long USER = 42;

    private DaoSession session;

    @Before
    public void openDatabase() {
        InviteCheckerImpl.release();
        reopen();
    }

    private void reopen() {
        GreenDaoUtil.initGreenDao(RuntimeEnvironment.getApplication());
        session = GreenDaoUtil.getDaoSession();
    }

    @Test
    public void twentyLoginsAndPlaysAllowTheInviteUntilACrashIsStored() throws Exception {
        // Twenty rounds of a login record and a play-time record, all for one version and one
        // user.
        for (int i = 0; i < 20; i++) {
            AppLoginWriter.getInstance().insertAppLogin(session, VERSION, USER);
            UserPlayTimeWriter.getInstance().insertUserPlayTime(session, VERSION, USER, 7, "mac", "param");
        }
        reopen();
        assertTrue(InviteCheckerImpl.getInstance().canInvite(session, VERSION, USER));

        // The pause puts a few milliseconds between the AppLoginRecorder record and the twenty
        // rounds written before it.
        Thread.sleep(5);
        AppLoginRecorder.getInstance().insertAppLogin(session, VERSION, USER);

        reopen();
        // A single AppLoginRecorder record after them is enough to turn canInvite false.
        assertFalse(InviteCheckerImpl.getInstance().canInvite(session, VERSION, USER));
    }

    @Test
    public void aSavedEventIsOfferedOnceArmedAndNotAgainWithinItsDelay() throws Exception {
        InviteCommentStore store = InviteCommentStoreImpl.getInstance();
        store.saveConfig(session,
                new JSONObject("{\"firstPlay\":{\"delay\":60,\"trigger\":0,\"state\":\"enable\",\"weight\":1}}"),
                VERSION, USER);
        // Saving the config alone arms nothing: no event is offered until markCreated.
        assertNull(store.getEventToAlert(session, VERSION, USER));

        store.markCreated(session, VERSION, USER);
        // The pause gives the created mark a few milliseconds before the query.
        Thread.sleep(5);
        reopen();
        assertEquals("firstPlay", store.getEventToAlert(session, VERSION, USER));

        store.markAlerted(session, "firstPlay");
        reopen();
        // After markAlerted the same event is not offered again, well within its delay of 60.
        assertNull(store.getEventToAlert(session, VERSION, USER));
    }
}
