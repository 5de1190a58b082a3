/*
 * Shows a rounded, content-sized confirm/cancel dialog whose body is an image loaded either from a
 * local file path or from a URI string. Callers chain the setters before display. onViewCreated
 * then wires the buttons, loads the image and applies the button texts. The file path takes
 * precedence, and the URI is used only when the path is blank. As in the other confirm dialogs,
 * each button closes the dialog and then runs its listener once.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import lib.common.util.display.DisplayUtil;
import lib.common.util.click.ThrottleClickListener;


import com.blankj.utilcode.util.StringUtils;
import com.pw.sdk.android.ext.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 确认，取消
 */

public class DialogConfirmOrCancelCustomLayout extends DialogFragmentPromptRoundCustomLayout {

    protected VhDialogConfirmOrCancelCustomLayout vh;

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_preinstalled;
    }

    /**
     * Parsed with Uri.parse and passed to ImageView.setImageURI, but only when no file path is
     * set.
     */
    private String imageUrl;
    /**
     * Filesystem path that is decoded directly into a Bitmap.
     */
    private String imageFileName;

    private View.OnClickListener eventConfirm;
    private View.OnClickListener eventCancel;

    private String confirmText;
    private String cancelText;


    public static DialogConfirmOrCancelCustomLayout getInstance() {
        return new DialogConfirmOrCancelCustomLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogConfirmOrCancelCustomLayout(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;
                }
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;
                }
            }
        });
        // isTrimEmpty treats null and whitespace-only strings as blank, so a path of spaces falls
        // through to the URI branch.
        if (!StringUtils.isTrimEmpty(imageFileName)) {
            File file = new File(imageFileName);
            // A path that does not exist shows no image and does not fall back to the URI.
            if (file.exists()) {
                try {
                    // decodeStream returns null for data it cannot decode, and then nothing is
                    // resized or shown.
                    Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(imageFileName));
                    if (bm != null) {
                        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getActivity().getWindowManager());
                        ViewGroup.LayoutParams LayoutParams = vh.ll_id.getLayoutParams();
                        // The container takes 80% of the screen width, e.g. 864 px on a 1080 px
                        // wide screen.
                        LayoutParams.width = (int) (displayMetrics.widthPixels * 0.8);
                        // Keeps the bitmap's aspect ratio in integer math: a 1000x500 bitmap at
                        // width 864 gives 864*500/1000 = 432, and multiplying before dividing
                        // avoids losing precision.
                        int imageHeight = LayoutParams.width * bm.getHeight() / bm.getWidth();
                        vh.imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.width, imageHeight));
                        vh.ll_id.setLayoutParams(LayoutParams);
                        vh.imageView.setImageBitmap(bm); //设置Bitmap
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (!StringUtils.isTrimEmpty(imageUrl)) {
            try {
                // Exceptions from parsing or setting the URI are caught and printed, so the dialog
                // still opens without an image.
                vh.imageView.setImageURI(Uri.parse(imageUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vConfirm.setText(confirmText);
        }


        if (cancelText != null && !cancelText.isEmpty()) {
            vh.vCancel.setText(cancelText);
        }

    }


    /**
     * 设置是按钮文本
     */
    public DialogConfirmOrCancelCustomLayout setConfirmText(String format, Object... args) {
        confirmText = String.format(format, args);
        return this;
    }

    /**
     * 设置否按钮文本
     */
    public DialogConfirmOrCancelCustomLayout setCancelText(String format, Object... args) {
        cancelText = String.format(format, args);
        return this;
    }

    /**
     * The value is stored as given and is not passed through String.format.
     */
    public DialogConfirmOrCancelCustomLayout setImageUrl(String format, Object... args) {
        imageUrl = format;
        return this;
    }

    public DialogConfirmOrCancelCustomLayout setImageFileName(String format, Object... args) {
        imageFileName = format;
        return this;
    }

    public DialogConfirmOrCancelCustomLayout setOnConfirmEvent(View.OnClickListener event) {
        eventConfirm = event;
        return this;
    }

    public DialogConfirmOrCancelCustomLayout setOnCancelEvent(View.OnClickListener event) {
        eventCancel = event;
        return this;
    }


    /**
     * Holds the four views looked up by id from the inflated layout.
     */
    public class VhDialogConfirmOrCancelCustomLayout {
        public AppCompatTextView vCancel;
        public AppCompatTextView vConfirm;
        public ImageView imageView;
        public LinearLayout ll_id;

        public VhDialogConfirmOrCancelCustomLayout(View convertView) {
            vCancel = convertView.findViewById(R.id.vCancel);
            vConfirm = convertView.findViewById(R.id.vConfirm);
            imageView = convertView.findViewById(R.id.vImageView);
            ll_id = convertView.findViewById(R.id.ll_id);
        }
    }
}
