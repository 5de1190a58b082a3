package com.pw.sdk.android.ext.commonui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * Presenter contract; the base class's init overloads call onBeforeInit, initData, onInitView,
 * initViewEvent, initDataEvent and onAfterInit, in that order.
 */
public interface IPresenter {
    
    //注册 view model 勾子
    void init(FragmentActivity activity);
    
    //注册 view model 勾子
    void init(Fragment fragment);
    
    /**
     * 初始化model(vm) 数据
     */
    void initData(FragmentActivity activity);
    
    /**
     * 初始化model(vm) 数据
     */
    void initData(Fragment fragment);
    
    /**
     * 初始化view(vh) 相关
     */
    void onInitView();
    
    /**
     * 在初始化ui前可以做一些额外的操作 业务权限判断等
     */
    void onBeforeInit();
    
    /**
     * 初始化view相关绑定事件
     */
    void initViewEvent();
    
    /**
     * 初始化model(vm) 绑定变量事件 动态调用
     */
    void initDataEvent(LifecycleOwner lifecycleOwner);
    
    /**
     * 全部初始化完毕后 在做一些额外的操作
     */
    void onAfterInit();
    
    
}
