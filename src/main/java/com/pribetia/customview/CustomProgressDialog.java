/*
 * A DialogFragment that shows a progress message. newInstance puts the message into the arguments
 * bundle, onCreate reads it back, and onCreateView inflates the layout and sets the text when one
 * was given. A static field keeps the last dialog made by showDialog so dismissDialog can close it
 * from anywhere; each new showDialog replaces that reference.
 */
package com.pribetia.customview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pribetia.R;

public class CustomProgressDialog extends DialogFragment {
    private static final String DIALOG_MESSAGE = "progressDialogCommon_message";

    private String mMessage;
    @InjectView(R.id.progressDialog_message)
    public TextView mDialogMessage;
    private static CustomProgressDialog dialogCommon;

    /**
     * The message travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static CustomProgressDialog newInstance(String message) {
        Bundle b = new Bundle();
        b.putString(DIALOG_MESSAGE, message);

        CustomProgressDialog dialogCommon = new CustomProgressDialog();
        dialogCommon.setArguments(b);
        return dialogCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built through newInstance.
        this.mMessage = getArguments().getString(DIALOG_MESSAGE);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_progress_dialog, container, false);
        ButterKnife.inject(this, v);


        // A null message, as from showDialog(fm), leaves the layout's own text in place.
        if (this.mMessage != null) {
            this.mDialogMessage.setText(mMessage);
        }

        return v;
    }

    public static void showDialog(FragmentManager fm, String message) {

        CustomProgressDialog.dialogCommon = newInstance(message);
        dialogCommon.setCancelable(true);
        CustomProgressDialog.dialogCommon.show(fm, "");
    }

    public static void showDialog(String message) {
        CustomProgressDialog.dialogCommon = newInstance(message);
        dialogCommon.setCancelable(true);
    }

    public static void showDialog(FragmentManager fm) {
        CustomProgressDialog.showDialog(fm, null);
    }

    public static void dismissDialog() {
        if (CustomProgressDialog.dialogCommon != null) {
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // after the activity has saved its state. The reference is not cleared, so later calls
            // target the same dialog.
            CustomProgressDialog.dialogCommon.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog is created, so styling happens here. With
        // setCancelable(true) from showDialog, the back key still closes the dialog, but a touch
        // outside it does not.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
