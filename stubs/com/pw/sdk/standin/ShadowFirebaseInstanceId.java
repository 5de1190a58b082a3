package com.pw.sdk.standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.iid.Metadata;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Cloud Messaging's instance id (push tokens), which needs Google Play
 * services and Google's servers: a Robolectric shadow of FirebaseInstanceId that gives this
 * installation one instance id and push token, made here at random on first use and kept until
 * the test ends, so the app's code hands it on (PushTokenUploader -> setPushToken). No
 * request leaves this machine. Switched on by src/test/resources/robolectric.properties.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static String id;
    private static String token;

    @Implementation
    protected void __constructor__(FirebaseApp app, Metadata metadata, Executor a, Executor b,
            Provider<?> userAgent, Provider<?> heartBeat, FirebaseInstallationsApi installations) {
        // no Firebase app, Play services or network here
    }

    @Implementation
    protected static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            // The real getInstance needs an initialized default FirebaseApp; this one builds the
            // instance with every constructor argument null, so none is needed, and keeps it until
            // reset.
            instance = Shadow.newInstance(FirebaseInstanceId.class,
                    new Class<?>[]{FirebaseApp.class, Metadata.class, Executor.class, Executor.class,
                            Provider.class, Provider.class, FirebaseInstallationsApi.class},
                    new Object[]{null, null, null, null, null, null, null});
        }
        return instance;
    }

    @Implementation
    protected String getId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            }
            return id;
        }
    }

    @Implementation
    protected String getToken() {
        synchronized (ShadowFirebaseInstanceId.class) {
            // The real getToken may give null until a token has been fetched; here a token is
            // always given at once.
            if (token == null) {
                token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = getToken();
        // The task is complete when it is returned.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** Firebase hands this installation a new push token (as before onNewToken); returns it. */
    public static synchronized String renewToken() {
        token = null;
        return Shadow.<ShadowFirebaseInstanceId>extract(getInstance()).getToken();
    }

    @Resetter
    public static synchronized void reset() {
        instance = null;
        id = null;
        token = null;
    }
}
