/*
 * Shows a search-condition screen with a free-word box, a TV spot entry and a grid of category
 * tiles. Each choice pops this fragment off the back stack and reports to the target fragment
 * through SearchConditionListener, and an analytics event is sent along with the report. The
 * factories set that target, and onAttach resolves the listener from it. onCreateView inflates the
 * scroll view, binds it with Butter Knife, watches scrolling, shows or hides the premium badge,
 * pre-fills the searched word and builds the tiles; onDestroyView unbinds.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DeviceUtil;
import app.common.ViewUtils;
import app.webpage.InviteUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotCategory;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotCategoryGroup;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class SpotSearchConditionFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Same as newInstanceWithWord with no pre-filled word.
     */
    public static <F extends Fragment & SearchConditionListener> SpotSearchConditionFragment newInstance(F target) {
        return newInstanceWithWord(target, null);
    }

    public static <F extends Fragment & SearchConditionListener> SpotSearchConditionFragment newInstanceWithWord(F target, String word) {
        SpotSearchConditionFragment fragment = new SpotSearchConditionFragment();
        // The target fragment is the only source of the listener in onAttach. Without it, a
        // selection just pops the stack.
        fragment.setTargetFragment(target, 0);

        Bundle args = new Bundle();
        // A null word is allowed; fillSearchedWord ignores null or empty values.
        args.putString(ARG_SEARCHED_WORD, word);
        fragment.setArguments(args);

        return fragment;
    }

    private static final String ARG_SEARCHED_WORD = "ARG_SEARCHED_WORD";

    public interface SearchConditionListener {
        void onFreewordSearch(String word);
        void onTvSpotSelected();
        void onCategorySelected(SpotCategory category);
    }

    /**
     * Stays null unless the target fragment implements the interface, so every caller checks it
     * first.
     */
    private SearchConditionListener listener;

    @BindView(R.id.spot_search_freeword_delete) View mFreewordDeleteView;
    @BindView(R.id.spot_search_freeword_edit_text) EditText mEditText;

    private ScrollView scrollView;

    /**
     * Builds one tile whose width is forced to itemWidth and whose icon is a square of imageSize
     * pixels, tinted with the category group's colour.
     */
    private View createCategoryItem(LayoutInflater inflater, ViewGroup container, SpotCategory category, int itemWidth, int imageSize) {
        View categoryView = inflater.inflate(R.layout.spot_category_item, container, false);
        categoryView.getLayoutParams().width = itemWidth;
        categoryView.requestLayout();

        AppCompatImageView icon = ButterKnife.findById(categoryView, R.id.spot_category_item_image);
        ViewGroup.LayoutParams iconLp = icon.getLayoutParams();
        iconLp.width = imageSize;
        iconLp.height = imageSize;
        icon.requestLayout();
        icon.setImageResource(category.iconResId);
        // mutate gives this tile its own drawable state, so setting the colour does not recolour
        // other tiles loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.spot_category_background).mutate();
        drawable.setColor(ContextCompat.getColor(getContext(), category.group.colorResId));
        icon.setBackgroundDrawable(drawable);

        TextView title = (TextView) categoryView.findViewById(R.id.spot_category_item_name);
        title.setText(category.nameResId);

        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop is requested before the listener runs. Analytics is sent only when a
                // listener exists.
                getFragmentManager().popBackStack();
                if (listener != null) {
                    listener.onCategorySelected(category);
                    Analytics.sendEventWithLabel(getContext(), "スポット検索", "カテゴリ", category.contentsKey);
                }
            }
        });

        return categoryView;
    }

    private void addCategoryItems(View rootView, LayoutInflater inflater, ViewGroup container) {
        // Example: a 1080 px screen with 40 px of total side spacing gives itemWidth (1080-40)/4 =
        // 260, and imageSize is 260 minus 16 dp in pixels. The division truncates.
        int screenWidth = DeviceUtil.getScreenWidth(getActivity());
        int dividerTotalWidth = getResources().getDimensionPixelSize(R.dimen.spot_search_category_lr_space_total);
        int itemWidth = (screenWidth - dividerTotalWidth) / 4;
        int imageSize = (int) (itemWidth - DeviceUtil.dpToPx(16.0F, getContext()));

        // Four fixed tiles go in the main row; the loop below adds every category again, these
        // four included.
        ViewGroup mainContainer = ButterKnife.findById(rootView, R.id.spot_search_category_main_container);
        mainContainer.addView(createCategoryItem(inflater, container, SpotCategory.CAFE, itemWidth, imageSize));
        mainContainer.addView(createCategoryItem(inflater, container, SpotCategory.PARK, itemWidth, imageSize));
        mainContainer.addView(createCategoryItem(inflater, container, SpotCategory.CONVENIENCE_STORE, itemWidth, imageSize));
        mainContainer.addView(createCategoryItem(inflater, container, SpotCategory.RESTROOM, itemWidth, imageSize));

        ViewGroup categoryContainer = ButterKnife.findById(rootView, R.id.spot_search_category_container);
        SpotCategoryGroup groupPrev = null;
        ViewGroup groupContainer = null;

        // a new group header and flexbox starts whenever the category's group changes
        for (SpotCategory category : SpotCategory.values()) {
            // groupPrev starts null, so the first category always creates a header and
            // groupContainer is set before use. Categories of one group must be adjacent in enum
            // order, or that group gets a second header.
            if (category.group != groupPrev) {
                View groupLayout = inflater.inflate(R.layout.spot_category_one_group_layout, container, false);
                TextView group = ButterKnife.findById(groupLayout, R.id.spot_category_group);
                group.setText(category.group.nameResId);
                group.setTextColor(ContextCompat.getColor(getContext(), category.group.colorResId));
                categoryContainer.addView(groupLayout);
                groupContainer = ButterKnife.findById(groupLayout, R.id.spot_category_flexbox);
            }
            groupContainer.addView(createCategoryItem(inflater, container, category, itemWidth, imageSize));
            groupPrev = category.group;
        }
    }

    /**
     * With a word, the text is set, the cursor goes to its end and the box takes focus, which
     * later makes onResume show the keyboard; a null or empty word leaves the box blank.
     */
    private void fillSearchedWord() {
        String searchedWord = getArguments().getString(ARG_SEARCHED_WORD);
        if (!TextUtils.isEmpty(searchedWord)) {
            mEditText.setText(searchedWord);
            mEditText.setSelection(searchedWord.length());
            mEditText.requestFocus();
        }
    }

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment targetFragment = getTargetFragment();
        // The listener remains null when there is no target or it does not implement
        // SearchConditionListener.
        if (targetFragment != null && targetFragment instanceof SearchConditionListener) {
            this.listener = (SearchConditionListener) targetFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_spot_search_condition, container, false);
        unbinder = ButterKnife.bind(this, scrollView);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        // Any plan other than FREE counts as a member; the premium badge is shown only on the free
        // plan.
        boolean isMember = PlanStatus.getPlan() != PlanStatus.PlanType.FREE;

        scrollView.findViewById(R.id.spot_search_tv_premium).setVisibility(isMember ? View.GONE : View.VISIBLE);

        fillSearchedWord();
        addCategoryItems(scrollView, inflater, container);

        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mEditText and mFreewordDeleteView; onScrollChanged null-checks mEditText
        // for this reason.
        unbinder.unbind();
    }

    @Override
    public void onScrollChanged() {
        // The keyboard is hidden only when the focused box scrolls away from the top; a scroll
        // position of 0 is ignored.
        if (mEditText != null && mEditText.isFocused() && scrollView.getScrollY() > 0) {
            ViewUtils.hideKeyboard(getContext(), mEditText);
        }
    }

    @OnClick(R.id.spot_search_freeword_delete)
    void onClickDelete() {
        mEditText.setText("");
    }

    @OnTextChanged(R.id.spot_search_freeword_edit_text)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean isEmpty = TextUtils.isEmpty(text);
        // The delete button is visible only while the box holds text.
        mFreewordDeleteView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @OnEditorAction(R.id.spot_search_freeword_edit_text)
    boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String word = String.valueOf(view.getText());
        // Empty or whitespace-only input returns false so the action is not consumed; otherwise
        // the word is passed on untrimmed, for example "  cafe " stays as typed.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            return false;
        }
        ViewUtils.hideKeyboard(getContext(), view);
        getFragmentManager().popBackStack();
        if (listener != null) {
            listener.onFreewordSearch(word);
            Analytics.sendEventWithLabel(getContext(), "スポット検索", "フリーワード", word);
        }
        return true;
    }

    @OnClick(R.id.spot_search_tv_spot)
    void onClickTVSpot() {
        // On the free plan the invite page opens instead, titled with the member-register string,
        // and this fragment stays with no listener call.
        if (PlanStatus.getPlan() == PlanStatus.PlanType.FREE) {
            String inviteUrl = new InviteUrlBuilder(getActivity(), InviteUrlBuilder.InviteSource.TV_SPOT).buildUri().toString();
            startActivity(WebViewActivity.createIntentWithTitle(getActivity(), inviteUrl, getString(R.string.title_fragment_member_register)));
            return;
        }
        getFragmentManager().popBackStack();
        if (listener != null) {
            listener.onTvSpotSelected();
            Analytics.sendEvent(getContext(), "スポット検索", "TVスポット");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus set by fillSearchedWord survives to here, so the keyboard is reopened after a
        // delay.
        if (mEditText.isFocused()) {
            ViewUtils.showKeyboardDelayed(mEditText, getContext(), 300);
        }
    }

}
