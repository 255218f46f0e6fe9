/*
 * Builds its alert from values that newInstance stores in the arguments bundle, which the platform
 * keeps when it recreates the fragment. The OK listener lives only in a field and is never put
 * into the bundle.
 */
package com.teltetix.ezdisplay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** A message with one OK button, which back and outside touches do not cancel (setCancelable). */
public class NonCancelableDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener listener;

    /**
     * Stores the title resource id, the message text and the icon resource id under the keys that
     * onCreateDialog reads back; a titleId of 0 means no title.
     */
    public static NonCancelableDialogFragment newInstance(int titleId, String message, int iconId) {
        NonCancelableDialogFragment fragment = new NonCancelableDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putString("message", message);
        args.putInt("icon", iconId);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The listener is read here, once, so setListener must be called before the dialog is
        // created; a null listener leaves OK only dismissing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("message"))
                .setIcon(args.getInt("icon"))
                .setPositiveButton(android.R.string.ok, listener);
        // 0 is never a valid resource id, so it serves as the "no title" value and leaves the
        // builder untitled.
        if (args.getInt("title") != 0) {
            builder.setTitle(args.getInt("title"));
        }
        return builder.create();
    }
}
