/*
 * A LinearLayout subclass that adds no behaviour: the constructors and the measure pass all defer
 * to LinearLayout.
 */
package com.pw.sdk.android.ext.widget.theme.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutClipable extends LinearLayout {
        /**
         * The constructors mirror LinearLayout's, so the view can be created in code or inflated
         * from XML.
         */
        public LinearLayoutClipable(Context context) {
            super(context);
        }

        public LinearLayoutClipable(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LinearLayoutClipable(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        }
