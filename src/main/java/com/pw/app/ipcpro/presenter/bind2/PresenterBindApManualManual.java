/*
 * Runs a manual access-point setup screen: a paged gallery with four indicator dots, an optional
 * embedded how-to video, and buttons for back, cancel and next. VmBind is fetched from the
 * activity in initData, and each button reports progress by posting WorkFlowBind values to
 * vm.workFlowBind. Pressing next sets needAutoJump and launches an activity through IntentHelper.
 * When the fragment resumes afterwards, the lifecycle observer added in onAfterInit sees the flag
 * and posts step 32. The video takes the place of ll_content while it is shown. videoViewDestroy
 * releases it both on back and when the fragment is destroyed.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import base.common.log.AppLog;
import lib.app.system.intent.IntentHelper;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind.GalleryAdapter;
import com.pw.app.ipcpro.viewholder.VhBindApManualManual;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.uicompenent.DialogNowOrThenWithoutTitle;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBindApManualManual extends PresenterAndroidBase {
    private static final String TAG = "PresenterBindApManual";

    VhBindApManualManual vh;
    VmBind vm;
    //是否是从Manual跳转到配置网络页面
    boolean needAutoJump = false;

    /**
     * Stops playback and detaches both listeners so the player no longer calls back into this
     * presenter. The null check makes it do nothing once onDestroy has set vh.vVideoView to null.
     */
    private void videoViewDestroy() {
        if (vh.vVideoView != null) {
            vh.vVideoView.stopPlayback();
            vh.vVideoView.setOnCompletionListener(null);
            vh.vVideoView.setOnPreparedListener(null);
        }
    }

    @Override
    public void initData(Fragment targetFragment) {
        // The provider is scoped to mFragmentActivity rather than the fragment, so every fragment
        // of this activity that asks for VmBind gets the same instance and the same workFlowBind.
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
    }

    @Override
    public void initViewEvent() {
        Log.d(TAG, "initViewEvent: ");
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Back works in two stages. While the video is visible it only closes the video
                // and shows ll_content again. Only when the video is already hidden does it post
                // step 10.
                if (vh.vVideoView.getVisibility() == View.VISIBLE) {
                    DialogProgressModal.getInstance().show(mFragmentActivity);
                    vh.vVideoView.setVisibility(View.GONE);
                    vh.ll_content.setVisibility(View.VISIBLE);
                    // Playback is stopped so the hidden video does not keep running. The view
                    // itself is kept, so tapping ll_video can show it again.
                    videoViewDestroy();
                    DialogProgressModal.getInstance().close();
                } else {
                    vm.workFlowBind.postValue(new WorkFlowBind(10));
                }
            }
        });

        vh.vNext.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The flag is set before launching so the onResume observer posts step 32 when the
                // user returns. Nothing in this class clears it, so every later resume also posts
                // step 32.
                needAutoJump = true;
                IntentHelper.launch(mFragmentActivity);
            }
        });

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Cancel asks for confirmation first. Only the confirm button finishes
                // mFragmentActivity; no handler is attached to the cancel text here.
                DialogNowOrThenWithoutTitle.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_exit_conn))
                        .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_OK))
                        .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_cancel))
                        .isSetLeftBold(true)
                        .isSetContentBold(true)
                        .isSetTextCenter(true)
                        .isSetContentTextPrimary(true)
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mFragmentActivity.finish();
                            }
                        }).show(mFragmentActivity);
            }
        });

        vh.ll_video.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                // Locale.getLanguage returns only the language code. A zh-TW or zh-CN locale gives
                // "zh" and gets the Chinese clip; any other language, such as "en" or "fr", gets
                // the English one.
                String lang = mFragmentActivity.getResources().getConfiguration().locale.getLanguage();
                //显示视频
                vh.vVideoView.setVisibility(View.VISIBLE);
                vh.ll_content.setVisibility(View.GONE);

                Uri uri = null;
                if ("zh".equals(lang)) {
                    uri = Uri.parse("android.resource://" + mFragmentActivity.getApplicationContext().getPackageName() + "/" + R.raw.manual_ap_mode_video_cn);
                } else {
                    uri = Uri.parse("android.resource://" + mFragmentActivity.getApplicationContext().getPackageName() + "/" + R.raw.manual_ap_mode_video_en);
                }

                AppLog.log("setImgRes:uri : " + uri.toString());
                vh.vVideoView.setVideoURI(uri);
                // A new MediaController is attached on each tap. It gives the video its play,
                // pause and seek controls.
                vh.vVideoView.setMediaController(new MediaController(mFragmentActivity));
                vh.vVideoView.requestFocus();
                vh.vVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });

                // setVideoURI opens the media asynchronously, so playback is started from
                // onPrepared once the player reports it is ready.
                vh.vVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        vh.vVideoView.start();

                    }
                });
                // The progress modal closes as soon as these setup calls return, not when the
                // video reports prepared.
                DialogProgressModal.getInstance().close();
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The observer is tied to mFragment's lifecycle. Its onResume runs each time this fragment
        // resumes, including the return from the activity launched by vNext.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                // The player is released first, then the reference is cleared. Any later
                // videoViewDestroy call then skips the stop.
                videoViewDestroy();
                vh.vVideoView = null;
            }

            @Override
            public void onResume() {
                if (needAutoJump) {
                    // The manual-choice flag is set on vm before step 32 is posted, so it is
                    // already in place when that step is delivered.
                    vm.setManualChooseAp(true);
                    vm.workFlowBind.postValue(new WorkFlowBind(32));
                }
            }
        });
        Log.d(TAG, "onAfterInit: ");
        // Dots follow onPageScrolled, whose position is the leftmost visible page. When swiping
        // from page 1 toward page 2, position stays 1 and dot 2 stays lit until page 2 settles;
        // swiping back from 2 to 1 switches to dot 2 at once. Positions above 3 match no case and
        // leave the dots unchanged.
        vh.vGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Highlights the dot of the page currently shown
                switch (position) {
                    case 0:
                        vh.vDot1.setBackground(mFragmentActivity.getDrawable(R.drawable.select_dot));
                        vh.vDot2.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot3.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot4.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        break;
                    case 1:
                        vh.vDot1.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot2.setBackground(mFragmentActivity.getDrawable(R.drawable.select_dot));
                        vh.vDot3.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot4.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        break;
                    case 2:
                        vh.vDot1.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot2.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot3.setBackground(mFragmentActivity.getDrawable(R.drawable.select_dot));
                        vh.vDot4.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        break;
                    case 3:
                        vh.vDot1.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot2.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot3.setBackground(mFragmentActivity.getDrawable(R.drawable.unselected_dot));
                        vh.vDot4.setBackground(mFragmentActivity.getDrawable(R.drawable.select_dot));

                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }

    @Override
    public void onInitView() {
        super.onInitView();

        Log.d(TAG, "onInitView: ");
        GalleryAdapter adapter = new GalleryAdapter();

        vh.vGallery.setAdapter(adapter);

        // VideoView draws on a SurfaceView. setZOrderOnTop puts that surface above the window's
        // own views, so no view in the layout can draw over the video while it is visible.
        vh.vVideoView.setZOrderOnTop(true);
        // The radius comes from the theme attribute dimen_radius_small, so the rounded clip on the
        // next button follows the current theme.
        int radius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRoundRect(vh.vNext, radius);
    }
}
