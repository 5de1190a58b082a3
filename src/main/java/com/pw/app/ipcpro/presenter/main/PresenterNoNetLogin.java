/*
 * Runs a two-tab screen whose tab keys "0" and "1" switch between a device-list fragment and an
 * album fragment that share the vContainer view. onBeforeInit attaches an activity lifecycle
 * observer: on create it logs the result of the PwSdk no-net init, and on pause and resume it sets
 * vm.resume. onInitView builds the two tab views and their recoloring adapter, then adds or reuses
 * the fragments by tag. initViewEvent turns each real tab change into a post to
 * DataRepoNetConnectionState.currentTarget and a show/hide transaction, and onAfterInit starts on
 * tab "0".
 */
package com.pw.app.ipcpro.presenter.main;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.common.log.AppLog;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.appsetting.album.FragmentNoNetAlbum;
import com.pw.app.ipcpro.component.main.devicelist.FragmentNoNetDeviceList;
import com.pw.app.ipcpro.viewholder.VhItemTab;
import com.pw.app.ipcpro.viewholder.VhNoNetLogin;
import com.pw.app.ipcpro.viewmodel.main.VmNoNetLogin;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoNetConnectionState;
import com.un.componentax.widget.tablayout.OnTabChangeListener;
import com.un.componentax.widget.tablayout.TabViewAdapter;

public class PresenterNoNetLogin extends PresenterAndroidBase {
    private static String TAG = PresenterNoNetLogin.class.getSimpleName();
    VmNoNetLogin vm;
    VhNoNetLogin vh;
    /**
     * These instances are replaced in onInitView when the fragment manager already holds fragments
     * under the same tags, so changeFragmemt always acts on the instances in the manager.
     */
    FragmentNoNetDeviceList fragmentNoNetDeviceList = new FragmentNoNetDeviceList();
    FragmentNoNetAlbum fragmentNoNetAlbum = new FragmentNoNetAlbum();

    /**
     * The target must be one of the tab keys added in onInitView; any other string commits an
     * empty transaction.
     */
    public void changeFragmemt(String target) {
        FragmentTransaction t = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        if (target.equals("0")) {
            t.show(fragmentNoNetDeviceList);
            t.hide(fragmentNoNetAlbum);
        } else if (target.equals("1")) {
            t.show(fragmentNoNetAlbum);
            t.hide(fragmentNoNetDeviceList);
        }

        t.commit();

    }

    @Override
    public void initViewEvent() {
        vh.vTabLayout.setOnTabChange(new OnTabChangeListener() {
            @Override
            public void onAfter(Object oldItem, Object newItem) {
                // Reselecting the current tab falls through, so nothing is posted and no
                // transaction is committed.
                if (!newItem.equals(oldItem)) {
                    // postValue hands the key to observers of currentTarget asynchronously, on the
                    // main thread.
                    DataRepoNetConnectionState.getInstance().currentTarget.postValue((String) newItem);
                    changeFragmemt((String) newItem);
                    vh.vTabLayout.selectTab(newItem);
                    if (newItem.equals("1")) {
                    }
                }
            }
        });
    }

    @Override
    public void onAfterInit() {
        vh.vTabLayout.selectTab("0");
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                // The result of noNetnetInit is only logged, so whether init succeeds does not
                // change this screen's flow.
                AppLog.info("netInit ="+PwSdk.PwModuleSystem.noNetnetInit("192.168.1.1", 3999, mFragmentActivity));
            }

            @Override
            public void onPause() {
                // vm.resume is false between pause and the next resume.
                vm.resume = false;
                super.onPause();
            }

            @Override
            public void onResume() {
                vm.resume = true;
                super.onResume();
            }

            @Override
            public void onDestroy() {

            }


        });
    }


    @Override
    public void onInitView() {
        super.onInitView();
        vh.vTabLayout.setTabViewAdapter(new TabViewAdapter() {
            @Override
            public void changeState(View tab, Object item, boolean select) {
                VhItemTab vhItemTab = new VhItemTab(tab);
                int color = 0;
                if (select) {
                    color = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent);
                } else {
                    color = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
                }
                vhItemTab.vText.setTextColor(color);
                ImageViewCompat.setImageTintList(vhItemTab.vIcon, ColorStateList.valueOf(color));

            }


        });

        // Inflated without a parent, so addTab is what attaches the view to the tab layout.
        View viewTabItemDevice = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_tab, null, false);
        VhItemTab vhItemTabItemDevice = new VhItemTab(viewTabItemDevice);
        vhItemTabItemDevice.vIcon.setImageResource(R.drawable.vector_device);
        vhItemTabItemDevice.vText.setText(R.string.str_device);
        // These item keys, "0" and "1", are the values onAfter receives and changeFragmemt
        // compares.
        vh.vTabLayout.addTab(viewTabItemDevice, "0");

        View viewTabItemAlbum = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_tab, null, false);
        VhItemTab vhItemTabItemAlbum = new VhItemTab(viewTabItemAlbum);
        vhItemTabItemAlbum.vIcon.setImageResource(R.drawable.vector_gallery);
        vhItemTabItemAlbum.vText.setText(R.string.str_album);
        vh.vTabLayout.addTab(viewTabItemAlbum, "1");

        FragmentTransaction t = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        // After the activity is recreated the manager restores fragments under their tags, and
        // reusing them here avoids adding a second copy into vContainer.
        Fragment restoredDeviceList = mFragmentActivity.getSupportFragmentManager().findFragmentByTag("noNetDeviceList");
        if (restoredDeviceList instanceof FragmentNoNetDeviceList) {
            fragmentNoNetDeviceList = (FragmentNoNetDeviceList) restoredDeviceList;
        } else {
            t.add(R.id.vContainer, fragmentNoNetDeviceList, "noNetDeviceList");
        }
        Fragment restoredAlbum = mFragmentActivity.getSupportFragmentManager().findFragmentByTag("noNetAlbum");
        if (restoredAlbum instanceof FragmentNoNetAlbum) {
            fragmentNoNetAlbum = (FragmentNoNetAlbum) restoredAlbum;
        } else {
            t.add(R.id.vContainer, fragmentNoNetAlbum, "noNetAlbum");
        }
        // Both adds, when needed, go into this one transaction, so the two fragments are attached
        // together.
        t.commit();

        // DataRepoDevices is given the activity as its context.
        DataRepoDevices.getInstance().context = mFragmentActivity;
    }
}
