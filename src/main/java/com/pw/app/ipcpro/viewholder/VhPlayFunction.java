/*
 * Resolves five LinearLayouts by id from a root view in the constructor: a clip card, three rows
 * named lower, talk and raise, and an extra container. Callers read them as public fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhPlayFunction {
    public static int LAYOUT_RES = R.layout.layout_page_play_function;

    public LinearLayout vClipCard;
    public LinearLayout vLower;
    public LinearLayout vTalk;
    public LinearLayout vRaise;
    public LinearLayout vExtraContainer;

    /**
     * A missing id yields a null field rather than an error here, so a layout that omits one of
     * these rows only fails later, when a caller uses the field.
     */
    public VhPlayFunction(View vRoot) {
        vClipCard = (LinearLayout) vRoot.findViewById(R.id.vClipCard);
        vLower = (LinearLayout) vRoot.findViewById(R.id.vLower);
        vTalk = (LinearLayout) vRoot.findViewById(R.id.vTalk);
        vRaise = (LinearLayout) vRoot.findViewById(R.id.vRaise);
        vExtraContainer = (LinearLayout) vRoot.findViewById(R.id.vExtraContainer);
    }
}
