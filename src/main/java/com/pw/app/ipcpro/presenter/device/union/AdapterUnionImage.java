/*
 * Adapter that shows a list of union image models as square thumbnails. For each row, convert
 * makes the image view square once it has a measured width, then loads the model's path into it or
 * clears it when the path is empty.
 */
package com.pw.app.ipcpro.presenter.device.union;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.image.ImageLoader;
import app.image.ScaleTypes;

import com.app3600eyes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pw.app.ipcpro.viewholder.VhItemUnionImage;
import com.pw.sdk.android.ext.model.base.item.ModelUnionImage;

import java.util.List;

public class AdapterUnionImage extends BaseQuickAdapter<ModelUnionImage, VhItemUnionImage> {

    private FragmentActivity mFragmentActivity;

    public AdapterUnionImage(FragmentActivity mFragmentActivity, List<ModelUnionImage> list) {
        super(list);
        this.mFragmentActivity = mFragmentActivity;
    }


    @Override
    protected void convert(final VhItemUnionImage vh, ModelUnionImage url) {
        // The width is known only after layout, so a global layout listener waits for it, sets the
        // height equal to the width and removes itself; while the width is still 0, the listener
        // stays attached for the next pass.
        vh.vUnionImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = vh.vUnionImage.getWidth();
                if (width > 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
                    vh.vUnionImage.setLayoutParams(params);
                    vh.vUnionImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        if (!TextUtils.isEmpty(url.getPath())) {
            ImageLoader.loadImage(mContext, vh.vUnionImage, ScaleTypes.CENTER_CROP_TYPE, url.getPath());
        } else {
            // An empty or null path clears the bitmap, so a reused row does not keep a previous
            // image.
            vh.vUnionImage.setImageBitmap(null);
        }
    }

    @Override
    protected VhItemUnionImage onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_union_image, parent, false);
        return new VhItemUnionImage(view);
    }


}
