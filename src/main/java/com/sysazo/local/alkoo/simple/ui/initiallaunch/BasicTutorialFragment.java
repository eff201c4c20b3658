/*
 * Shows a swipeable series of tutorial images with a row of dot indicators, links to the terms and
 * privacy pages, and a button that ends the tutorial. onCreateView binds the views and calls
 * setupViewPager, which reads an image array, builds one dot per image and attaches the adapter. A
 * scroll listener keeps the dots and currentPage in step once swiping settles. onDestroyView
 * removes the dots so the next view starts from an empty list, and onResume moves the pager back
 * to currentPage.
 */
package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.InitialCheckPrefs;
import app.common.PreferenceUtils;
import app.webpage.PageUrlBuilder;
import app.webpage.PageUrlBuilder.PageType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class BasicTutorialFragment extends Fragment {

    @BindView(R.id.alkoo_basic_tutorial_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.alkoo_basic_tutorial_indicator)
    ViewGroup mIndicator;
    private Unbinder unbinder;
    /**
     * Index i is the dot for page i. It is created once in the constructor, outlives each view and
     * is emptied in onDestroyView.
     */
    private List<ImageView> indicatorViews;
    /**
     * The last page passed to selectIndicator; it survives view destruction and is reapplied in
     * onResume.
     */
    private int currentPage = 0;

    private void addIndicatorView() {
        ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.course_pickup_circle_indicator_item, null);
        mIndicator.addView(imageView);
        indicatorViews.add(imageView);
    }

    /**
     * Shows exactly one dot as displayed and the rest as undisplayed. For 3 dots and position 1,
     * dot 1 gets the displayed drawable and dots 0 and 2 the other; a position outside 0..size-1
     * leaves every dot undisplayed but is still stored.
     */
    private void selectIndicator(int position) {
        currentPage = position;
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(i).setImageResource(R.drawable.circle_indicator_displayed);
            } else {
                indicatorViews.get(i).setImageResource(R.drawable.circle_indicator_undisplayed);
            }
        }
    }

    public BasicTutorialFragment() {
        this.indicatorViews = new ArrayList<>();
    }

    public static BasicTutorialFragment newInstance() {
        return new BasicTutorialFragment();
    }

    private void setupViewPager() {
        final TypedArray tutorialImages = getResources().obtainTypedArray(R.array.basic_tutorial_images);

        int[] imageResIds = new int[tutorialImages.length()];
        for (int i = 0; i < tutorialImages.length(); i++) {
            // Each entry adds one page and one dot, so the counts match; an entry that is not a
            // resource yields -1.
            imageResIds[i] = tutorialImages.getResourceId(i, -1);
            addIndicatorView();
        }
        // Ids are already copied out, so the array is not read after recycling.
        tutorialImages.recycle();

        mViewPager.setAdapter(new TutorialPagerAdapter(getContext(), imageResIds));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selectIndicator(mViewPager.getCurrentItem());
                }
            }
        });
        // Marks the first dot right away, because no scroll state change fires until the user
        // swipes.
        selectIndicator(mViewPager.getCurrentItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic_tutorial, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViewPager();
        return view;
    }

    @Override
    public void onDestroyView() {
        // This must run before unbind nulls mIndicator. Without it the next onCreateView would
        // append a second set of dots, and dot i would no longer match page i.
        mIndicator.removeAllViews();
        indicatorViews.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewPager.setCurrentItem(currentPage);
    }

    @OnClick(R.id.alkoo_basic_tutorial_terms_of_service)
    void onClickTermsOfService() {
        Uri uri = new PageUrlBuilder(getContext(), PageType.TERMS).buildUri();
        startActivity(WebViewActivity.createIntentWithTopButton(getContext(), uri.toString(), getString(R.string.terms_of_service), false));
    }

    @OnClick(R.id.alkoo_basic_tutorial_privacy_policy)
    void onClickPrivacyPolicy() {
        Uri uri = new PageUrlBuilder(getContext(), PageType.PERSONAL).buildUri();
        startActivity(WebViewActivity.createIntentWithTopButton(getContext(), uri.toString(), getString(R.string.privacy_policy), false));
    }

    @Optional
    @OnClick(R.id.alkoo_basic_tutorial_register_btn)
    public void onClickBtn() {
        // The tutorial flag and both policy versions are written before the next activity starts,
        // so they are stored even though this activity then finishes.
        PreferenceUtils.putBoolean(getContext(), "preference_tutorial", "is_show_tutorial", false);
        InitialCheckPrefs.setPrivacyPolicyVersion(getContext(), "policy_version_from_tutorial");
        InitialCheckPrefs.setTermsOfServiceVersion(getContext(), "policy_version_from_tutorial");
        startActivity(InitialLaunchSettingsActivity.createIntent(getContext()));
        // Finishing takes the tutorial off the back stack, so Back from the settings screen does
        // not return here.
        getActivity().finish();
    }

    /**
     * A static class, so it holds no reference to the fragment. It creates one ImageView per
     * position on demand, and destroyItem removes it again.
     */
    private static class TutorialPagerAdapter extends PagerAdapter {
        private int[] imageResIds;
        private Context context;

        TutorialPagerAdapter(Context context, int[] imageResIds) {
            this.context = context;
            this.imageResIds = imageResIds;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int imageResId = imageResIds[position];
            ImageView imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(imageResId);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView returned by instantiateItem, so an identity check
            // is enough.
            return view == object;
        }
    }
}
