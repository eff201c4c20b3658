/*
 * Pager adapter that shows one summary page per searched walking route, each tagged with its route
 * priority. updateRoutes rebuilds the item list from route sessions, keeping each route's priority
 * and summary distance; on the free plan it also appends two placeholder pages. instantiateItem
 * inflates a locked layout that shows only the priority label for free users on any non-distance
 * priority. Otherwise it fills steps, time, distance and calories from the distance and marks
 * routes that would reach today's step target. A tap on any page reports its position and priority
 * to the listener.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.walkroute.WalkRouteSession;
import app.common.DistanceFormatter;
import app.common.StepConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.core.PlanStatus;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ルートサマリViewのAdapter.
 */
public class RouteResultInfoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final OnRouteSelectListener listener;
    /**
     * Replaced wholesale by updateRoutes; positions index into this list.
     */
    private List<RouteItem> items = new ArrayList<>();

    public RouteResultInfoPagerAdapter(Context context, OnRouteSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Falls back to the distance label for any priority outside the three cases.
     */
    private int getPriorityStringRes(final BicyclePriority priority) {
        switch (priority) {
            case DISTANCE:
                return R.string.route_select_priority_distance;
            case AVENUE:
                return R.string.route_select_priority_avenue;
            case ALLEY:
                return R.string.route_select_priority_alley;
        }

        return R.string.route_select_priority_distance;
    }

    /**
     * Returns the first matching page, or 0 when none matches, so an unknown priority selects the
     * first page.
     */
    public int indexOfPriority(BicyclePriority priority) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).priority == priority) {
                return i;
            }
        }
        return 0;
    }

    public BicyclePriority getPriorityAt(int position) {
        return items.get(position).priority;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated view returned by instantiateItem.
        container.removeView((View)object);
    }

    public void updateRoutes(final List<WalkRouteSession> routes) {
        items = new ArrayList<>();
        for (WalkRouteSession session : routes) {
            BicyclePriority priority = BicyclePriority.fromValue(session.getRoute().getPriority());
            // The summary distance is treated as meters by the StepConverter and DistanceFormatter
            // calls below.
            int summaryValue = session.getRoute().getRouteResult().getRouteSummary().getDistance();
            items.add(new RouteItem(priority, summaryValue));
        }

        // 無料ユーザーの場合、これ以上は見れないことを示すダミーPriorityを追加
        if (PlanStatus.getPlan() == PlanStatus.PlanType.FREE) {
            // Placeholders carry distance 0 and are always drawn locked, because they are not the
            // DISTANCE priority.
            items.add(new RouteItem(BicyclePriority.AVENUE, 0));
            items.add(new RouteItem(BicyclePriority.ALLEY, 0));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final RouteItem item = items.get(position);
        final BicyclePriority priority = item.priority;
        // Under the free plan every non-distance page is locked, whether it came from a real route
        // or a placeholder.
        final boolean lock = (PlanStatus.getPlan() == PlanStatus.PlanType.FREE && priority != BicyclePriority.DISTANCE);
        final View itemView = inflater.inflate(lock ? R.layout.route_result_info_item_lock : R.layout.route_result_info_item, container, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Fires for locked pages too, so the listener receives placeholder positions.
                    listener.onRouteSelected(position, priority);
                }
            }
        });

        if (lock) {
            // 鍵がかかっているものは優先条件のテキストのみ表示
            ((TextView) itemView.findViewById(R.id.route_result_info_priority)).setText(getPriorityStringRes(priority));
        } else {
            ViewBinder binder = new ViewBinder(itemView);
            binder.priority.setText(getPriorityStringRes(priority));
            final int summaryValue = item.summaryValue;
            // 達成可能かをチェック
            PersonalPreferences pref = new PersonalPreferences(context);
            // A route counts as achievable when its steps cover what remains of today's target.
            // For example, with a target of 8000, 5000 steps already walked today and a route of
            // 3500 steps, 3500 >= 3000 holds.
            boolean isAchievable =  StepConverter.metersToSteps(context, summaryValue)
                    >= pref.getTargetStep() - StepCountRealmUtils.selectSpecifiedDateStep(context, new Date());

            binder.achievable.setVisibility(isAchievable ? View.VISIBLE : View.GONE);
            binder.step.setText(DistanceFormatter.formatWithCommas(StepConverter.metersToSteps(context, summaryValue)));
            // The step number and its unit share the highlight color, so they change together.
            binder.step.setTextColor(ContextCompat.getColor(context, isAchievable ? R.color.text_orange : R.color.text_main));
            binder.stepUnit.setTextColor(ContextCompat.getColor(context, isAchievable ? R.color.text_orange : R.color.text_main));
            binder.time.setText(String.valueOf(StepConverter.metersToMinutes(summaryValue)));
            binder.distance.setText(DistanceFormatter.formatKilometers(summaryValue));
            binder.distanceUnit.setText(DistanceFormatter.getDistanceUnitRes(summaryValue));
            binder.kcal.setText(String.valueOf(StepConverter.metersToCalories(context, summaryValue)));
        }
        // The page is added at child index 0; ViewPager places it by its page position, not its
        // child order.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object and its view are the same instance, so identity is enough.
        return view == o;
    }

    /**
     * Holder for the unlocked layout's views, filled by ButterKnife in its constructor.
     */
    static class ViewBinder {
        @BindView(R.id.route_result_info_priority) TextView priority;
        @BindView(R.id.route_result_info_step)TextView step;
        @BindView(R.id.route_result_info_step_unit)TextView stepUnit;
        @BindView(R.id.route_result_info_achievable) View achievable;
        @BindView(R.id.route_result_info_time) TextView time;
        @BindView(R.id.route_result_info_distance) TextView distance;
        @BindView(R.id.route_result_info_distance_unit) TextView distanceUnit;
        @BindView(R.id.route_result_info_kcal) TextView kcal;

        ViewBinder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One page's data: the route priority and its summary distance in meters, which is 0 for
     * placeholders.
     */
    private static class RouteItem {
        BicyclePriority priority;
        int summaryValue;

        RouteItem(BicyclePriority priority, int summaryValue) {
            this.priority = priority;
            this.summaryValue = summaryValue;
        }
    }

    public interface OnRouteSelectListener {
        void onRouteSelected(int index, BicyclePriority priority);
    }
}
