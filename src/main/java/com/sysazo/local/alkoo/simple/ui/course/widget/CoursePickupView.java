/*
 * Shows recommended courses and topics in a horizontal looping pager with a row of dot indicators,
 * plus loading and error views. Call setupHeight and setOnPickupClickListener before setCourses,
 * because the adapter built there captures the image height and the listener at that moment. The
 * scroll listener highlights the dot for the settled page, and showContent shows either the pager
 * or the error view depending on isEmpty.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.DeviceUtil;

import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.display.DisplayMode;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * おすすめコースを表示するView。
 */
public class CoursePickupView extends FrameLayout {

    // おすすめコースViewPager
    private LoopRecyclerViewPager pager;

    // おすすめコースのAdapter
    private CoursePickupViewPagerAdapter adapter;

    // インジケータのコンテナ。
    private LinearLayout indicatorContainer;

    // インジケータのViewの一覧。
    private List<ImageView> indicatorViews;
    // 読み込み中View
    private View loadingView;
    // エラー時View
    private ImageView errorView;

    // 画面幅の半分（画像の高さ）
    private int halfScreenHeight;

    /**
     * Passed to each new adapter in setCourses; setting it afterwards does not reach an adapter
     * already built.
     */
    private OnPickupClickListener listener;

    /**
     * おすすめコースのクリック時に呼び出されるリスナ。
     */
    public interface OnPickupClickListener {
        /**
         * コースアイテムをクリックした際にコールされるリスナ
         * @param courseId コースID
         */
        void onCourseClick(String courseId);
        /**
         * トピックス（複数コース）アイテムをクリックした際にコールされるリスナ
         * @param courseSummary クリックしたトピックスの情報
         */
        void onTopicClick(CourseRecommendModel courseSummary);
    }

    public CoursePickupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoursePickupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_course_pickup_view, this);
        initViews();
    }

    /**
     * Each dot is inflated without a parent and appended to both the container and indicatorViews,
     * so list index i matches the i-th dot.
     */
    private void addIndicator() {
        ImageView indicator = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.course_pickup_circle_indicator_item, null);
        indicatorContainer.addView(indicator);
        indicatorViews.add(indicator);
    }

    /**
     * Highlights only the dot at index and resets all others; an index outside the list leaves
     * every dot undisplayed.
     */
    private void updateIndicator(int index) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == index) {
                indicatorViews.get(i).setImageResource(R.drawable.circle_indicator_displayed);
            } else {
                indicatorViews.get(i).setImageResource(R.drawable.circle_indicator_undisplayed);
            }
        }
    }

    private void initViews() {

        // The pager, indicator container, error and loading views come from the layout inflated in
        // the constructor, so this must run after that inflate call.
        pager = (LoopRecyclerViewPager) ButterKnife.findById(this, R.id.pickup_view_pager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The dot is updated only once scrolling settles and only when an adapter with at
                // least one item exists, so no position is read from an empty pager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0) {
                    int currentPosition = pager.getActualCurrentPosition();
                    updateIndicator(currentPosition);
                }
            }
        });

        indicatorContainer = (LinearLayout) ButterKnife.findById(this, R.id.pickup_indicator);
        indicatorViews = new ArrayList<>();

        errorView = (ImageView) ButterKnife.findById(this, R.id.course_pickup_error_view);
        loadingView = ButterKnife.findById(this, R.id.course_pickup_loading_progress);
    }

    /**
     * コースのリストを設定。
     */
    public void setCourses(List<CourseRecommendModel> recommendModels) {
        // A new adapter is built on each call with the current halfScreenHeight and listener;
        // before setupHeight the height is zero.
        adapter = new CoursePickupViewPagerAdapter(getContext(), recommendModels, halfScreenHeight, listener);
        pager.setAdapter(adapter);

        // One dot is added per item, so three recommendations add three dots.
        for (int i = 0; i < recommendModels.size(); i++) {
            addIndicator();
        }
        // With no items there is no current page to highlight, so the update is skipped.
        if (!isEmpty()) {
            updateIndicator(pager.getActualCurrentPosition());
        }
    }

    /**
     * アイテムが0かどうか。
     * @return アイテムが0件の場合trueを返します。
     */
    public boolean isEmpty() {
        // True both before setCourses has run and when it was given an empty list.
        return adapter == null || adapter.getItemCount() == 0;
    }

    /**
     * コンテンツの表示。
     */
    public void showContent() {
        loadingView.setVisibility(GONE);
        // An empty result shows the error image in place of the pager.
        if (isEmpty()) {
            errorView.setVisibility(VISIBLE);
            pager.setVisibility(GONE);
        } else {
            errorView.setVisibility(GONE);
            pager.setVisibility(VISIBLE);
        }
    }

    /**
     * クリックリスナをセット。
     * @param listener {@link OnPickupClickListener}
     */
    public void setOnPickupClickListener(OnPickupClickListener listener) {
        this.listener = listener;
    }

    public void setupHeight(Activity activity) {
        // On a 1080-pixel-wide screen halfScreenHeight becomes 540; in NORMAL mode 100 dp at
        // density 3.0 adds 300 pixels for a total of 840, while other modes add 128 dp, 384
        // pixels, for 924.
        halfScreenHeight = DeviceUtil.getScreenWidth(activity) / 2;
        // getLayoutParams must be non-null here, so the view needs layout params, as when inflated
        // into a parent, before this is called.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int spaceDp = DisplayModeProvider.getMode(getContext()).equals(DisplayMode.NORMAL) ? 100 : 128;
        layoutParams.height = halfScreenHeight + (int) (spaceDp * getResources().getDisplayMetrics().density);
        setLayoutParams(layoutParams);
    }

}
