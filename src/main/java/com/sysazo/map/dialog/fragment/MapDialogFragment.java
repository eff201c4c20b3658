/*
 * Base class for the map dialogs. It adds a pending-dismiss flag, a show that skips a second copy
 * under the same tag, and a lookup of the host MapHostContext through the target fragment chain.
 * dismiss records the request and closes the dialog if a FragmentManager is present; onResume
 * repeats the dismiss while the flag is set.
 */
package com.sysazo.map.dialog.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.map.nav.MapHostContext;

import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;

/**
 * MapFragment上に表示するダイアログのベースクラス
 */
public abstract class MapDialogFragment extends DialogFragment {

    /** 遅延ダイアログ遷移を制御するためのフラグ */
    protected boolean dismissPending;

    @Override
    public void dismiss() {
        // Dismiss 要求フラグを立てる
        dismissPending = true;
        // FragmentManager が取得できない場合は表示されていないので処理しない
        if (getFragmentManager() == null) {
            return;
        }
        // ダイアログを閉じる
        try {
            super.onDismiss(getDialog());
        } catch (Exception ignore) {
            // 閉じる際の例外は無視する
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 閉じる要求フラグが立っている場合は表示後にダイアログを閉じる
        if (dismissPending) {
            dismiss();
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // ダイアログが既に表示されている場合は表示しない
        if (isDialogShowing(manager, tag)) {
            // Skipping the add leaves the existing fragment under that tag as the only visible
            // copy.
            setShowsDialog(false);
            return;
        }

        setShowsDialog(true);

        // ダイアログを表示
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the host's state has been saved, where
        // commit would throw.
        ft.commitAllowingStateLoss();
    }

    public static boolean isDialogShowing(final FragmentManager fragmentManager, final String tag) {
        if (tag == null) {
            return false;
        }
        final DialogFragment f = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    /**
     * Follows target fragments: a MapFragment answers directly, a MapDialogFragment asks its own
     * target recursively, and anything else, including no target, yields null.
     */
    protected MapHostContext getMapController() {
        if (getTargetFragment() instanceof MapFragment) {
            return (((MapFragment) getTargetFragment()).getMapHostContext());
        }
        if (getTargetFragment() instanceof MapDialogFragment) {
            return (((MapDialogFragment) getTargetFragment()).getMapController());
        }
        return (null);
    }
}
