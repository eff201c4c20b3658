/*
 * Lists every total-distance level, unlocking those reached so far according to a distance passed
 * in through the fragment arguments. newInstance stores the distance, onCreateView maps it to the
 * current level and fills an ArrayAdapter with all level values. The adapter's getView compares
 * each row's position with that level to choose between an unlocked row, with icon, title and a
 * marker on levels already passed, and a locked placeholder row.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;

public class TotalDistanceListFragment extends Fragment {

    private static final String ARG_DISTANCE = "ARG_DISTANCE";

    /**
     * The distance travels in the arguments bundle so it is kept when the fragment is recreated.
     */
    public static TotalDistanceListFragment newInstance(float distance) {
        Bundle args = new Bundle();
        args.putFloat(ARG_DISTANCE, distance);
        TotalDistanceListFragment fragment = new TotalDistanceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_total_distance_list, container, false);

        // If findByDistance yields null, the adapter treats every level as reached.
        TotalDistanceStep currentLevel = TotalDistanceStep.findByDistance(getArguments().getFloat(ARG_DISTANCE));
        TotalDistanceAdapter adapter = new TotalDistanceAdapter(getContext(), currentLevel);
        adapter.addAll(TotalDistanceStep.values());
        ((ListView) view.findViewById(R.id.total_distance_list_list)).setAdapter(adapter);

        getActivity().setTitle(R.string.mypage_report_total_distance);

        return view;
    }

    static class TotalDistanceAdapter extends ArrayAdapter<TotalDistanceStep> {

        /**
         * Rows index this array by position, which matches the order onCreateView adds the same
         * values in, so getItem is not used.
         */
        private final static TotalDistanceStep[] levels = TotalDistanceStep.values();

        private final Context context;
        private final LayoutInflater inflater;
        private final TotalDistanceStep currentLevel;

        TotalDistanceAdapter(Context context, TotalDistanceStep currentLevel) {
            // The layout resource passed to ArrayAdapter is not used by this getView, which
            // inflates its own row layout.
            super(context, -1);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.currentLevel = currentLevel;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row stores its holder as the tag and a reused one reads it
            // back, and every field below is set on each call so nothing from a previous row
            // remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.total_distance_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TotalDistanceStep level = levels[position];
            holder.distance.setText(context.getString(R.string.mypage_report_total_distance_item_distance, level.formatDistance()));

            final int currentPosition;
            if (currentLevel != null) {
                currentPosition = currentLevel.ordinal();
            } else {
                // levels.length is one past the last index, so with no current level every row
                // counts as reached and shows the marker.
                currentPosition = levels.length;
            }
            // Example: a current level at ordinal 2 gives rows 0 and 1 unlocked with the marker,
            // row 2 unlocked without it, and rows from 3 on locked with the placeholder icon and
            // gray background.
            if (position <= currentPosition) {
                holder.icon.setImageResource(level.iconRes);
                holder.name.setText(context.getString(level.titleRes));

                holder.great.setVisibility(position == currentPosition ? View.GONE : View.VISIBLE);
                convertView.setBackgroundResource(R.color.transparent);
            } else {
                holder.icon.setImageResource(R.drawable.total_distance_hatena);
                holder.name.setText(R.string.mypage_report_total_distance_item_unlock);

                holder.great.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.color.grayD1);
            }

            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.total_distance_list_item_icon)
            ImageView icon;
            @BindView(R.id.total_distance_list_item_name)
            TextView name;
            @BindView(R.id.total_distance_list_item_distance)
            TextView distance;
            @BindView(R.id.total_distance_list_item_great)
            ImageView great;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
