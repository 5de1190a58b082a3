/*
 * Activity base that builds a presenter by naming convention and wires it to the activity through
 * reflection. onCreate runs a hook, creates the presenter into a field named presenter on the
 * concrete subclass, sets the layout, then calls the presenter's init(FragmentActivity). The
 * presenter is initialised after setContentView, so it sees an inflated view tree when it looks up
 * views. The listed reflection failures are printed and swallowed, so a missing presenter class or
 * field leaves the activity running without one.
 */
package com.pw.sdk.android.ext.commonui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.pw.sdk.android.ext.utils.env.BizPackageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ActivityWithPresenter extends ActivityTheme {
    
    private static final String PRESENTER_NAME = "presenter";
    private static final String PRESENTER_METHOD_INIT = "init";
    
    //---------------------------------------------------    创建presenter----------------------------------------------
    
    //创建presenter
    private void onCreatePresenter() {
        String strPresenterClass = genPresenterPackageName();
        try {
            Class presenterClass = Class.forName(strPresenterClass);
            // getDeclaredField searches only the concrete subclass, so the field must be declared
            // there, not inherited; the presenter class also needs a no-argument constructor.
            Field presenterField = getClass().getDeclaredField(ActivityWithPresenter.PRESENTER_NAME);
            Constructor constructors = presenterClass.getDeclaredConstructor();
            presenterField.setAccessible(true);
            presenterField.set(this, constructors.newInstance());
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    
    //获取presenter的类名称
    protected String genPresenterPackageName() {
        // Example: com.a.component.ActivityLogin gives Login here, then
        // com.a.presenter.ActivityLogin, then com.a.presenter.PresenterLogin.
        String presenterClassName = getClass().getSimpleName().replaceFirst("Activity", "");
        String presenterClass = getClass().getName().replaceFirst("component", "presenter").replace(getClass().getSimpleName(), "Presenter" + presenterClassName);
        return presenterClass;
    }
    
    //获取presnter成员对象
    protected Object getPresenterField() {
        Object obj = null;
        try {
            Field field = getClass().getDeclaredField(PRESENTER_NAME);
            field.setAccessible(true);
            obj = field.get(this);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        onBeforeInitPresenter();
        
        //创建presenter类
        onCreatePresenter();
        
        //设置contentview布局
        onSetContentView();
        
        //初始化presenter类 执行
        onInitPresenter();
    }
    
    protected void onInitPresenter() {
        Object presenterObj = getPresenterField();
        // Null when creation failed or the field was never set; init is then skipped.
        if (presenterObj == null) {return;}
        String strPresenterClass = genPresenterPackageName();
        try {
            Class presenterClass = Class.forName(strPresenterClass);
            // Selects the FragmentActivity overload of init, which getMethod finds only if it is
            // public.
            Method method = presenterClass.getMethod(PRESENTER_METHOD_INIT, FragmentActivity.class);
            method.setAccessible(true);
            method.invoke(presenterObj, this);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    //设置contentview布局
    protected void onSetContentView() {
        int layout = BizPackageUtil.getLayoutRes(getClass());
        // A non-positive id means no layout is registered for this class, so no content view is
        // set.
        if (layout <= 0) {
            return;
        }
        setContentView(layout);
    }
    
    //在页面初始化前可以一些其他操作，比如判断页面权限  默认为空实现
    protected void onBeforeInitPresenter() {}
    
}
