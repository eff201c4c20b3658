/*
 * Spinner adapter over WalkSpeed values. Each row shows the speed's label followed by its value
 * and unit in parentheses, which getLabel builds. Rows are reused through a ViewHolder kept in the
 * view's tag. The dropdown rows and the closed spinner view share one builder; only the closed
 * view has its padding replaced by a dimension.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.WalkSpeed;

public class WalkSpeedAdapter extends ArrayAdapter<WalkSpeed> {

    private Context context;

    public WalkSpeedAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = createItemView(position, convertView);
        final int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.settings_personal_no_spacing);
        // All four sides are overwritten, and a recycled view keeps this padding.
        view.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        return view;
    }

    private View createItemView(int position, View convertView) {
        final ViewHolder holder;
        if (convertView != null) {
            // Reuse relies on the tag having been set to a ViewHolder when the row was inflated
            // below.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_spinner_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final WalkSpeed itemValue = getItem(position);
        // The text is built on every call, so recycled rows always show the item at the current
        // position.
        holder.walkSpeed.setText(getLabel(itemValue));

        return convertView;
    }

    /**
     * Builds label(valueunit) with no spaces: a label L, value V and unit U give "L(VU)". The
     * value is appended in its string form.
     */
    private String getLabel(WalkSpeed walkSpeed) {
        final String label = context.getString(walkSpeed.getLabelResId());
        final String sb = label +
                "(" +
                walkSpeed.getValue() +
                context.getString(R.string.walk_speed_unit) +
                ")";
        return sb;
    }

    /**
     * Caches the label TextView so recycled rows skip the view lookup.
     */
    static class ViewHolder {

        @BindView(R.id.common_spinner_item_name)
        TextView walkSpeed;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
