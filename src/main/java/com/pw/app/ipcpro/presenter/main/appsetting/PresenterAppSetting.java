/*
 * Drives the app settings screen: fixed header views, a grouped list of setting rows, and the
 * actions behind each entry. onInitView builds the rows with SettingListBuilder, giving each one
 * an id generated by the nested VH helper. It then calls vhDynamic.build to look those rows up, so
 * that initViewEvent and the resume observer can reach them by id. Row click handlers and the
 * voice-access visibility only take effect once build has run. initDataEvent observes country
 * code, client info and cloud activity LiveData to fill in the region, the account name and a
 * server-info badge.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.NonNullObserver;

import base.common.log.AppLog;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.display.DisplayUtil;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.files.FileUtils;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityDeleteAccount;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.account.ActivityModifyPassword;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.component.common.feedback.ActivityFeedback;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingAbout;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingAlexa;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingHelp;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMallFeedBack;
import com.pw.app.ipcpro.component.main.appsetting.ActivityMediaAdvanced;
import com.pw.app.ipcpro.component.main.appsetting.album.ActivityAppSettingAlbum;
import com.pw.app.ipcpro.presenter.common.feedback.PresenterFeedback;
import com.pw.app.ipcpro.viewholder.VhAppSetting;
import com.pw.app.ipcpro.viewmodel.main.appsetting.VmAppSetting;
import com.pw.sdk.android.ext.biz.BizFlowUser;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCloudAct;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModelServerInfo;

import java.util.HashMap;
import java.util.Map;

public class PresenterAppSetting extends PresenterAndroidBase {

    /**
     * View holder for the fixed layout views; nothing in this class assigns it, so it must be set
     * before any method below runs.
     */
    VhAppSetting vh;
    VmAppSetting vm;

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Maps the stored country code to a display name through DataRepoCountry and shows it as
        // the region; null values leave the current text untouched.
        DataRepoCountryCode.getInstance().observe(owner, new Observer<ModelBizConfigServer>() {
            @Override
            public void onChanged(ModelBizConfigServer countryCode) {
                if (countryCode == null) {
                    return;
                }
                String code = countryCode.getCountryCode();
                String region = DataRepoCountry.getInstance().getCountryName(code);
                vh.vRegion.setText(region);
            }
        });

        // Shows the logged-in account name; a null client info leaves the previous name on screen.
        DataRepoClientInfo.getInstance().liveDataClientInfo.observe(owner, new Observer<PwModClientInfo>() {
            @Override
            public void onChanged(PwModClientInfo info) {
                if (info == null) {
                    return;
                }
                vh.vAccountName.setText(info.getAccount());
            }
        });

        // Act values 1 and 2 make the server-info badge visible; any other value hides it with
        // INVISIBLE, which keeps its layout space. The order click handler below resets act to 0
        // and posts it back, so this observer hides the badge again after the user opens the order
        // page.
        DataRepoCloudAct.getInstance().liveDataAccountInfo.observe(owner, new NonNullObserver<PwModelServerInfo>() {
            @Override
            public void onChangeWithCheck(PwModelServerInfo info) {
                int act = info.getAct();
                if (act == 1 || act == 2) {
                    vh.vServerInfo.setVisibility(View.VISIBLE);
                } else {
                    vh.vServerInfo.setVisibility(View.INVISIBLE);
                }
                // Converts dp to pixels with truncation: at density 3.0 padding is 24 px and
                // minSize 36 px; at 1.5 they are 12 and 18.
                float scale = DisplayUtil.getDisplayMetrics(mFragmentActivity).density;
                int padding = (int) (8 * scale);
                int minSize = (int) (12 * scale);
                // act 2 shows the detail text, act 1 only a small marker
                if (act == 2) {
                    vh.vServerInfo.setText(info.getDetail());
                    // The cast requires the badge's parent to be a RelativeLayout, otherwise it
                    // throws ClassCastException. Width wraps the detail text while the height is
                    // pinned to 12 dp.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.vServerInfo.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = minSize;
                    vh.vServerInfo.setLayoutParams(lp);

                } else if (act == 1) {
                    // Act 1 turns the badge into an 8 dp square dot.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.vServerInfo.getLayoutParams();
                    lp.width = padding;
                    lp.height = padding;
                    vh.vServerInfo.setLayoutParams(lp);
                }
            }
        });

        // Runs on every resume, so the voice access row reflects device changes made on other
        // screens. The row shows only when the resource flag and at least one Alexa-capable device
        // are both present, and GONE removes it from the layout. The null check covers a row that
        // build has not stored.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onResume() {
                boolean isSupportAlexa = ResourceUtil.getBoolean(mFragmentActivity, R.bool.is_support_alexa);
                boolean isContainsAlexaDevice = DataRepoDevices.getInstance().hasSupportAlexaDevices();
                View v = vhDynamic.getView(vhDynamic.idItemVoiceAccess);
                if (v != null) {
                    if (isSupportAlexa && isContainsAlexaDevice) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vAlbum.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.start(mFragmentActivity, ActivityAppSettingAlbum.class);
            }
        });

        // The page URL is taken only when act is 1 or 2; otherwise, or with no info at all, an
        // empty string is passed as page_url. The same info object is then changed to act 0 and
        // re-posted with postValue, which updates observers asynchronously.
        vh.vOrder.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                PwModelServerInfo info = DataRepoCloudAct.getInstance().liveDataAccountInfo.getValue();
                String url = null;
                if (info != null) {
                    if (info.getAct() == 1 || info.getAct() == 2) {
                        url = info.getUrl();
                    }
                }

                if (url == null) {
                    url = "";
                }

                AppLog.log("mall activity url=%s", url);
                Intent intent = new Intent(mFragmentActivity, ActivityAppSettingMall.class);
                intent.putExtra("pageSign", 0);
                intent.putExtra("page_url", url);
                mFragmentActivity.startActivity(intent);
                if (info != null) {
                    info.setAct(0);
                    DataRepoCloudAct.getInstance().liveDataAccountInfo.postValue(info);
                }

            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemMediaAdvance, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.start(mFragmentActivity, ActivityMediaAdvanced.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemChangePsw, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Casts the host activity to ActivityResultHost, so hosting this screen in any
                // other activity throws. Only result code 1 leads to logout: the modal is shown on
                // the UI thread, then logout, closing the modal and restarting at the login screen
                // with the task cleared all run on the global executor.
                ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, ActivityModifyPassword.class, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == 1) {
                            DialogProgressModal.getInstance().show(mFragmentActivity);
                            ThreadExeUtil.execGlobal("ChangePsw", new Runnable() {
                                @Override
                                public void run() {
                                    BizFlowUser.logout(mFragmentActivity);
                                    DialogProgressModal.getInstance().close();
                                    ActivityNavigator.startAndClearTask(mFragmentActivity, ActivityLogin.class);
                                }
                            });
                        }
                    }
                });
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemDelAccount, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.start(mFragmentActivity, ActivityDeleteAccount.class);
            }
        });

        // Deletes the external cache directory and then, when client info is present, the
        // thumbnail and alarm thumbnail directories for that account. With no client info only the
        // external cache is removed. The success toast and closing the modal both run from the
        // worker thread after the deletions.
        vhDynamic.setViewOnClickEvent(vhDynamic.idItemClearCache, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("ClearCache", new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteRecursive(mFragmentActivity.getExternalCacheDir());
                        PwModClientInfo info = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                        if (info != null) {
                            String ac = info.getAccount();
                            String snapDir = BizFileUtil.getThumbnailFullPath(mFragmentActivity, ac);
                            FileUtils.deleteRecursivePath(snapDir);
                            String snapDirAlarm = BizFileUtil.getAlarmThumbnailFullPath(mFragmentActivity, ac);
                            FileUtils.deleteRecursivePath(snapDirAlarm);
                        }
                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                        DialogProgressModal.getInstance().close();
                    }
                });
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemFeedback, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The use_mall_feedback resource flag picks the screen: the mall feedback
                // activity, or the generic feedback activity with PresenterFeedback.key set to
                // true.
                if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.use_mall_feedback)) {
                    ActivityNavigator.start(mFragmentActivity, ActivityAppSettingMallFeedBack.class);
                } else {
                    Intent intent = new Intent(mFragmentActivity, ActivityFeedback.class);
                    intent.putExtra(PresenterFeedback.key, true);
                    mFragmentActivity.startActivity(intent);
                }
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemVoiceAccess, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.start(mFragmentActivity, ActivityAppSettingAlexa.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemManual, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.start(mFragmentActivity, ActivityAppSettingHelp.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAbout, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.start(mFragmentActivity, ActivityAppSettingAbout.class);
            }
        });

        // Unlike the password-change path, logout here finishes the host activity instead of
        // opening the login screen.
        vh.vLogout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("Logout", new Runnable() {
                    @Override
                    public void run() {
                        //退出登陆事件
                        BizFlowUser.logout(mFragmentActivity);
                        DialogProgressModal.getInstance().close();
                        mFragmentActivity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The corner radius comes from a theme attribute, so both the card and the logout area
        // follow the current theme.
        int radius = ResourceUtil.getDimenAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setClipRadius(vh.vClipCard, radius);
        ViewClipUtil.setClipRadius(vh.vClipLogout, radius);

        // The use_cloud_plan flag shows or hides the order entry together with its separator.
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.use_cloud_plan)) {
            vh.vSepAlbumPlans.setVisibility(View.VISIBLE);
            vh.vOrder.setVisibility(View.VISIBLE);
        } else {
            vh.vSepAlbumPlans.setVisibility(View.GONE);
            vh.vOrder.setVisibility(View.GONE);
        }

        // Three startGroup calls split the rows into groups: media advance; password change,
        // delete account and clear cache; feedback, voice access, help and about. Each item is
        // paired with an id from vhDynamic, and the same ids are later used to look the rows up
        // and attach clicks. The voice access row is always added here, and the resume observer
        // decides whether it stays visible.
        SettingListBuilder settingListBuilder = new SettingListBuilder();
        settingListBuilder.startGroup();
        ModelAppSetting settingMediaAdvance = new ModelAppSetting();
        settingMediaAdvance.setSettingType(10000);
        settingMediaAdvance.setIconRes(R.drawable.vector_media_setting);
        settingMediaAdvance.setTitle(mFragmentActivity.getString(R.string.str_media_advance));
        settingListBuilder.addItem(settingMediaAdvance, vhDynamic.idItemMediaAdvance);


        settingListBuilder.startGroup();
        ModelAppSetting settingChangePsw = new ModelAppSetting();
        settingChangePsw.setSettingType(10000);
        settingChangePsw.setIconRes(R.drawable.vector_change_psw);
        settingChangePsw.setTitle(mFragmentActivity.getString(R.string.str_modify_password));
        settingListBuilder.addItem(settingChangePsw, vhDynamic.idItemChangePsw);

        ModelAppSetting settingDelAcc = new ModelAppSetting();
        settingDelAcc.setSettingType(10000);
        settingDelAcc.setIconRes(R.drawable.vector_delete_account);
        settingDelAcc.setTitle(mFragmentActivity.getString(R.string.str_delete_account));
        settingListBuilder.addItem(settingDelAcc, vhDynamic.idItemDelAccount);

        ModelAppSetting settingClearCache = new ModelAppSetting();
        settingClearCache.setSettingType(10000);
        settingClearCache.setIconRes(R.drawable.vector_clear_cache);
        settingClearCache.setTitle(mFragmentActivity.getString(R.string.str_clear_cache));
        settingListBuilder.addItem(settingClearCache, vhDynamic.idItemClearCache);

        settingListBuilder.startGroup();
        ModelAppSetting settingFeedback = new ModelAppSetting();
        settingFeedback.setSettingType(10000);
        settingFeedback.setIconRes(R.drawable.vector_feedback);
        settingFeedback.setTitle(mFragmentActivity.getString(R.string.str_feedback));
        settingListBuilder.addItem(settingFeedback, vhDynamic.idItemFeedback);

        ModelAppSetting settingVoiceAccess = new ModelAppSetting();
        settingVoiceAccess.setSettingType(10000);
        settingVoiceAccess.setIconRes(R.drawable.vector_device_alexa);
        settingVoiceAccess.setTitle(mFragmentActivity.getString(R.string.str_voice_access_alexa));
        settingListBuilder.addItem(settingVoiceAccess, vhDynamic.idItemVoiceAccess);

        ModelAppSetting settingHelp = new ModelAppSetting();
        settingHelp.setSettingType(10000);
        settingHelp.setIconRes(R.drawable.vector_help);
        settingHelp.setTitle(mFragmentActivity.getString(R.string.str_help));
        settingListBuilder.addItem(settingHelp, vhDynamic.idItemManual);

        ModelAppSetting settingAbout = new ModelAppSetting();
        settingAbout.setSettingType(10000);
        settingAbout.setIconRes(R.drawable.vector_about);
        settingAbout.setTitle(mFragmentActivity.getString(R.string.str_about));
        settingListBuilder.addItem(settingAbout, vhDynamic.idItemAbout);


        // build runs after attachTo because it finds the rows under vAppSettingsLine by their
        // generated ids. Called earlier, it would store nulls, and every row click handler would
        // be skipped.
        AdapterDynamicItem adapterSettingList = new AdapterDynamicItem(mFragmentActivity);
        settingListBuilder.setAdapter(adapterSettingList);
        settingListBuilder.attachTo(vh.vAppSettingsLine);
        vhDynamic.build(vh.vAppSettingsLine);
    }

    /**
     * Keeps one generated id per dynamic settings row and a map from id to the row view found by
     * build. The ids are created per instance, so the instance that supplied ids to the list
     * builder must be the same one used for lookups.
     */
    private static class VH {

        /**
         * View.generateViewId returns ids that do not clash with resource-generated ids, so
         * findViewById cannot match an unrelated layout view.
         */
        public int idItemMediaAdvance = View.generateViewId();
        public int idItemChangePsw = View.generateViewId();
        public int idItemDelAccount = View.generateViewId();
        public int idItemClearCache = View.generateViewId();
        public int idItemFeedback = View.generateViewId();
        public int idItemVoiceAccess = View.generateViewId();
        public int idItemManual = View.generateViewId();
        public int idItemAbout = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * findViewById returns null for an id not present under vRoot, and that null is stored.
         * Calling build again replaces all eight entries.
         */
        public void build(View vRoot) {
            mapVh.put(idItemMediaAdvance, vRoot.findViewById(idItemMediaAdvance));
            mapVh.put(idItemChangePsw, vRoot.findViewById(idItemChangePsw));
            mapVh.put(idItemDelAccount, vRoot.findViewById(idItemDelAccount));
            mapVh.put(idItemClearCache, vRoot.findViewById(idItemClearCache));
            mapVh.put(idItemFeedback, vRoot.findViewById(idItemFeedback));
            mapVh.put(idItemVoiceAccess, vRoot.findViewById(idItemVoiceAccess));
            mapVh.put(idItemManual, vRoot.findViewById(idItemManual));
            mapVh.put(idItemAbout, vRoot.findViewById(idItemAbout));
        }

        /**
         * Returns null before build has run, or when the row was not found.
         */
        public View getView(int sign) {
            return mapVh.get(sign);
        }

        /**
         * Does nothing when the id has no stored view, so calling it before build drops the
         * listener without any error.
         */
        public void setViewOnClickEvent(int idDynamic, View.OnClickListener listener) {
            View view = mapVh.get(idDynamic);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Created with the presenter, so its ids already exist when onInitView hands them to the list
     * builder.
     */
    VH vhDynamic = new VH();
}
