/*
 * Binds album list entries to three row layouts (date header, image thumbnail, video thumbnail),
 * chosen by each entry's item type. convert dispatches on that type to an overload that casts the
 * entry and fills its views. The flag set by setEditable decides whether date headers show their
 * select-all button. Each entry's selected state decides its check mark or button label. Image and
 * video cells wait for their first layout and then make the thumbnail square.
 */
package com.pw.sdk.android.ext.model.dataadapter;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.ImageLoader;
import app.image.ScaleTypes;

import com.chad.library.adapter.base.BaseViewHolder;

import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumDate;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumImage;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumItem;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumVideo;

import java.util.List;

/**
 * 相册列表适配器，支持日期、图片、视频三种条目。
 */


public class AdapterAlbumItemList extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ModelAlbumItem, BaseViewHolder> {

    /**
     * These values must match what ModelAlbumItem.getItemType returns, because both the layout
     * registration and the casts in convert rely on them.
     */
    public static final int ALBUM_TYPE_DATE  = 1;
    public static final int ALBUM_TYPE_IMAGE = 2;
    public static final int ALBUM_TYPE_VIDEO = 3;
    private int     column;
    /**
     * False by default. setEditable only stores the flag, so the button shows or hides only for
     * rows bound after the change.
     */
    private boolean isEditable;


    public AdapterAlbumItemList(List<ModelAlbumItem> data, int column) {
        super(data);
        this.column = column;
        // 设置多个布局
        addItemType(ALBUM_TYPE_DATE, R.layout.layout_item_album_date);
        addItemType(ALBUM_TYPE_IMAGE, R.layout.layout_item_album_image);
        addItemType(ALBUM_TYPE_VIDEO, R.layout.layout_item_album_video);

    }


    @Override
    protected void convert(BaseViewHolder helper, ModelAlbumItem item) {
        // A null entry is skipped without touching the holder's views.
        if (ObjectUtil.isNull(item)) return;
        // An unknown type falls through with the row unbound. A type that does not match the
        // entry's class makes the cast throw ClassCastException.
        switch (item.getItemType()) {
            case ALBUM_TYPE_DATE:
                convert(helper, (ModelAlbumDate) item);
                break;
            case ALBUM_TYPE_IMAGE:
                convert(helper, (ModelAlbumImage) item);
                break;
            case ALBUM_TYPE_VIDEO:
                convert(helper, (ModelAlbumVideo) item);
                break;
        }
    }

    private void convert(BaseViewHolder helper, ModelAlbumDate item) {

        // 设置日期显示
        helper.setText(R.id.album_date_item_date_tv, item.getDate());
        // 设置全选按钮显示
        if (isEditable) {
            // In edit mode the button is made visible.
            helper.setVisible(R.id.album_date_item_check_tv, true);
        } else {
            // setGone with false sets the button to GONE, so outside edit mode it takes no space
            // in the header.
            helper.setGone(R.id.album_date_item_check_tv, false);
        }
        // 全选按钮文字
        helper.setText(R.id.album_date_item_check_tv, item.isSelected() ?
                mContext.getString(R.string.str_clear) : mContext.getString(R.string.str_check_all));
        helper.addOnClickListener(R.id.album_date_item_check_tv);
    }

    private void convert(BaseViewHolder helper, ModelAlbumImage item) {

        AppCompatImageView imageView = helper.getView(R.id.album_image_item_image_iv);

        // After layout, once the width is known, the height is set equal to it. For example, a 360
        // px wide cell becomes 360 by 360. The listener then removes itself so later layouts do
        // not repeat the change. The fresh FrameLayout.LayoutParams discard any margins or gravity
        // from the XML params.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // width > 0 can assure the view has been layout
                int width = imageView.getWidth();
                if (width > 0) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                    // remove globalLayout listener
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // 设置缩略图显示
        if (item.getImgUri() != null) {
            ImageLoader.loadUri(mContext, imageView, ScaleTypes.CENTER_CROP_TYPE, item.getImgUri());
        }

        // 设置状态显示
        if (item.isSelected()) {
            // The check mark appears only on selected entries; otherwise it is GONE.
            helper.setVisible(R.id.album_image_item_check_iv, true);
        } else {
            helper.setGone(R.id.album_image_item_check_iv, false);
        }
    }

    private void convert(BaseViewHolder helper, ModelAlbumVideo item) {

        // Same steps as the image overload, applied to the video layout's view ids.
        AppCompatImageView imageView = helper.getView(R.id.album_video_item_image_iv);

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // width > 0 can assure the view has been layout
                int width = imageView.getWidth();
                if (width > 0) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                    // remove globalLayout listener
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // 设置缩略图显示
        if (item.getImgUri() != null) {
            ImageLoader.loadUri(mContext, imageView, ScaleTypes.CENTER_CROP_TYPE, item.getImgUri());
        }

        // 设置状态显示
        if (item.isSelected()) {
            helper.setVisible(R.id.album_video_item_check_iv, true);
        } else {
            helper.setGone(R.id.album_video_item_check_iv, false);
        }
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }
}
