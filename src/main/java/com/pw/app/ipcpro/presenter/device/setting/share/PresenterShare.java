/*
 * Drives the device sharing screen: it shows the accounts a device is shared with, limits new
 * shares to five, and sets up the view shown when the list is empty. onInitView creates the
 * AdapterShare and binds it to vh.vSharedDevices. initDataEvent later reads that same adapter back
 * from the RecyclerView and replaces its rows each time the view model emits, so the view setup
 * has to run before the first list arrives. shareNum holds the size of the latest list, and the
 * add button checks it before opening DialogAddShare.
 */
package com.pw.app.ipcpro.presenter.device.setting.share;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.share.AdapterShare;
import com.pw.app.ipcpro.component.device.setting.share.DialogAddShare;
import com.pw.app.ipcpro.viewholder.VhEmptyShare;
import com.pw.app.ipcpro.viewholder.VhItemSharedAccount;
import com.pw.app.ipcpro.viewholder.VhShare;
import com.pw.app.ipcpro.viewmodel.device.setting.share.VmShare;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.model.PwModShareDeviceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PresenterShare extends PresenterAndroidBase {
    VhShare vh;
    VmShare vm;
    /**
     * Size of the most recent non-null list, which the add button compares against the cap; a null
     * list leaves it at its previous value.
     */
    int shareNum = 0;
    /**
     * Sharee names collected from every non-null list delivered; this class only adds to the set
     * and never removes from it.
     */
    Set<String> sharedAccountSet = new HashSet<>();
    private static final String URL = "https://www.youtube.com/watch?v=z9Vb4vGvRLE&list=PLhhEVBH0XbmHWcf--jnLzDjHuE-tG6f54&index=4";

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.liveDataSharedAccount.observe(owner, new Observer<List<PwModShareDeviceInfo>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onChanged(List<PwModShareDeviceInfo> list) {
                // The cast holds only because onInitView installed an AdapterShare on this
                // RecyclerView.
                BaseQuickAdapter<PwModShareDeviceInfo, VhItemSharedAccount> adapter = (AdapterShare) vh.vSharedDevices.getAdapter();
                if (list == null) {
                    // A null list clears the rows, which makes the adapter show the empty view set
                    // up in onInitView.
                    adapter.replaceData(new ArrayList<>());
                } else {
                    adapter.replaceData(list);
                    shareNum = list.size();
                    for (PwModShareDeviceInfo model : list) {
                        sharedAccountSet.add(model.getmShareeName());
                    }
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vAdd.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                // At most five shares: a list of 5 or more shows a toast instead of the dialog,
                // while a list of 4 still allows one more.
                if (shareNum >= 5) {
                    ToastUtil.show(mFragmentActivity, R.string.str_share_account_number_has_been_capped);
                    return;
                }

                DialogAddShare.getInstance().show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        int radius = ResourceUtil.getDimenByAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setRadius(vh.vAdd, radius);
        // Starts with no rows; data arrives later through replaceData in the observer.
        BaseQuickAdapter<PwModShareDeviceInfo, VhItemSharedAccount> adapter = new AdapterShare(mFragmentActivity, new ArrayList<>());
        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vSharedDevices, adapter);

        vh.vSharedDevices.addItemDecoration(new ItemDecorationDivider(mFragmentActivity));
        // The adapter shows this layout while it has no rows; the code below then fills in the
        // inflated empty view.
        adapter.setEmptyView(R.layout.layout_page_empty_share);
        boolean supportYoutube = ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_youtube_url);
        View emptyView = adapter.getEmptyView();

        // A resource flag chooses between a hint that ends in a tappable link word and a plain
        // centered hint with no link text.
        if (supportYoutube) {
            if (emptyView != null) {
                VhEmptyShare vh = new VhEmptyShare(emptyView);
                String here = ResourceUtil.getString(mFragmentActivity, R.string.str_share_here);
                // The link word is appended so it sits at the end of the hint sentence.
                String text = ResourceUtil.getString(mFragmentActivity, R.string.str_share_hint3) + here;

                SpannableString spannableString = new SpannableString(text);
                // indexOf returns the first match, so for a 20-character hint that does not
                // contain the word and a 4-character word, both spans cover characters 20 to 24.
                int sIndex = text.indexOf(here);
                spannableString.setSpan(new UnderlineSpan(), sIndex, sIndex + here.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), sIndex, sIndex + here.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                vh.vHere.setText(spannableString);
                vh.vHere.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // A tap opens the URL constant through a generic ACTION_VIEW intent, which
                        // leaves the choice of app to the system.
                        Uri uri = Uri.parse(URL);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        ActivityUtils.startActivity(it);
                    }
                });
            }

        } else {
            if (emptyView != null) {
                VhEmptyShare vh = new VhEmptyShare(emptyView);
                // Without the link, the layout is centered, two alternative hints are used, and
                // the remaining hint lines and the link text are blanked so nothing stale shows.
                vh.sharell.setGravity(Gravity.CENTER);
                vh.vShareHint1.setText(ResourceUtil.getString(mFragmentActivity, R.string.please_tap_add_to_share_the_camera));
                vh.vShareHint2.setText(ResourceUtil.getString(mFragmentActivity, R.string.if_the_email_address_entered_is_not_registered_please_create_an_account_first));
                vh.vShareHint3.setText("");
                vh.vShareHint4.setText("");
                vh.vHere.setText("");
            }

        }
    }
}
