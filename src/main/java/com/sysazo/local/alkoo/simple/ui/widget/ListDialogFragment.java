/*
 * Shows a list of items in a dialog and reports the tapped position, together with a request code,
 * to a fragment or activity. ListDialogBuilder packs the title, items and request code into the
 * arguments. onAttach chooses the listener, and onCreateDialog rebuilds the list from those
 * arguments. The host must implement ItemSelectionCallback, or attaching fails.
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

public class ListDialogFragment extends DialogFragment {

    public interface ItemSelectionCallback {
        void onItemSelected(int code, int which);
    }

    public static class ListDialogBuilder {
        final AppCompatActivity activity;
        final Fragment targetFragment;

        String title;
        CharSequence[] items;
        int requestCode = -1;

        /**
         * The bound forces the fragment to implement ItemSelectionCallback; it becomes the target
         * that receives the selection.
         */
        public <F extends Fragment & ItemSelectionCallback> ListDialogBuilder(F fragment) {
            targetFragment = fragment;
            activity = null;
        }

        /**
         * Falls back to the target fragment's context, which is null until that fragment is
         * attached; both int setters depend on it.
         */
        private Context getContext() {
            Context context = activity;
            if (context == null && targetFragment != null) {
                context = targetFragment.getContext();
            }
            return context;
        }

        public ListDialogFragment build() {
            Bundle args = new Bundle();
            args.putString("BUNDLE_TITLE", title);
            args.putCharSequenceArray("BUNDLE_SELECTION", items);

            ListDialogFragment fragment = new ListDialogFragment();
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, requestCode);
            } else {
                // Without a target fragment the request code travels in the arguments
                args.putInt("REQUEST_CODE", requestCode);
            }

            fragment.setArguments(args);
            return fragment;
        }

        public ListDialogBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * With no context the resource is not read and items keep their previous value, so the
         * dialog may show no list.
         */
        public ListDialogBuilder setItems(int itemsId) {
            Context context = getContext();
            if (context == null) {
                return this;
            }
            setItems(context.getResources().getTextArray(itemsId));
            return this;
        }

        public ListDialogBuilder setItems(CharSequence[] items) {
            this.items = items;
            return this;
        }

        public ListDialogBuilder setTitle(int titleId) {
            Context context = getContext();
            // Without a context the title becomes empty, which onCreateDialog then omits.
            setTitle(context != null ? context.getString(titleId) : "");
            return this;
        }

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private ItemSelectionCallback listener;

    private int getRequestCode() {
        Bundle args = getArguments();
        // When the builder had a target fragment, the code comes from getTargetRequestCode; for
        // example, setRequestCode(3) yields 3, and -1 if it was never set.
        return args.containsKey("REQUEST_CODE") ? args.getInt("REQUEST_CODE") : getTargetRequestCode();
    }

    /**
     * Returns this so a caller can keep a reference to the shown instance.
     */
    public ListDialogFragment showIn(FragmentManager manager) {
        show(manager, ListDialogFragment.class.getName());
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment targetFragment = getTargetFragment();
        final FragmentActivity activity = getActivity();
        // The target fragment is tried first, then the host activity; if neither implements the
        // callback, attach fails with IllegalStateException, so a missing callback surfaces at
        // attach time rather than on a tap.
        if (targetFragment != null && targetFragment instanceof ItemSelectionCallback) {
            this.listener = (ItemSelectionCallback) targetFragment;
        } else if (activity != null && activity instanceof ItemSelectionCallback) {
            this.listener = (ItemSelectionCallback) activity;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString("BUNDLE_TITLE");
        final CharSequence[] items = getArguments().getCharSequenceArray("BUNDLE_SELECTION");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Null items give a dialog with only a title; the click handler reports the tapped item's
        // position, for example 0 for the first item.
        if (items != null) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemSelected(getRequestCode(), which);
                }
            };
            builder.setItems(items, onClickListener);
        }
        return builder.create();
    }
}
