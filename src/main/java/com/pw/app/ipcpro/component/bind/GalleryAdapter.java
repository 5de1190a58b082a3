/*
 * A pager adapter that shows four Wi-Fi setup images, using a Chinese set when the locale language
 * is zh and an English set otherwise. Each page rebuilds the image list for the current locale,
 * inflates an item layout, and loads its image through Glide with a rounded-corner transform and
 * memory caching skipped. destroyItem removes the same view that instantiateItem adds, and
 * isViewFromObject uses that view as the page key.
 */
package com.pw.app.ipcpro.component.bind;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import base.common.log.AppLog;


import com.app3600eyes.R;
import com.bumptech.glide.Glide;
import com.pw.sdk.android.ext.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends PagerAdapter {
    /**
     * Holds the four resource ids for the current language and is refilled on every
     * instantiateItem call.
     */
    private List<Integer> imgRes = new ArrayList<>();

    /**
     * Rounds to the nearest pixel. At density 2.0, 20 dp gives 40.5, which the int cast truncates
     * to 40.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void setImgRes(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        AppLog.log("setImgRes:" + "language : " + language);
        // Clearing first keeps the list at four entries instead of growing by four with each page
        // built.
        imgRes.clear();
        if ("zh".equals(language)) {

            imgRes.add(R.mipmap.img_set_wifi_cn_1);
            imgRes.add(R.mipmap.img_set_wifi_cn_2);
            imgRes.add(R.mipmap.img_set_wifi_cn_3);
            imgRes.add(R.mipmap.img_set_wifi_cn_4);


        } else {

            imgRes.add(R.mipmap.img_set_wifi_eng_1);
            imgRes.add(R.mipmap.img_set_wifi_eng_2);
            imgRes.add(R.mipmap.img_set_wifi_eng_3);
            imgRes.add(R.mipmap.img_set_wifi_eng_4);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object!=null && object instanceof View){
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();
        setImgRes(context);
        Object[] images = imgRes.toArray();
        View view = View.inflate(context, R.layout.layout_item_app_image_gallery_adapter, null);
        ImageView imageView = view.findViewById(R.id.iv);
        // For a position past the end of the list, the layout is still added but its image is left
        // empty.
        if (position < images.length) {

            GlideRoundTransform roundTransform = new GlideRoundTransform(context, dip2px(context, 20));
            Glide.with(context).load(images[position % images.length]).skipMemoryCache(true).transform(roundTransform).into(imageView);

        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Fixed at four, which matches the size of both image sets.
        return 4;
    }
}
