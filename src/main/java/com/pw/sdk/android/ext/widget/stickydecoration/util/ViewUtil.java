/*
 * Walks a view tree breadth-first and collects each descendant whose id is set.
 */
package com.pw.sdk.android.ext.widget.stickydecoration.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewUtil {

	/**
	 * 采用BFS，查找viewgroup中id不为-1的view
	 * @param v 要遍历的view
	 * @return id不为-1的子view列表
	 */
    public static List<View> getChildViewWithId(View v){
		List<View> views = new ArrayList<>();
		// A null or non-group view returns an empty list, and the root itself is never added; only
		// its descendants are checked, level by level.
		if(v != null && v instanceof ViewGroup) {
			ViewGroup p = (ViewGroup) v;
			LinkedList<ViewGroup> queue = new LinkedList<>();
			queue.add(p);

			while(!queue.isEmpty()) {
				ViewGroup viewGroup = queue.removeFirst();
				for(int i = 0; i < viewGroup.getChildCount(); i++) {
					View item = viewGroup.getChildAt(i);
					if(item instanceof ViewGroup) {
						queue.addLast((ViewGroup) viewGroup.getChildAt(i));
					}

					if(item.getId() != View.NO_ID) {
						views.add(item);
					}
				}
			}
		}
        return views;
    }

}
