/*
 * Caches SurfaceView instances so that the same key returns the same view across calls, using
 * three separate maps: one keyed by request id, one by group and device id, and one by device id
 * for control play. Each get method is a synchronized get-or-create. An id of 0 skips the cache
 * and returns a fresh view that is never stored. The remove methods only drop map entries and do
 * not detach views from their parents. Detaching is done separately through removeFromParent.
 */
package com.pw.sdk.android.ext.widget.manager;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import base.common.log.AppLog;

import com.pw.sdk.android.biz.ObjectUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SurfaceViewManager {

    /**
     * The nested holder class is initialized only on the first call, and JVM class initialization
     * guarantees that exactly one instance is created.
     */
    public static SurfaceViewManager getInstance() {
        return SurfaceViewHolder.INSTANCE;
    }

    static class SurfaceViewHolder {
        private static  SurfaceViewManager INSTANCE = new SurfaceViewManager();
    }

    private SurfaceViewManager() {

    }

    /**
     * Keyed by requestId; read and written only by getSurfaceView and removeSurfaceView.
     */
    private Map<Integer, SurfaceView> deviceSurfaceViewMap = new ConcurrentHashMap<>();

    /**
     * Keys come from getMapKey, so group 3 with device 7 is stored under "3:7".
     */
    private Map<String, SurfaceView> groupDeviceSurfaceViewMap = new ConcurrentHashMap<>();

    /**
     * Keys come from getControlPlayMapKey, so device 7 maps to "control:7", giving that device a
     * view separate from its group views.
     */
    private Map<String, SurfaceView> controlDeviceSurfaceViewMap = new ConcurrentHashMap<>();




    private String getControlPlayMapKey(int deviceId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("control");
        stringBuffer.append(":");
        stringBuffer.append(deviceId);
        return stringBuffer.toString();
    }


    /**
     * removeGroupSurfaceView(int, Context) matches on the "groupId:" prefix of this key, so
     * changing the separator breaks whole-group removal.
     */
    private String getMapKey(int groupId, int deviceId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(groupId);
        stringBuffer.append(":");
        stringBuffer.append(deviceId);
        return stringBuffer.toString();
    }

    /**
     * Only empties the three maps; the singleton stays, and views already attached to a layout
     * remain attached.
     */
    public void clearInstance() {
        deviceSurfaceViewMap.clear();
        groupDeviceSurfaceViewMap.clear();
        controlDeviceSurfaceViewMap.clear();
    }

    /**
     * Being synchronized makes the lookup and put one step with respect to the other synchronized
     * methods, so two callers for the same device get the same view. For example, a second call
     * with device 7 finds "control:7" and returns the cached view.
     */
    public synchronized SurfaceView getControlPlaySurfaceView(int deviceId, Context context) {
        if (deviceId == 0) {
            AppLog.error("getSurfaceView deviceId = 0");
            return new SurfaceView(context);
        }
        String tempKey = getControlPlayMapKey(deviceId);
        SurfaceView view = controlDeviceSurfaceViewMap.get(tempKey);
        if (ObjectUtil.isNull(view)) {
            view = new SurfaceView(context);
            controlDeviceSurfaceViewMap.put(tempKey, view);

            AppLog.info("getSurfaceView deviceId = %d new SurfaceView", deviceId);
        } else {
            AppLog.info("getSurfaceView deviceId = %d from cacheMap", deviceId);
        }
        return view;

    }

    public synchronized SurfaceView getGroupSurfaceView(int groupId, int deviceId, Context context) {
        // A zero in either id returns a new view on every call, so two calls with groupId 0 yield
        // two different instances, neither of them cached.
        if (groupId == 0 || deviceId == 0) {
            AppLog.warn("getGroupSurfaceView deviceId = %d,groupId = %d", deviceId, groupId);
            return new SurfaceView(context);
        }
        String tempKey = getMapKey(groupId, deviceId);

        AppLog.info("getGroupSurfaceView map key %s", tempKey);
        SurfaceView view = groupDeviceSurfaceViewMap.get(tempKey);
        if (ObjectUtil.isNull(view)) {
            view = new SurfaceView(context);
            groupDeviceSurfaceViewMap.put(tempKey, view);

            AppLog.info("getGroupSurfaceView deviceId = %d,groupId=%d new SurfaceView", deviceId, groupId);
        } else {
            AppLog.info("getGroupSurfaceView deviceId = %d ,groupId=%d from cacheMap", deviceId, groupId);
        }
        return view;
    }

    /**
     * @param requestId 从requestId 可以拿到活好的控件
     * @param context   上下文
     * @return SurfaceView
     */
    public synchronized SurfaceView getSurfaceView(int requestId, Context context) {
        // A requestId of 0 gets an uncached view; removeSurfaceView also ignores 0, so such views
        // are never tracked.
        if (requestId == 0) {
            AppLog.error("getSurfaceView deviceId = 0");
            return new SurfaceView(context);
        }
        SurfaceView view = deviceSurfaceViewMap.get(requestId);
        if (ObjectUtil.isNull(view)) {
            view = new SurfaceView(context);
            deviceSurfaceViewMap.put(requestId, view);
            AppLog.info("getSurfaceView deviceId = %d new SurfaceView", requestId);
        } else {
            AppLog.info("getSurfaceView deviceId = %d from cacheMap", requestId);
        }
        return view;
    }

    /**
     * Detaching lets a cached view be added to a new layout. Nothing happens when the view is
     * null, has no parent, or its parent is not a ViewGroup.
     */
    public void removeFromParent(View surfaceView) {
        if (surfaceView == null) {
            return;
        }
        ViewParent parent = surfaceView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(surfaceView);
        }
    }

    public void removeGroupSurfaceView(int groupId, Context context) {
        if (groupId == 0) {
            return;
        }
        Set<String> keySet = groupDeviceSurfaceViewMap.keySet();
        // The keySet of a ConcurrentHashMap may be modified while iterating without a
        // ConcurrentModificationException.
        for (String key : keySet) {
            // The trailing colon keeps groups apart: for group 1 the prefix "1:" does not match
            // "12:5".
            if (key.startsWith(groupId + ":")) {
                groupDeviceSurfaceViewMap.remove(key);
            }
        }
    }

    public void removeGroupSurfaceView(int groupId, int deviceId, Context context) {
        if (groupId == 0) {
            return;
        }
        // No entry exists for a deviceId of 0, because getGroupSurfaceView never stores keys with
        // a zero id.
        String tempKey = getMapKey(groupId, deviceId);
        groupDeviceSurfaceViewMap.remove(tempKey);
    }


    public synchronized void removeSurfaceView(int deviceId, Context context) {
        if (deviceId == 0) {
            return;
        }
        deviceSurfaceViewMap.remove(deviceId);
    }

    /**
     * Pre-creates and caches the view without returning it; a later getGroupSurfaceView with the
     * same ids returns this instance.
     */
    public void setGroupDeviceSurfaceViewMap(int groupId, int deviceId, Context context) {
        if (groupId == 0 || deviceId == 0) {
            return;
        }
        String tempKey = getMapKey(groupId, deviceId);
        SurfaceView view = groupDeviceSurfaceViewMap.get(tempKey);
        if (ObjectUtil.isNull(view)) {
            view = new SurfaceView(context);
            groupDeviceSurfaceViewMap.put(tempKey, view);
        }
    }


}
