package app.invite.common;

/**
 * Rules and record values of the invite prompt (asking the user to rate the app) and of the play
 * statistics it rests on.
 */
public class InviteConstants {
    /** Operator type of an AppUserInvite row: the user went to the market from the prompt. */
    public static final int GOTO_MARKET = 1;
    /** The user accepted the prompt, which takes them to the market. */
    public static final int INVITE_ACCEPTED = GOTO_MARKET;
    /** The user declined the prompt. */
    public static final int INVITE_REJECTED = 2;

    /** After a declined prompt, no new one for this long: 7 days. */
    public static final long M_CLICK_CANCEL_NEXT_MS = 7L * 24 * 60 * 60 * 1000;
    /** Logins and plays count only inside this window back from now: 30 days. */
    public static final long QUERY_WINDOW_MS = 30L * 24 * 60 * 60 * 1000;

    /** A live stream more than this far behind the phone's clock is recorded as delayed. */
    public static final long DELAY_LOGGER = 5 * 1000L;
    /** A stream time more than this far from the phone's clock, either way, is recorded as delayed. */
    public static final long DELAY_TIME_MS = 5 * 1000L;
    /** A stream whose first picture takes longer than this is recorded as slow to show a picture. */
    public static final long NO_IMAGE_TIME_MS = 10 * 1000L;
}
