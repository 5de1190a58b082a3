/*
 * ViewPager2 adapter that turns each PwDeviceGroup in the given list into one FragmentGroupPlay
 * page, and the page count follows the list size.
 */
package com.pw.app.ipcpro.component.device.play;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pw.sdk.core.model.PwDeviceGroup;

import java.util.List;

public class AdapterGroupPlay extends FragmentStateAdapter {

    //-- MEMBER
    private List<PwDeviceGroup> mList;

    //--CONSTRUCTOR
    public AdapterGroupPlay(Fragment fragment, List<PwDeviceGroup> list) {
        super(fragment);
        mList = list;
    }

    //-- INNER METHOD
    @Override
    public Fragment createFragment(int position) {
        // Only the group changes with the position; every page gets the same fixed arguments 0, 0
        // and false.
        return FragmentGroupPlay.newInstance(mList.get(position), 0, 0, false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing, e.g. for -1 or for a position
     * equal to the list size.
     */
    public PwDeviceGroup getItemData(int position){
        if (position >= 0 && position < mList.size())
            return mList.get(position);
        return null;
    }
}
