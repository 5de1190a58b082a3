/*
 * Caches the views of a group card in a device list: a header with the group name and cloud and
 * settings controls, a playback area, and a grid of four fixed slots, each made of a frame, an
 * icon and a name. All lookups run once in the constructor and every field is public. Code that
 * binds a group reaches each slot through its own numbered fields rather than by index.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

public class VhItemIpcGroup extends BaseViewHolder {
    public CardView vAll;
    public FrameLayout vClipCard;
    public LinearLayout vMenuLayout;
    public LinearLayout vPlay;
    public TextView vLiveText;
    public AppCompatTextView vGroupName;
    public FrameLayout vCloudSetting;
    public AppCompatImageView vCloudIcon;
    /**
     * An image view here but a text view in VhItemIpc under the same id. A mismatch between layout
     * and holder surfaces only at construction, as a ClassCastException.
     */
    public AppCompatImageView vCloudInfo;
    public RelativeLayout vSetting;
    public AppCompatImageView vIconMore;

    public FrameLayout vGoPlay;
    public FrameLayout vVideoParent;
    public ConstraintLayout vLayoutIcon;
    /**
     * Slots 0 to 3, each a frame, an icon and a name. There is no array, so code that loops over
     * members must map an index to the matching trio itself, and a fifth member has no slot to go
     * in.
     */
    public FrameLayout vLayout0;
    public AppCompatImageView vIcon0;
    public AppCompatTextView vName0;
    public FrameLayout vLayout1;
    public AppCompatImageView vIcon1;
    public AppCompatTextView vName1;
    public FrameLayout vLayout2;
    public AppCompatImageView vIcon2;
    public AppCompatTextView vName2;
    public FrameLayout vLayout3;
    public AppCompatImageView vIcon3;
    public AppCompatTextView vName3;
    public AppCompatImageView vPlayCtrl;

    /**
     * vMenuLayout is looked up before vClipCard, unlike the field order. Each line reads only
     * itemView, so reordering changes nothing.
     */
    public VhItemIpcGroup(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vMenuLayout = itemView.findViewById(R.id.vMenuLayout);
        vClipCard = itemView.findViewById(R.id.vClipCard);
        vPlay = itemView.findViewById(R.id.vPlay);
        vLiveText = itemView.findViewById(R.id.vLiveText);
        vGroupName = itemView.findViewById(R.id.vGroupName);
        vCloudSetting = itemView.findViewById(R.id.vCloudSetting);
        vCloudIcon = itemView.findViewById(R.id.vCloudIcon);
        vCloudInfo = itemView.findViewById(R.id.vCloudInfo);
        vSetting = itemView.findViewById(R.id.vSetting);
        vIconMore = itemView.findViewById(R.id.vIconMore);

        vGoPlay = itemView.findViewById(R.id.vGoPlay);
        vVideoParent = itemView.findViewById(R.id.vVideoParent);
        vLayoutIcon = itemView.findViewById(R.id.vLayoutIcon);
        vLayout0 = itemView.findViewById(R.id.vLayout0);
        vIcon0 = itemView.findViewById(R.id.vIcon0);
        vName0 = itemView.findViewById(R.id.vName0);
        vLayout1 = itemView.findViewById(R.id.vLayout1);
        vIcon1 = itemView.findViewById(R.id.vIcon1);
        vName1 = itemView.findViewById(R.id.vName1);
        vLayout2 = itemView.findViewById(R.id.vLayout2);
        vIcon2 = itemView.findViewById(R.id.vIcon2);
        vName2 = itemView.findViewById(R.id.vName2);
        vLayout3 = itemView.findViewById(R.id.vLayout3);
        vIcon3 = itemView.findViewById(R.id.vIcon3);
        vName3 = itemView.findViewById(R.id.vName3);
        vPlayCtrl = itemView.findViewById(R.id.vPlayCtrl);
    }
}
