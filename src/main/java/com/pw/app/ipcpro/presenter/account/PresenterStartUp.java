/*
 * Handles app launch. initData copies any notification extras from the launching intent into the
 * alarm data repository. onAfterInit then reads the stored privacy-policy setting, goes on to the
 * guide or login screen, and finishes this activity. A separate builder assembles a privacy
 * dialog. In that dialog, two keywords in the tip text open web documents, and the two buttons
 * either quit or record consent and continue along the same route.
 */
package com.pw.app.ipcpro.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityGuide;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.viewholder.VhStartUp;
import com.pw.app.ipcpro.viewmodel.account.VmStartUp;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.PrivacyDialog;

public class PresenterStartUp extends PresenterAndroidBase {

    private VmStartUp vm;
    private VhStartUp vh;

    @Override
    public void initData(FragmentActivity fragmentActivity) {
        super.initData(fragmentActivity);
        Intent intent = fragmentActivity.getIntent();
        String notiMessage = null;
        int notiMessageType = 0;
        String notiRedirectUrl = null;
        // The three repository setters are called on every start. They receive null, 0 and null
        // when the intent or an extra is absent.
        if (intent != null) {
            notiMessage = intent.getStringExtra("notiMessage");
            notiMessageType = intent.getIntExtra("notiMessageType", 0);
            notiRedirectUrl = intent.getStringExtra("notiMessageRedirectUrl");
        }
        DataRepoAlarm.getInstance().setStartNotifyType(notiMessageType);
        DataRepoAlarm.getInstance().setStartNotiMessage(notiMessage);
        DataRepoAlarm.getInstance().setStartNotifyRedirectUrl(notiRedirectUrl);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void initViewEvent() {

    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // This runs after initData, so the notification data is already in the repository before
        // the next activity starts.
        popPrivacy();
    }

    /**
     * 读取隐私政策设置后直接进入登录页
     */
    private void popPrivacy() {
        BizSpConfig.getPrivacyPolicy(mFragmentActivity);
        toLoginAndFinish();
    }

    /**
     *  弹出隐私政策窗口
     */
    private void showPrivacyDialog() {
        // The three views are looked up by id from the dialog's own layout. The dialog is shown
        // before its text is styled and its window is resized, so the width change below applies
        // to a window that is already visible.
        final PrivacyDialog dialog = new PrivacyDialog(mFragmentActivity);
        TextView tvTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String tips = ResourceUtil.getString(mFragmentActivity, R.string.privacy_tips);
        String key1 = ResourceUtil.getString(mFragmentActivity, R.string.privacy_tips_key1);
        String key2= ResourceUtil.getString(mFragmentActivity, R.string.privacy_tips_key2);
        // Both keywords must occur in tips, because indexOf returns -1 otherwise and setSpan
        // rejects a negative start. Only the first occurrence of each keyword is styled. For
        // example, with tips "Read A and B" and key1 "A", key1Start is 5 and the spans cover [5,
        // 6).
        int key1Start = tips.indexOf(key1);
        int key2Start = tips.indexOf(key2);
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mFragmentActivity, R.color.color_secondary)), key1Start, key1Start + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mFragmentActivity, R.color.color_secondary)), key2Start, key2Start + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Because the second argument is true, the size is read as 18 dip, so it scales with
        // screen density instead of being 18 raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), key1Start, key1Start + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), key2Start, key2Start + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Each keyword gets its own ClickableSpan. It opens ActivityWebManual with a fileType
        // extra, "provision" for key1 and "pravicy" for key2. updateDrawState drops the default
        // underline, so only colour and size mark the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "provision");
                mFragmentActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key1Start, key1Start + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "pravicy");
                mFragmentActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key2Start, key2Start + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. Highlight colour 0 is
        // fully transparent, so a tapped keyword gets no selection background.
        tvTips.setHighlightColor(0);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);

        WindowManager wm = (WindowManager) AppProject.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the default display width, truncated to an int. For example,
        // a display 1080 px wide gives 864.
        p.width = (int)(d.getWidth()*0.8);
        dialog.getWindow().setAttributes(p);
        //btnExit
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog's window from staying attached to the
                // finishing activity.
                dialog.dismiss();
                mFragmentActivity.finish();
            }
        });
        //btnEnter
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before moving on, and then the same route as onAfterInit is
                // taken.
                BizSpConfig.setPrivacyPolicy(mFragmentActivity);
                dialog.dismiss();
                toLoginAndFinish();
            }
        });
    }

    /**
     * Shows the guide when the first-login flag is set and the login screen otherwise. In both
     * cases this activity finishes right away, so Back from the next screen does not return here.
     */
    private void toLoginAndFinish() {
        if (BizSpConfig.getFirstLogin(mFragmentActivity)) {
            ActivityNavigator.start(mFragmentActivity, ActivityGuide.class);
        } else {
            ActivityNavigator.start(mFragmentActivity, ActivityLogin.class);
        }
        mFragmentActivity.finish();
    }
}
