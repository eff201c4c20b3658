/*
 * Shows a confirmation dialog with a confirm button and a cancel button, and reports a confirm
 * press back to the fragment that opened it. newInstance resolves the title and message strings
 * into the argument bundle and records the target fragment and request code. onCreate reads the
 * three values back, preferring a saved-state bundle over the arguments, and onSaveInstanceState
 * writes them under the same keys so they survive recreation. onCreateDialog builds the dialog
 * from these fields, so onCreate must have run first.
 */
package com.sysazo.local.alkoo.simple.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

public class ConfirmDialogFragment extends SingleDialogFragment {

    /**
     * Keys shared by the argument bundle and the saved-state bundle; the title and message are
     * stored as resolved text, the button label as a resource id.
     */
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title_char";

    private static final String BUNDLE_KEY_MESSAGE = "bundle_key_message_char";

    private static final String BUNDLE_KEY_POSITIVE_BUTTON = "bundle_key_positive_button_text_res_id";

    /**
     * ダイアログ作成.
     *
     * @param target                     ターゲットフラグメント
     * @param requestCode                リクエストコード
     * @param titleStringResId           ダイアログタイトル
     * @param messageStringResId         ダイアログメッセージ
     * @param positiveButtonTextStringId ポジティブボタンテキスト
     * @return ダイアログ
     */
    public static ConfirmDialogFragment newInstance(Fragment target, int requestCode, int titleStringResId, int messageStringResId, int positiveButtonTextStringId) {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        final Bundle bundle = new Bundle();
        // The strings are resolved here through the target's activity, so target must already be
        // attached; the button label stays a resource id and is resolved later by the dialog
        // builder.
        final Context context = target.getActivity();
        bundle.putCharSequence(BUNDLE_KEY_TITLE, context.getString(titleStringResId));
        bundle.putCharSequence(BUNDLE_KEY_MESSAGE, context.getString(messageStringResId));
        bundle.putInt(BUNDLE_KEY_POSITIVE_BUTTON, positiveButtonTextStringId);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    CharSequence title;

    CharSequence message;

    int positiveButtonTextResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence(BUNDLE_KEY_TITLE);
            message = savedInstanceState.getCharSequence(BUNDLE_KEY_MESSAGE);
            // The cmn_ok string resource is used only when the key is absent from the bundle.
            positiveButtonTextResId = savedInstanceState.getInt(BUNDLE_KEY_POSITIVE_BUTTON, R.string.cmn_ok);
        } else if (getArguments() != null) {
            title = getArguments().getCharSequence(BUNDLE_KEY_TITLE);
            message = getArguments().getCharSequence(BUNDLE_KEY_MESSAGE);
            positiveButtonTextResId = getArguments().getInt(BUNDLE_KEY_POSITIVE_BUTTON, R.string.cmn_ok);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonTextResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A confirm press calls the target's onActivityResult directly with the stored
                // request code, RESULT_OK and no data; the cancel button has no listener and only
                // closes the dialog, so the target hears nothing.
                final Fragment target = getTargetFragment();
                target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(BUNDLE_KEY_TITLE, title);
        outState.putCharSequence(BUNDLE_KEY_MESSAGE, message);
        outState.putInt(BUNDLE_KEY_POSITIVE_BUTTON, positiveButtonTextResId);
    }

}
