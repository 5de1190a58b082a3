/*
 * Binds the same five ids and LinearLayout types as VhPlayFunction from a separate layout
 * resource. The two classes share no declared supertype, so callers handle them as distinct
 * classes.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhPlayFunctionDark {
    /**
     * Renaming or removing an id in only one of the two layouts breaks only the holder whose
     * constructor runs against that layout; the other keeps working.
     */
    public static int LAYOUT_RES = R.layout.layout_page_play_function_dark;

    public LinearLayout vClipCard;
    public LinearLayout vLower;
    public LinearLayout vTalk;
    public LinearLayout vRaise;
    public LinearLayout vExtraContainer;

    public VhPlayFunctionDark(View vRoot) {
        vClipCard = (LinearLayout) vRoot.findViewById(R.id.vClipCard);
        vLower = (LinearLayout) vRoot.findViewById(R.id.vLower);
        vTalk = (LinearLayout) vRoot.findViewById(R.id.vTalk);
        vRaise = (LinearLayout) vRoot.findViewById(R.id.vRaise);
        vExtraContainer = (LinearLayout) vRoot.findViewById(R.id.vExtraContainer);
    }
}
