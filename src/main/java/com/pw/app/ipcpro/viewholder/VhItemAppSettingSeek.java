/*
 * Caches the views of a settings row holding an icon, a name and a seek bar in public fields, so
 * binding code reads them directly.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSeek extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon;
    public AppCompatTextView vSettingName; // 设置名称
    public AppCompatSeekBar vSeek;

    /**
     * Each lookup uses the R.id of that view. A missing id leaves its field null, and a view of
     * another type fails the cast with ClassCastException.
     */
    public VhItemAppSettingSeek(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSeek = (AppCompatSeekBar) itemView.findViewById(R.id.vSeek);
    }
}
