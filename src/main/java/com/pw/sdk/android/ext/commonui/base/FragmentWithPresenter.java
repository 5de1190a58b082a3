/*
 * Fragment base that mirrors the activity variant: it inflates a layout looked up for its class,
 * and once the view exists it creates a presenter by naming convention, stores it in a field named
 * presenter and calls its init(Fragment). Running both steps in onViewCreated lets the presenter
 * reach the fragment's root view. A one-shot idle handler then calls onAfterUIInited when the
 * message queue next goes idle.
 */
package com.pw.sdk.android.ext.commonui.base;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pw.sdk.android.ext.utils.env.BizPackageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FragmentWithPresenter extends Fragment {
    
    private static final String PRESENTER_NAME = "presenter";
    
    //---------------------------------------------------    创建presenter----------------------------------------------
    
    //获取presenter的类名称
    protected String genPresenterPackageName() {
        // Example: com.a.component.FragmentHome becomes com.a.presenter.PresenterHome, after the
        // first Fragment is stripped and component is swapped for presenter.
        String presenterClassName = getClass().getSimpleName().replaceFirst("Fragment", "");
        String presenterClass = getClass().getName().replaceFirst("component", "presenter").replace(getClass().getSimpleName(), "Presenter" + presenterClassName);
        return presenterClass;
    }
    
    //创建presenter
    protected void onCreatePresenter() {
        String strPresenterClass = genPresenterPackageName();
        try {
            Class presenterClass = Class.forName(strPresenterClass);
            // Looked up on the concrete subclass only, and the presenter needs a no-argument
            // constructor; any listed reflection error is printed and the field is left
            // unassigned.
            Field presenterField = getClass().getDeclaredField(PRESENTER_NAME);
            Constructor constructors = presenterClass.getDeclaredConstructor();
            presenterField.setAccessible(true);
            presenterField.set(this, constructors.newInstance());
        } catch (ClassNotFoundException | java.lang.InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    
    //设置contentview布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = BizPackageUtil.getLayoutRes(this.getClass());
        if (layout <= 0) {
            // No layout is registered for this class, so the fragment supplies no view.
            return null;
            
        }
        return inflater.inflate(layout, container, false);
    }
    
    protected void onInitPresenter() {
        String strPresenterClass = genPresenterPackageName();
        try {
            Class presenterClass = Class.forName(strPresenterClass);
            Field presenterField = getClass().getDeclaredField(PRESENTER_NAME);
            presenterField.setAccessible(true);
            Object presenterObj = presenterField.get(this);
            // Chooses the Fragment overload of init, found only if it is public.
            Method method = presenterClass.getMethod("init", Fragment.class);
            method.setAccessible(true);
            method.invoke(presenterObj, this);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        //创建presenter类
        onCreatePresenter();
        
        //初始化presenter类 执行
        onInitPresenter();
        
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                onAfterUIInited();
                // Returning false removes the handler after its first run, so the hook fires once
                // per onViewCreated.
                return false;
            }
        });
    }
    
    //ui绘制完成后，做一些其他操作
    protected void onAfterUIInited() {}
    
}
