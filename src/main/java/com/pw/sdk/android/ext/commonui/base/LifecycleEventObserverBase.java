/*
 * Adapts LifecycleEventObserver to one empty overridable hook per lifecycle event, so subclasses
 * override only the events they need. onStateChanged maps each event to its hook and, for owners
 * whose simple class name starts with Fragment, logs the transition first.
 */
package com.pw.sdk.android.ext.commonui.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;

public abstract class LifecycleEventObserverBase implements LifecycleEventObserver {
    
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        String activityFragmentSName = source.getClass().getSimpleName();
        //是否是fragment
        boolean isFragment = activityFragmentSName.startsWith("Fragment");
        
        switch (event) {
            case ON_CREATE:
                if(isFragment)
                    AppLog.logFormat("[Lifecycle]%s:onCreated",activityFragmentSName);
                onCreate();
                break;
            case ON_START:
                if(isFragment)
                    AppLog.logFormat("[Lifecycle]%s:onStarted",activityFragmentSName);
                onStart();
                break;
            case ON_RESUME:
                if(isFragment)
                    AppLog.logFormat("[Lifecycle]%s:onResumed",activityFragmentSName);
                onResume();
                break;
            case ON_PAUSE:
                if(isFragment)
                    AppLog.logFormat("[Lifecycle]%s:onPaused",activityFragmentSName);
                onPause();
                break;
            case ON_STOP:
                if(isFragment)
                    AppLog.logFormat("[Lifecycle]%s:onStopped",activityFragmentSName);
                onStop();
                break;
            case ON_DESTROY:
                if(isFragment)
                    AppLog.logFormat("[Lifecycle]%s:onDestroyed",activityFragmentSName);
                onDestroy();
                break;
            // ON_ANY is dispatched to onAny without a log line.
            case ON_ANY:
                onAny();
                break;
        }
    }
    
    /**
     * The default hooks do nothing, so an override needs no super call.
     */
    public void onCreate() {}
    
    public void onStart() {}
    
    public void onResume() {}
    
    public void onPause() {}
    
    public void onStop() {}
    
    public void onDestroy() {}
    
    public void onAny() { }
}
