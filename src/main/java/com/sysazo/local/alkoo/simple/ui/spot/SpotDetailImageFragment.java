/*
 * Shows a spot's images in a horizontal pager, one ImageDisplayFragment per path string, starting
 * at a given index. onCreate reads the paths from saved state if present, otherwise from the
 * arguments, and builds the adapter on the child fragment manager. onViewCreated attaches the
 * adapter and jumps to the start index. The path list is saved on every state save, so a recreated
 * instance keeps the same pages.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

import java.util.ArrayList;
import java.util.List;

/**
 * スポット詳細の画像一覧。
 */
public class SpotDetailImageFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.spot_detail_image_view_pager)
    ViewPager mViewPager;

    /**
     * Created once in onCreate and attached again to each new ViewPager in onViewCreated.
     */
    private ImagePagerAdapter pagerAdapter = null;

    private List<String> imagePaths = new ArrayList<>();

    /**
     * Always read from the arguments, including when the fragment is restored from saved state.
     */
    private int initialIndex = 0;

    public static SpotDetailImageFragment newInstance(List<String> imagePaths, int initialIndex) {
        Bundle args = new Bundle();
        // Bundle stores string lists only as ArrayList, so the given list is copied into one.
        args.putStringArrayList("BUNDLE_KEY_IMAGE_PATH_LIST", new ArrayList<>(imagePaths));
        args.putInt("BUNDLE_KEY_INDEX", initialIndex);
        SpotDetailImageFragment fragment = new SpotDetailImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved list takes priority; it is written under the same key in onSaveInstanceState.
        if (savedInstanceState != null) {
            imagePaths = savedInstanceState.getStringArrayList("BUNDLE_KEY_IMAGE_PATH_LIST");
        } else {
            imagePaths = getArguments().getStringArrayList("BUNDLE_KEY_IMAGE_PATH_LIST");
        }
        initialIndex = getArguments().getInt("BUNDLE_KEY_INDEX");
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(), imagePaths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spot_detail_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setAdapter(pagerAdapter);
        // Leaves a 5-pixel gap between neighbouring pages.
        mViewPager.setPageMargin(5);
        mViewPager.setCurrentItem(initialIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the pager read getCount again each time the fragment resumes.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable ArrayList under the key that onCreate reads back with
        // getStringArrayList.
        outState.putSerializable("BUNDLE_KEY_IMAGE_PATH_LIST", new ArrayList<>(imagePaths));
    }

    /**
     * One page per path. The list is the one the fragment holds, not a copy.
     */
    private static class ImagePagerAdapter extends FragmentPagerAdapter {

        private final List<String> imagePaths;

        ImagePagerAdapter(FragmentManager fm, List<String> imagePaths) {
            super(fm);
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet in
            // the fragment manager.
            return ImageDisplayFragment.newInstance(imagePaths.get(position));
        }
    }
}
