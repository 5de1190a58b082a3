/*
 * PagerAdapter over a caller-supplied list of ready-made views. instantiateItem adds the view at
 * that position to the container and tells an optional OnItemInstantiateListener. destroyItem only
 * detaches the view, so the same view object returns each time its page is rebuilt. getView
 * returns the view for a position, or null when the list is null or the index is past its end.
 */
package com.pw.app.ipcpro.component.main.appsetting.album;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AdapterViewPager extends PagerAdapter {
    private final String TAG = AdapterViewPager.class.getSimpleName();
    private List<View> views;
    private OnItemInstantiateListener onItemInstantiateListener;

    public AdapterViewPager(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "destroyItem:" + position);
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // The list must be non-null here, because its size is read directly.
        return views.size();
    }


    public View getView(int position){
        if(views != null && views.size() > position){
            return views.get(position);
        }else{
            return null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG, "instantiateItem:" + position);
        // Exceptions from addView, such as a view that still has a parent, or from the listener
        // are printed and swallowed. The view is still returned, so ViewPager keeps tracking the
        // page.
        try{
            container.addView(views.get(position));
            if(onItemInstantiateListener != null){
                onItemInstantiateListener.onInstantiate(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return views.get(position);
    }

    public void setOnItemInstantiateListener(OnItemInstantiateListener onItemInstantiateListener) {
        this.onItemInstantiateListener = onItemInstantiateListener;
    }

    public interface OnItemInstantiateListener{
        void onInstantiate(int position);
    }
}
