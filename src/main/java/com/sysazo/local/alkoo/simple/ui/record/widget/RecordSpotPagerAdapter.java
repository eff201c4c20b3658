/*
 * Supplies the pages of a horizontal pager listing spots; each page is a card with the spot's name
 * and address that reports taps to a listener. Items arrive through setItems. instantiateItem
 * inflates and fills a card for a position and adds it to the container, and destroyItem removes
 * it. Card width is worked out once, from the screen width, in the constructor.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DeviceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.spot.SpotFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 記録のスポットタブに表示するスポット一覧用のPagerAdapter。
 */
public class RecordSpotPagerAdapter extends PagerAdapter {

    /**
     * Held by reference from setItems. The pager only learns of a new list after
     * notifyDataSetChanged, which setItems does not call.
     */
    private List<SpotDetailSource> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final OnSpotClickListener listener;
    private final int itemWidth;

    public interface OnSpotClickListener {
        void onSpotClick(int selected, SpotDetailSource spot);
    }

    /**
     * コンストラクタ。
     */
    public RecordSpotPagerAdapter(Activity activity, OnSpotClickListener listener) {
        inflater = LayoutInflater.from(activity);
        this.listener = listener;

        // Screen width minus the item margin and the side padding, each on both sides. With a 1080
        // px screen, 16 px margin and 24 px padding, a card is 1080 - 32 - 48 = 1000 px wide.
        this.itemWidth =
                DeviceUtil.getScreenWidth(activity)
                        - activity.getResources().getDimensionPixelSize(R.dimen.record_map_spot_pager_item_margin) * 2
                        - activity.getResources().getDimensionPixelSize(R.dimen.record_map_spot_pager_lr_padding) * 2;
    }

    /**
     * 該当するスポットのインデックスを返す
     */
    public int indexOf(SpotDetailSource spot) {
        // Matching is by identity, not equals. A spot absent from the list, or null, yields 0, the
        // same as the first item.
        for (int i = 0; i < items.size(); i++) {
            if (spot == items.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * SpotSourceの一覧をセットする
     */
    public void setItems(List<SpotDetailSource> spotSources) {
        items = spotSources;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SpotDetailSource spot = items.get(position);

        final View contentView = inflater.inflate(R.layout.record_map_spot_item, container, false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and spot are captured when the page is created. With a null listener,
                // taps do nothing.
                if (listener != null) listener.onSpotClick(position, spot);
            }
        });

        // スポットの詳細テキストをセットする
        ViewBinder binder = new ViewBinder(contentView);
        // The width is written into the card's existing layout params, and requestLayout applies
        // it.
        binder.cardView.getLayoutParams().width = itemWidth;
        binder.cardView.requestLayout();
        binder.name.setText(SpotFormatter.buildNearSpotText(contentView.getContext(), spot.name, spot.updated));
        binder.address.setText(spot.address);

        // The page view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(contentView, 0);

        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds the three views of one spot card; a new one is made for each instantiated page and not
     * kept.
     */
    static class ViewBinder {
        @BindView(R.id.record_map_spot_card) View cardView;
        @BindView(R.id.record_map_spot_name) TextView name;
        @BindView(R.id.record_map_spot_address) TextView address;

        ViewBinder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

}
