/*
 * Lists every HelpTopic and reports the tapped one to the hosting activity. onAttach requires the
 * activity to implement HelpItemListener, and onCreate fills the adapter with all topics in
 * declaration order. onCreateView attaches the adapter to the bound list, and an item click passes
 * the topic at that position to the listener, which onDetach clears.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.help.topic.HelpTopic;

/**
 * ヘルプ画面TOPに表示するフラグメント.
 */
public class HelpTopFragment extends Fragment {

    public static HelpTopFragment newInstance() {
        return new HelpTopFragment();
    }

    @BindView(R.id.help_list)
    ListView mHelpList;

    private HelpListAdapter adapter;

    private HelpItemListener listener;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here makes a host without the listener fail on attach rather than on the first
        // tap.
        if (!(context instanceof HelpItemListener)) {
            throw new ClassCastException("activityがHelpTopFragmentListenerを実装していません.");
        }
        listener = (HelpItemListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, so it outlives view recreation and is
        // reattached each time in onCreateView.
        adapter = new HelpListAdapter(getActivity());
        adapter.addAll(HelpTopic.values());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_top, null);
        unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.title_fragment_help);
        mHelpList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnItemClick(R.id.help_list)
    public void onHelpListItemClick(int position) {
        listener.onHelpItemSelected(adapter.getItem(position));
    }

    public interface HelpItemListener {

        void onHelpItemSelected(HelpTopic topic);

    }

}
