/*
 * Supplies one page per spot to a ViewPager. instantiateItem inflates a list item and fills name,
 * steps, minutes, distance, distance unit and kcal from the spot's distance in metres. It loads
 * the first spot image, or a category fallback, and wires a click that reports the position and
 * spot. The page view itself is the key object, which isViewFromObject and destroyItem rely on.
 * setSpots replaces the list and category that every other method reads.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.StepConverter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.spot.SpotImageUtils;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotCategory;
import com.sysazo.net.entity.spot.ExtraInformationModel;
import com.sysazo.net.entity.spot.SpotInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SpotListPagerAdapter extends PagerAdapter {

    private final Context context;

    private final LayoutInflater inflater;

    private final OnSpotClickListener itemClickListener;

    /**
     * Starts empty so getCount returns 0 before setSpots is called.
     */
    private List<SpotInfoModel> spots = new ArrayList<>();

    private SpotCategory category;

    public SpotListPagerAdapter(Context context, OnSpotClickListener itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the given list itself, not a copy, and may pass a null category, in which case the
     * generic no-photo image is used.
     */
    public void setSpots(List<SpotInfoModel> spots, SpotCategory category) {
        this.spots = spots;
        this.category = category;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as its key, so a view matches only its own key
        // object.
        return view == o;
    }

    @Override
    public int getCount() {
        return spots.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.map_spot_list_item, container, false);
        final ViewBinder viewBinder = new ViewBinder(view);

        final SpotInfoModel spot = spots.get(position);
        final int distance = spot.distance;
        // Steps are derived from the distance in metres. The step and kcal texts come from that
        // step count, while minutes, distance and unit come straight from the metres.
        final int step = StepConverter.metersToSteps(context, distance);

        viewBinder.name.setText(spot.name);
        viewBinder.step.setText(DistanceFormatter.formatWithCommas(step));
        viewBinder.time.setText(String.valueOf(StepConverter.metersToMinutes(distance)));
        viewBinder.distance.setText(DistanceFormatter.formatKilometers(distance));
        viewBinder.distanceUnit.setText(DistanceFormatter.getDistanceUnitRes(distance));
        viewBinder.kcal.setText(String.valueOf(StepConverter.stepsToKcal(step)));

        loadSpotImage(viewBinder.image, spot.extraInformation);

        // The listener keeps this page's position and spot, so a click reports the data the page
        // was built with, and it is ignored when no listener was supplied.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onSpotClick(position, spot);
                }
            }
        });

        // The page is added at index 0 of the container and returned as its own key.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because the object given back is the view that instantiateItem returned.
        container.removeView((View) object);
    }

    private void loadSpotImage(ImageView iv, ExtraInformationModel extra) {
        // With no category set, the other-category no-photo image is the fallback.
        final int noPhotoImgId = (category != null) ? category.noPhotoImgId
                : R.drawable.img_nophoto_other;

        final List<String> url = SpotImageUtils.getImagePaths(extra);
        // With no image paths, the fallback is set directly and no request is made.
        if (url.isEmpty()) {
            iv.setImageResource(noPhotoImgId);
        } else {
            // Only the first path is loaded. The image is fit and center-cropped into the view,
            // shows a loading placeholder, and shows the fallback if loading fails.
            RequestCreator creator = Picasso.with(context).load(url.get(0));
            creator.fit();
            creator.centerCrop();
            creator.placeholder(R.drawable.cmn_image_loading_no_text);
            creator.error(noPhotoImgId);
            creator.into(iv);
        }
    }

    /**
     * Uses TextUtils.equals, so a null spotId matches a spot whose id is null. The result is 0
     * both for a match at the first position and for no match, including an empty list.
     */
    public int indexOfSpot(String spotId) {
        for (int i = 0; i < spots.size(); i++) {
            if (TextUtils.equals(spotId, spots.get(i).spotId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    public SpotInfoModel getSpot(int index) {
        if (index >= 0 && index < spots.size()) {
            return spots.get(index);
        }
        return null;
    }

    public interface OnSpotClickListener {

        void onSpotClick(int position, SpotInfoModel item);
    }

    /**
     * Holds one page's views; the constructor binds them from the inflated item view.
     */
    static class ViewBinder {

        @BindView(R.id.map_spot_list_image)
        ImageView image;

        @BindView(R.id.map_spot_list_name)
        TextView name;

        @BindView(R.id.map_spot_list_step)
        TextView step;

        @BindView(R.id.map_spot_list_time)
        TextView time;

        @BindView(R.id.map_spot_list_distance)
        TextView distance;

        @BindView(R.id.map_spot_list_distance_unit)
        TextView distanceUnit;

        @BindView(R.id.map_spot_list_kcal)
        TextView kcal;

        ViewBinder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
