/*
 * A DialogFragment that shows a title-less dialog built from a layout id and a gravity kept in its
 * arguments. setArgs writes both into a new Bundle, and onCreate copies them into fields.
 * onCreateDialog inflates the layout into mView for subclasses. It then gives the window a
 * transparent background, full width and content height at that gravity.
 */
package com.pw.app.ipcpro.component.device.setting.cloud;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.app3600eyes.R;

//弹出式Dialog
public class PopupDialogFragment extends DialogFragment {
    public static final String ARG_GRAVITY = "arg_gravity";
    public static final String ARG_LAYOUT = "arg_layout";

    int mLayout;
    int mGravity = Gravity.CENTER;

    protected View mView;


    public PopupDialogFragment(){}

    public static DialogFragment newInstance(int layout,int gravity){
        PopupDialogFragment dialog = new PopupDialogFragment();
        dialog.setArgs(layout,gravity);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mLayout = bundle.getInt(ARG_LAYOUT,0);;
            // Once arguments exist, a missing gravity reads as 0 instead of keeping the CENTER
            // default, and a missing layout also reads as 0.
            mGravity = bundle.getInt(ARG_GRAVITY,0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view is inflated with no parent, so the root's layout size attributes are dropped
        // and the window params below set the size.
        mView = getActivity().getLayoutInflater().inflate(mLayout, null );
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {

            window.setBackgroundDrawableResource(R.color.transparent);

            WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = mGravity;

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);

        }
        return dialog;
    }


    public void setArgs(int layout,int gravity){
        // Replaces any arguments already set. It must be called before the fragment's state is
        // saved, since setArguments is rejected after that.
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT,layout);
        args.putInt(ARG_GRAVITY,gravity);
        setArguments(args);
    }
}
