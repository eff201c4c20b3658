/*
 * Builds a configurable confirm dialog and routes its button clicks and cancellation back to a
 * caller. ConfirmDialogBuilder collects the title, message, labels, cancelability and request
 * code, and build packs them into the fragment arguments. The request code travels either with the
 * target fragment or inside the arguments. On attach the fragment picks its listener, and
 * onCreateDialog rebuilds the dialog from the arguments. Every callback carries the code from
 * getRequestCode, so one listener can tell several dialogs apart.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * which is the AlertDialog constant of the pressed button (BUTTON_POSITIVE or
     * BUTTON_NEGATIVE); code is the request code given to the builder, -1 by default.
     */
    public interface AlertDialogCallback {
        void onButtonClicked(int code, int which);
        void onCancelled(int code);
    }

    /**
     * Set in onAttach and cleared in onDetach; while it is null, clicks and cancellation are
     * dropped.
     */
    private AlertDialogCallback listener;

    public static class ConfirmDialogBuilder {
        final Context context;
        final Fragment targetFragment;

        String title;
        CharSequence message;
        String positiveLabel;
        String negativeLabel;
        int requestCode = -1;

        boolean cancelable = true;

        /**
         * The type bounds force the activity to implement AlertDialogCallback, so onAttach finds
         * it as the listener.
         */
        public <A extends AppCompatActivity
                & AlertDialogCallback>
        ConfirmDialogBuilder(A activity) {
            context = activity;
            targetFragment = null;
        }

        /**
         * The fragment becomes the target that receives the callbacks; the int setters resolve
         * strings through its context, so it must be attached by then.
         */
        public <F extends Fragment
                & AlertDialogCallback>
        ConfirmDialogBuilder(F fragment) {
            context = fragment.getContext();
            targetFragment = fragment;
        }

        /**
         * With a plain context no type check applies; callbacks reach the host activity only if it
         * implements AlertDialogCallback.
         */
        public ConfirmDialogBuilder(Context context) {
            this.context = context;
            targetFragment = null;
        }

        /**
         * The setters only change the builder, so values set after build never reach the fragment.
         */
        public ConfirmDialogFragment build() {
            final Bundle args = new Bundle();
            args.putString("BUNDLE_TITLE", title);
            args.putCharSequence("BUNDLE_MESSAGE", message);
            args.putString("BUNDLE_POSITIVE_LABEL", positiveLabel);
            args.putString("BUNDLE_NEGATIVE_LABEL", negativeLabel);
            args.putBoolean("BUNDLE_CANCELABLE", cancelable);

            final ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, requestCode);
            } else {
                // Without a target fragment the request code travels in the arguments
                args.putInt("REQUEST_CODE", requestCode);
            }

            fragment.setArguments(args);
            return fragment;
        }

        public ConfirmDialogBuilder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setNegativeLabel(int labelId) {
            return setNegativeLabel(context.getString(labelId));
        }

        public ConfirmDialogBuilder setNegativeLabel(String negativeLabel) {
            this.negativeLabel = negativeLabel;
            return this;
        }

        public ConfirmDialogBuilder setPositiveLabel(int labelId) {
            return setPositiveLabel(context.getString(labelId));
        }

        public ConfirmDialogBuilder setPositiveLabel(String positiveLabel) {
            this.positiveLabel = positiveLabel;
            return this;
        }

        public ConfirmDialogBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ConfirmDialogBuilder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private int getRequestCode() {
        Bundle args = getArguments();
        // Example: built from an activity with setRequestCode(5), the arguments hold 5; built from
        // a fragment, the key is absent and the target request code is used instead.
        return args.containsKey("REQUEST_CODE") ? args.getInt("REQUEST_CODE") : getTargetRequestCode();
    }

    public void showIn(FragmentManager manager) {
        // The class name is the tag, so the manager can find this dialog under that name.
        show(manager, ConfirmDialogFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment targetFragment = getTargetFragment();
        final FragmentActivity activity = getActivity();
        // The target fragment wins over the activity; if neither implements the callback, listener
        // stays null and the dialog reports nothing.
        if (targetFragment != null && targetFragment instanceof AlertDialogCallback) {
            this.listener = (AlertDialogCallback) targetFragment;
        } else if (activity != null && activity instanceof AlertDialogCallback) {
            this.listener = (AlertDialogCallback) activity;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reached on back press or outside touch, which only cancel the dialog when it was built
        // cancelable.
        if (listener != null) {
            listener.onCancelled(getRequestCode());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onButtonClicked(getRequestCode(), which);
                }
            }
        };

        final String title = getArguments().getString("BUNDLE_TITLE");
        final CharSequence message = getArguments().getCharSequence("BUNDLE_MESSAGE");
        final String positiveLabel = getArguments().getString("BUNDLE_POSITIVE_LABEL");
        final String negativeLabel = getArguments().getString("BUNDLE_NEGATIVE_LABEL");

        // The flag is applied to the fragment, which passes it on to the dialog it creates; when
        // false, back press and outside touch no longer cancel.
        final boolean cancelable = getArguments().getBoolean("BUNDLE_CANCELABLE");
        setCancelable(cancelable);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Null or empty values leave that part out; with both labels empty the dialog shows no
        // buttons.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(positiveLabel, onClickListener);
        }
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, onClickListener);
        }
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the dialog from calling into a detached host.
        this.listener = null;
    }
}
