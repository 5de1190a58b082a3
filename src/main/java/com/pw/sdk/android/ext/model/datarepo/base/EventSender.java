/*
 * Broadcasts a message code to a map of observer handlers that are held by weak references, so
 * observers that have been garbage collected are skipped rather than kept alive. The three
 * overloads differ only in the payload: none, an int in arg1, or an object in obj. Entries that
 * are missing, or whose handler is gone, stay in the map, since nothing here removes them. Each
 * handler receives the message through its own queue, so delivery is asynchronous.
 */
package com.pw.sdk.android.ext.model.datarepo.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class EventSender {

    public static void send(Map<String, WeakReference<Handler>> observers, int what) {
        if (observers == null || observers.isEmpty()) {
            return;
        }

        Iterator<String> iterator = observers.keySet().iterator();
        while (iterator.hasNext()) {
            WeakReference<Handler> signal = observers.get(iterator.next());
            if (signal == null) continue;

            Handler observer = signal.get();
            if (observer == null) continue;

            observer.sendEmptyMessage(what);
        }
    }

    public static void send(Map<String, WeakReference<Handler>> observers, int what, int arg1) {
        if (observers == null || observers.isEmpty()) {
            return;
        }
        Iterator<String> iterator = observers.keySet().iterator();
        while (iterator.hasNext()) {
            WeakReference<Handler> signal = observers.get(iterator.next());
            if (signal == null) continue;

            Handler observer = signal.get();
            if (observer == null) continue;

            // Builds a new Message for each observer, because a Message queued on one Handler
            // cannot be sent again to another.
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            observer.sendMessage(msg);
        }
    }

    public static void send(Map<String, WeakReference<Handler>> observers, int what, Object obj) {
        if (observers == null || observers.isEmpty()) {
            return;
        }
        Iterator<String> iterator = observers.keySet().iterator();
        while (iterator.hasNext()) {
            WeakReference<Handler> signal = observers.get(iterator.next());
            if (signal == null) continue;

            Handler observer = signal.get();
            if (observer == null) continue;

            // As above, each observer gets its own Message, but all of them share the same obj
            // reference.
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            observer.sendMessage(msg);
        }
    }

}
