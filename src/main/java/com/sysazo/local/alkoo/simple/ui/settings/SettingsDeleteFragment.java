/*
 * Base screen for a destructive settings action: subclasses supply the message, title, button text
 * and the delete action, while this class keeps the execute button disabled until the agree
 * checkbox is checked. Texts are set as soon as the views are bound.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public abstract class SettingsDeleteFragment extends Fragment {

    private Unbinder binder;

    @BindView(R.id.fragment_settings_delete_message)
    TextView mMessageText;
    @BindView(R.id.fragment_settings_delete_execute_text)
    TextView mExecuteText;
    @BindView(R.id.fragment_settings_delete_execute)
    View mExecuteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_settings_delete, null);
        binder = ButterKnife.bind(this, view);
        mMessageText.setText(getMessage());
        mExecuteText.setText(getExecuteText());
        // The button starts disabled and only onCheckedChanged, driven by the agree box, enables
        // it.
        mExecuteView.setEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, once the host activity exists, so the screen is named from getTitle.
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields and listeners after the view is gone; the next
        // onCreateView binds again.
        binder.unbind();
    }

    @OnClick(R.id.fragment_settings_delete_execute)
    protected abstract void onClickDelete();

    @OnCheckedChanged(R.id.fragment_settings_delete_agree)
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        mExecuteView.setEnabled(isChecked);
    }

    protected abstract CharSequence getMessage();

    protected abstract CharSequence getTitle();

    protected abstract CharSequence getExecuteText();

}
