/*
 * Shows a small popup menu with three group actions and passes each tap to one registered
 * listener. The constructor builds a FrameLayout host, inflates the menu layout into it and wraps
 * it in the view holder. It then sizes the window, rounds the corners and wires the three rows.
 * Callers attach a listener with setOnItemClick and show the window themselves. Each tap reports
 * its item constant, this window and the tapped view, and the listener decides whether to dismiss,
 * since nothing here dismisses the window.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.view.ViewClipUtil;
import lib.common.util.display.DensityUtil;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhGroupSettings;

public class GroupSettingsPopupWindow extends PopupWindow {
    private FrameLayout mView;
    private Context mContext;
    private OnItemClick mOnItemClick;
    private VhGroupSettings vh;

    /**
     * Item codes passed to OnItemClick, one for each menu row: rename is 0, select camera is 1 and
     * disband is 2.
     */
    public static final int ITEM_RENAME_GROUP = 0;
    public static final int ITEM_SELECT_CAMERA = 1;
    public static final int ITEM_DISBAND_GROUP = 2;

    public interface OnItemClick {
        /**
         * 点击事件
         *
         * @param item   item index，下标从0开始，比如：{@link GroupSettingsPopupWindow#ITEM_RENAME_GROUP}
         * @param window 当前弹窗
         * @param view   当前点击的item
         */
        void onClick(int item, PopupWindow window, View view);
    }

    public GroupSettingsPopupWindow(Context context) {
        super(context);

        mContext = context;

        mView = new FrameLayout(mContext);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The host frame becomes the content view and then serves as the parent for inflation, so
        // the inflated layout's root gets its layout params from this frame.
        setContentView(mView);

        // 添加布局
        LayoutInflater.from(mContext)
                .inflate(R.layout.layout_page_group_settings, mView, true);

        vh = new VhGroupSettings(mView);

        // The width is fixed at 180 dp, converted to pixels for the screen density; the height
        // follows the inflated content.
        this.setWidth(DensityUtil.dp2px(mContext, 180));
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        // A fully transparent background drawable is set, so no rectangular window background
        // shows behind the rounded corners clipped on the root.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ViewClipUtil.clipRoundCorner(vh.vRoot, ResourceUtil.getAttrDimension(mContext, R.attr.dimen_radius_small));
        this.setOutsideTouchable(true);

        // With no listener registered, a tap does nothing. Taps reach the listener only through
        // onThrottleClick.
        vh.vRename.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(ITEM_RENAME_GROUP, GroupSettingsPopupWindow.this, view);
                }
            }
        });
        vh.vSelect.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(ITEM_SELECT_CAMERA, GroupSettingsPopupWindow.this, view);
                }
            }
        });
        vh.vDisband.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(ITEM_DISBAND_GROUP, GroupSettingsPopupWindow.this, view);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns all three rows into no-ops.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }
}
