/*
 * Works like VhItemIpcNoNet with fewer views. It has no device name, online icon, live text, menu
 * layout or add icon, but keeps the card, the playback area, the empty message and the help text.
 * All lookups run once in the constructor. A field whose id the layout lacks stays null.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

public class VhItemIpcNonet2 extends BaseViewHolder {
    public CardView vAll;
    public FrameLayout vClipCard;
    public LinearLayout vPlay;
    public LinearLayout vUnion;
    public RelativeLayout vSetting;
    public AppCompatImageView vIconMore;
    public LinearLayout vDelete;
    public FrameLayout vGoPlay;
    public FrameLayout vVideoParent;
    public AppCompatImageView vThumbnail;
    public AppCompatImageView vPlayCtrl;
    public View vPlayCtrlCover;

    /**
     * Typed as the base TextView, so any TextView subclass in the layout fits. Binding code
     * calling methods found only in a subclass would need a cast.
     */
    public TextView vEmptyMsg;
    public TextView vHelp;

    public VhItemIpcNonet2(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vClipCard = itemView.findViewById(R.id.vClipCard);
        vPlay = itemView.findViewById(R.id.vPlay);
        vUnion = itemView.findViewById(R.id.vUnion);
        vSetting = itemView.findViewById(R.id.vSetting);
        vIconMore = itemView.findViewById(R.id.vIconMore);
        vDelete = itemView.findViewById(R.id.vDelete);
        vGoPlay = itemView.findViewById(R.id.vGoPlay);
        vVideoParent = itemView.findViewById(R.id.vVideoParent);
        vThumbnail = itemView.findViewById(R.id.vThumbnail);
        vPlayCtrl = itemView.findViewById(R.id.vPlayCtrl);
        vPlayCtrlCover = itemView.findViewById(R.id.vPlayCtrlCover);

        vEmptyMsg = itemView.findViewById(R.id.vEmptyMsg);
        vHelp = itemView.findViewById(R.id.vHelp);
    }
}
