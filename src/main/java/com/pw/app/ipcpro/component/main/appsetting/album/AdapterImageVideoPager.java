/*
 * PagerAdapter that shows one page per ModelAlbumFile. Each page is either inflated from
 * layout_item_album_viewpager or reused from a cache of destroyed pages. Its image is then loaded
 * with fit-center scaling, and a play button appears only for item type 3. Taps on that button go
 * to an optional OnItemPlay listener with the page position. The list is kept by reference, so the
 * caller owns it and must notify the pager after changing it.
 */
package com.pw.app.ipcpro.component.main.appsetting.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.image.ImageLoader;
import app.image.ScaleTypes;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemAlbumViewpager;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumFile;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdapterImageVideoPager extends PagerAdapter {

    private List<ModelAlbumFile> mFiles;
    /**
     * Views detached by destroyItem, waiting to be reused by instantiateItem; each keeps its
     * VhItemAlbumViewpager in its tag.
     */
    private LinkedList<View> mViewCache = new LinkedList<>();
    Context mContext;
    private OnItemPlay onItemPlay;

    public AdapterImageVideoPager(Context context, List<ModelAlbumFile> pictures) {
        mContext = context;
        mFiles = pictures;
        // A null list becomes empty, so getCount returns 0 and no page is built.
        if (mFiles == null)
            mFiles = new ArrayList<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The detached view is cached rather than dropped, so after page 0 is destroyed its view
        // can serve the next page that gets built.
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    @Override
    public int getCount() {
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view;
        VhItemAlbumViewpager holder;
        // With an empty cache a new view is inflated and its holder stored as the tag; otherwise
        // the first cached view and its holder are taken.
        if (mViewCache.size() == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_album_viewpager, null);
            holder = new VhItemAlbumViewpager(view);
            view.setTag(holder);
        } else {
            view = mViewCache.removeFirst();
            holder = (VhItemAlbumViewpager) view.getTag();
        }
        ModelAlbumFile file = mFiles.get(position);
        if (file.getImgUri() != null) {
            ImageLoader.loadUri(mContext, holder.vImage, ScaleTypes.FIT_CENTER_TYPE, file.getImgUri());
        }
        // item type 3 is a video, which gets the play button
        holder.vPlay.setVisibility(file.getItemType() == 3 ? View.VISIBLE : View.GONE);
        // The listener field is read at click time, so setOnItemPlay works even after pages exist.
        // Each reuse replaces the click handler, so the position reported is the one the view was
        // last built for.
        holder.vPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemPlay != null) onItemPlay.onPlay(position);
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    public void setOnItemPlay(OnItemPlay onItemPlay) {
        this.onItemPlay = onItemPlay;
    }

    public interface OnItemPlay{
        void onPlay(int position);
    }
}
