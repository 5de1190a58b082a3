/*
 * Presenter base shared by activities and fragments. Either init overload records its host, then
 * runs a fixed chain: onBeforeInit; initData, which places a ViewModel into the subclass field vm;
 * onInitView, which builds a view holder into the field vh from the host's root view;
 * initViewEvent; initDataEvent with the host as lifecycle owner; and onAfterInit. Later steps can
 * rely on vm and vh unless reflection failed, which the loaders only log. Exceptions that escape
 * the chain go to the app's uncaught handler instead of propagating.
 */
package com.pw.sdk.android.ext.commonui.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;

import com.pw.sdk.android.ext.utils.AppProjectUtil;
import com.pw.sdk.android.ext.utils.env.BizPackageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * android  fragment and activity presenter 基类
 */
public abstract class PresenterAndroidBase implements IPresenter {
    
    /**
     * Set by init(Fragment) and left null by init(FragmentActivity); findViewById and onInitView
     * use it to prefer the fragment's view over the activity window.
     */
    protected Fragment mFragment;//如果是fragment调用，则有值，否则null
    
    public FragmentActivity mFragmentActivity;
    
    /**
     * 无论是fragment的ui view还是activity的ui view都可以调用此方法
     */
    public <T extends View> T findViewById(int id) {
        // Returns null when the fragment has no view yet; because the cast is unchecked, a wrong T
        // fails at the caller's assignment.
        View parentView = mFragment != null ? mFragment.getView() : mFragmentActivity.getWindow().getDecorView();
        return (T) (parentView == null ? null : parentView.findViewById(id));
    }

    /**
     * android维度的初始化 流程方法
     */
    @Override
    public void init(FragmentActivity activity) {
        this.mFragmentActivity = activity;
        try {
            onBeforeInit();
            initData(activity);
            onInitView();
            
            this.initViewEvent();
            this.initDataEvent(this.mFragmentActivity);

            this.onAfterInit();
            
        } catch (Exception e) {
            AppLog.logError(" init(FragmentActivity activity) vm field has error==============" + e);
            // Only Exception is caught, so Errors still propagate to the caller.
            new AppProjectUtil.AppUncaughtHandler().uncaughtException(Thread.currentThread(),e);
        }
    }
    
    /**
     * 初始化viewmodel对象
     */
    @Override
    public void initData(FragmentActivity activity) {
        String className = BizPackageUtil.genVmPackageName(this.getClass());
        try {
            Class vmCls = Class.forName(className);
            Field vmField = this.getClass().getDeclaredField("vm");
            vmField.setAccessible(true);
            // Scoped to the activity, so the provider returns the same ViewModel instance for this
            // class while the activity's store lives, including to fragments that use the activity
            // as owner.
            ViewModelProvider vm = new ViewModelProvider(activity);
            vmField.set(this, vm.get(vmCls));
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            AppLog.logError(" initData(FragmentActivity activity) has error==============" + e);
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void onInitView() {
        View parentView = mFragment != null ? mFragment.getView() : mFragmentActivity.getWindow().getDecorView();
        String strVhClass = BizPackageUtil.getVhName(this.getClass());
        try {
            Class vhCls = Class.forName(strVhClass);
            Field vhField = this.getClass().getDeclaredField("vh");
            // The view holder class needs a constructor taking a single View; it receives the
            // fragment's view or the activity's decor view.
            Constructor constructors = vhCls.getDeclaredConstructor(View.class);
            vhField.setAccessible(true);
            vhField.set(this, constructors.newInstance(parentView));
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
            AppLog.logError("onInitView() has error==============" + e);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Fragment fragment) {
        String className = BizPackageUtil.genVmPackageName(this.getClass());
        try {
            Class vmCls = Class.forName(className);
            Field vmField = this.getClass().getDeclaredField("vm");
            vmField.setAccessible(true);
            // Scoped to the fragment, so this ViewModel is separate from the activity's and lasts
            // as long as the fragment's store.
            ViewModelProvider vm = new ViewModelProvider(fragment);
            vmField.set(this, vm.get(vmCls));
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            AppLog.logError(" initData(Fragment fragment) has error==============" + e);
            e.printStackTrace();
        }
    }

    //init(Fragment fragment)
    @Override
    public void init(Fragment fragment) {
        // Set before the chain runs, so findViewById works from onBeforeInit onward in the
        // fragment path too.
        this.mFragmentActivity = fragment.getActivity();
        this.mFragment = fragment;
        try {
            onBeforeInit();
            initData(fragment);
            onInitView();
            
            this.initViewEvent();
            // Passes the fragment itself as lifecycle owner, whereas the activity path passes the
            // activity.
            this.initDataEvent(fragment);

            this.onAfterInit();
            
        } catch (Exception e) {
            AppLog.logError(" init(Fragment fragment) has error==============" + e);
            new AppProjectUtil.AppUncaughtHandler().uncaughtException(Thread.currentThread(),e);
        }
    }
    
    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {}
    
    @Override
    public void initViewEvent() {}
    
    @Override
    public void onAfterInit() {}
    
    @Override
    public void onBeforeInit() {}
    
}
