/*
 * Caches the views of a device card plus three extra views: an empty-state message, an add icon
 * and a help text, all found by id in the constructor. The card fields repeat a subset of
 * VhItemIpc's, with the same ids and mostly the same types. Neither class extends the other, so
 * shared binding logic has to be written against each holder's own fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

public class VhItemIpcNoNet extends BaseViewHolder {
    public CardView vAll;
    public FrameLayout vClipCard;
    /**
     * A LinearLayout here, unlike the ConstraintLayout that VhItemIpc expects under the same id.
     */
    public LinearLayout vMenuLayout;
    public LinearLayout vPlay;
    public TextView vLiveText;
    public LinearLayout vUnion;
    public RelativeLayout vSetting;
    public AppCompatImageView vIconMore;
    public LinearLayout vDelete;
    public FrameLayout vGoPlay;
    public FrameLayout vVideoParent;
    public AppCompatImageView vThumbnail;
    public AppCompatTextView vDeviceName;
    public AppCompatImageView vIsOnline;
    public AppCompatImageView vPlayCtrl;
    public View vPlayCtrlCover;

    /**
     * Views beyond the card set. If the inflated layout lacks one of these ids, findViewById
     * returns null and the field stays null.
     */
    public TextView vEmptyMsg;
    public AppCompatImageView vAdd;
    public TextView vHelp;

    /**
     * Every lookup runs once, against itemView only, so the order of the lines has no effect.
     */
    public VhItemIpcNoNet(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vClipCard = itemView.findViewById(R.id.vClipCard);
        vMenuLayout = itemView.findViewById(R.id.vMenuLayout);
        vPlay = itemView.findViewById(R.id.vPlay);
        vLiveText = itemView.findViewById(R.id.vLiveText);
        vUnion = itemView.findViewById(R.id.vUnion);
        vSetting = itemView.findViewById(R.id.vSetting);
        vIconMore = itemView.findViewById(R.id.vIconMore);
        vDelete = itemView.findViewById(R.id.vDelete);
        vGoPlay = itemView.findViewById(R.id.vGoPlay);
        vVideoParent = itemView.findViewById(R.id.vVideoParent);
        vThumbnail = itemView.findViewById(R.id.vThumbnail);
        vDeviceName = itemView.findViewById(R.id.vDeviceName);
        vIsOnline = itemView.findViewById(R.id.vIsOnline);
        vPlayCtrl = itemView.findViewById(R.id.vPlayCtrl);
        vPlayCtrlCover = itemView.findViewById(R.id.vPlayCtrlCover);

        vEmptyMsg = itemView.findViewById(R.id.vEmptyMsg);
        vAdd = itemView.findViewById(R.id.vAdd);
        vHelp = itemView.findViewById(R.id.vHelp);
    }
}
