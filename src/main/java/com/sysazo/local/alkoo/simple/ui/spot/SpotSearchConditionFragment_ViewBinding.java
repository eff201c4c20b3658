/*
 * Binds SpotSearchConditionFragment to its layout. The edit text gets its field, an editor-action
 * listener and a text watcher; the delete button gets its field and a click handler; the TV spot
 * row gets only a click handler. unbind reverses all of this once, nulling the target's fields
 * before detaching the listeners.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SpotSearchConditionFragment_ViewBinding implements Unbinder {
    private SpotSearchConditionFragment target;

    private View editTextView;
    /**
     * Kept so that this exact watcher instance can be removed in unbind.
     */
    private TextWatcher editTextWatcher;
    private View deleteView;
    private View tvSpotView;

    public SpotSearchConditionFragment_ViewBinding(final SpotSearchConditionFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.spot_search_freeword_edit_text, "field 'mEditText', method 'onEditorAction', and method 'onTextChanged'");
        target.mEditText = Utils.castView(view, R.id.spot_search_freeword_edit_text, "field 'mEditText'", EditText.class);
        editTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The handler's return value decides whether the editor action is consumed.
                return target.onEditorAction(textView, actionId, event);
            }
        });
        editTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged is forwarded; the other two callbacks do nothing.
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(editTextWatcher);
        view = Utils.findRequiredView(source, R.id.spot_search_freeword_delete, "field 'mFreewordDeleteView' and method 'onClickDelete'");
        target.mFreewordDeleteView = view;
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
        // The TV spot view is not stored in any target field.
        view = Utils.findRequiredView(source, R.id.spot_search_tv_spot, "method 'onClickTVSpot'");
        tvSpotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTVSpot();
            }
        });
    }

    @Override
    public void unbind() {
        SpotSearchConditionFragment target = this.target;
        // A second unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mFreewordDeleteView = null;

        ((TextView) editTextView).setOnEditorActionListener(null);
        ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
        editTextWatcher = null;
        editTextView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        tvSpotView.setOnClickListener(null);
        tvSpotView = null;
    }
}
