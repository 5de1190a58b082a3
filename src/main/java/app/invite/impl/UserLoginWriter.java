/*
 * A lazily created singleton with double-checked locking and no other state. release drops the
 * instance, so the next getInstance builds a new one.
 */
package app.invite.impl;

/**
 * Singleton for the user-login records, released with the other record writers at logout.
 */
public class UserLoginWriter {
    /**
     * volatile so that a thread seeing a non-null instance also sees it fully constructed.
     */
    private static volatile UserLoginWriter instance = null;


    private UserLoginWriter() {

    }

    public static void release() {
        if (instance != null) {
            synchronized (UserLoginWriter.class) {
                if (instance != null)
                    instance = null;
            }
        }
    }

    public static UserLoginWriter getInstance() {
        if (instance == null) {
            synchronized (UserLoginWriter.class) {
                if (instance == null) {
                    instance = new UserLoginWriter();
                }
            }
        }
        return instance;
    }

}//end of class
