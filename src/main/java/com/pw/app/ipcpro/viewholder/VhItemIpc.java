/*
 * Keeps direct references to the views of one device card, found once by id when the holder is
 * built so that binding code can reach them without searching the view tree on every bind. The
 * fields mirror the layout's groups: the outer card and clip frame, a row of menu actions, a row
 * of settings and add-on entries, a playback area with two channel slots, and status and sharing
 * views. Every field is public and set only in the constructor. Nothing here sets text, images or
 * listeners; the code that binds the holder does that.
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

public class VhItemIpc extends BaseViewHolder {
    /**
     * Root card, typed as the component library's CardView. The view under vAll in the inflated
     * layout must be that class or a subclass, or the assignment in the constructor throws
     * ClassCastException.
     */
    public CardView vAll;
    public FrameLayout vClipCard;
    /**
     * Typed as ConstraintLayout here, while VhItemIpcGroup and VhItemIpcNoNet type the same id as
     * LinearLayout. Each holder fits only a layout whose view types match its fields.
     */
    public ConstraintLayout vMenuLayout;

    public LinearLayout vPlay;
    public LinearLayout vGroup;
    public TextView vLiveText;
    public LinearLayout vUnion;
    public LinearLayout vDelete;

    public RelativeLayout vSetting;
    public AppCompatImageView vIconMore;
    public AppCompatTextView vNeedUpgrade;
    /**
     * vCloudSetting is a RelativeLayout and vCloudInfo a text view here, but VhItemIpcGroup types
     * them as FrameLayout and image view. The shared ids do not imply shared types.
     */
    public RelativeLayout vCloudSetting;
    public AppCompatImageView vCloudIcon;
    public AppCompatTextView vCloudInfo;
    public RelativeLayout vShop4g;
    public AppCompatImageView vShop4gIcon;
    public AppCompatTextView vShop4gInfo;
    public LinearLayout vAddValue;

    public FrameLayout vGoPlay;
    public FrameLayout vLayoutChannel;
    public FrameLayout vVideoParent;
    public AppCompatImageView vThumbnail;
    /**
     * Second channel slot: a container, a video parent and a thumbnail under ids ending in 2,
     * duplicating the first slot's three views. Binding code that fills only the first slot leaves
     * these as the layout inflated them.
     */
    public FrameLayout vLayoutChannel2;
    public FrameLayout vVideoParent2;
        public AppCompatImageView vThumbnail2;
    public AppCompatTextView vDeviceName;
    public AppCompatImageView vIsDifServer;
    public AppCompatImageView vIsOnline;
    public LinearLayout vShareLayout;
    public AppCompatTextView vFromAccount;
    public AppCompatImageView vPlayCtrl;
    /**
     * Held as a plain View, so any view class under vPlayCtrlCover fits. Only View-level
     * operations are available on it without a cast.
     */
    public View vPlayCtrlCover;

    public LinearLayout vUpgrading;

    /**
     * Runs every lookup once. findViewById returns null for an id absent from the inflated layout,
     * so a field for a view the layout lacks stays null and callers must check it before use. The
     * order of the assignments has no effect, since each one reads only itemView.
     */
    public VhItemIpc(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vClipCard = itemView.findViewById(R.id.vClipCard);
        vMenuLayout = itemView.findViewById(R.id.vMenuLayout);

        vPlay = itemView.findViewById(R.id.vPlay);
        vGroup = itemView.findViewById(R.id.vGroup);
        vLiveText = itemView.findViewById(R.id.vLiveText);
        vUnion = itemView.findViewById(R.id.vUnion);
        vDelete = itemView.findViewById(R.id.vDelete);

        vSetting = itemView.findViewById(R.id.vSetting);
        vIconMore = itemView.findViewById(R.id.vIconMore);
        vNeedUpgrade = itemView.findViewById(R.id.vNeedUpgrade);
        vCloudSetting = itemView.findViewById(R.id.vCloudSetting);
        vCloudIcon = itemView.findViewById(R.id.vCloudIcon);
        vCloudInfo = itemView.findViewById(R.id.vCloudInfo);
        vShop4g = itemView.findViewById(R.id.vShop4g);
        vShop4gIcon = itemView.findViewById(R.id.vShop4gIcon);
        vShop4gInfo = itemView.findViewById(R.id.vShop4gInfo);
        vAddValue = itemView.findViewById(R.id.vAddValue);

        vGoPlay = itemView.findViewById(R.id.vGoPlay);
        vLayoutChannel = itemView.findViewById(R.id.vLayoutChannel);
        vVideoParent = itemView.findViewById(R.id.vVideoParent);
        vThumbnail = itemView.findViewById(R.id.vThumbnail);
        vLayoutChannel2 = itemView.findViewById(R.id.vLayoutChannel2);
        vVideoParent2 = itemView.findViewById(R.id.vVideoParent2);
                vThumbnail2 = itemView.findViewById(R.id.vThumbnail2);
        vDeviceName = itemView.findViewById(R.id.vDeviceName);
        vIsDifServer = itemView.findViewById(R.id.vIsDifServer);
        vIsOnline = itemView.findViewById(R.id.vIsOnline);

        vShareLayout = itemView.findViewById(R.id.vShareLayout);
        vFromAccount = itemView.findViewById(R.id.vFromAccount);
        vPlayCtrl = itemView.findViewById(R.id.vPlayCtrl);
        vPlayCtrlCover = itemView.findViewById(R.id.vPlayCtrlCover);

        vUpgrading = itemView.findViewById(R.id.vUpgrading);
    }
}
