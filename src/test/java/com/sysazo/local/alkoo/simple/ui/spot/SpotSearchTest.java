/*
 * Works the search flow on CurrentMapActivity. The search button opens
 * SpotSearchConditionFragment, and a word or category chosen there replaces the screen with
 * AroundSpotListMapFragment, whose pager shows one card per spot. The search box on that list
 * opens the condition screen again. The activity field is opened fresh in setUp, and every helper
 * reads the front fragment through CurrentMapScreen.content, so helpers must be called in screen
 * order. Plan changes go to the server through ServerAdmin, and the account is fetched again
 * before the next tap.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.StepConverter;
import app.map.nav.MapDefaults;
import app.map.prefs.MapPreferences;
import app.network.ApiClient;
import app.network.api.AccountApi;
import app.uuid.UuidManager;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.AroundSpotListMapFragment;
import com.sysazo.local.alkoo.simple.ui.currentmap.SpotListPagerAdapter;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapScreen;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerAdmin;

/**
 * Spot search from the map's search button: by word and by category, the list of the spots
 * around the map centre with their steps, a card opening the spot's detail; then the search
 * conditions' rules (blank words, TV spots for members, no match). The map centre is the
 * renderer camera's, which ShadowNTNvCamera keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotSearchTest {

    /**
     * Recreated before every test by setUp; every helper below works on it.
     */
    private CurrentMapActivity activity;

    @Before
    public void setUp() {
        CurrentMapScreen.setUp();
        // The map opens where it was last; here at its default place, by Tokyo Station.
        MapPreferences.getInstance(RuntimeEnvironment.getApplication()).setDefaultPosition(MapDefaults.defaultLocation);
        // The default position is stored before opening, so the map centre, and with it the spots
        // the server returns around it, is the same in every run.
        activity = CurrentMapScreen.open(true);
    }

    private SpotSearchConditionFragment openCondition() {
        // The floating search button on the map opens the condition screen in front.
        activity.findViewById(R.id.around_search_fab).performClick();
        CurrentMapScreen.idle();
        return (SpotSearchConditionFragment) CurrentMapScreen.content(activity);
    }

    /** Types the word and presses the keyboard's search key; answers whether it was taken. */
    private boolean searchWord(SpotSearchConditionFragment condition, String word) {
        EditText edit = condition.getView().findViewById(R.id.spot_search_freeword_edit_text);
        edit.setText(word);
        // Sends the search action as the keyboard would. If the word is refused, the condition
        // fragment stays in front and the method answers false.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CurrentMapScreen.idle();
        return CurrentMapScreen.content(activity) != condition;
    }

    /** Waits for the list and answers its pager. */
    private ViewPager awaitList() throws Exception {
        // Checks both that the list fragment is in front and that its pager has an adapter. The
        // tests take the adapter being set as the sign that the results have arrived.
        CurrentMapScreen.await(() -> CurrentMapScreen.content(activity) instanceof AroundSpotListMapFragment
                && ((ViewPager) activity.findViewById(R.id.around_spot_list_map_pager)).getAdapter() != null);
        return activity.findViewById(R.id.around_spot_list_map_pager);
    }

    /** Taps the first category item named name. */
    private static boolean clickCategory(View view, String name) {
        // Walks the view tree depth first. The first TextView whose text equals name has its
        // parent clicked, and the walk stops there. The method answers false, having clicked
        // nothing, when no item matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickCategory(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        } else if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            ((View) view.getParent()).performClick();
            CurrentMapScreen.idle();
            return true;
        }
        return false;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void wordAndCategorySearchListTheSpotsAroundTheMapWithTheirSteps() throws Exception {
        searchWord(openCondition(), "珈琲");
        ViewPager pager = awaitList();
        SpotListPagerAdapter adapter = (SpotListPagerAdapter) pager.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("珈琲", ((TextView) activity.findViewById(R.id.around_spot_list_map_search_text)).getText().toString());
        View card = pager.getChildAt(0);
        assertEquals("八重洲珈琲店", text(card, R.id.map_spot_list_name));
        // the steps are the server's distance over the user's stride
        int distance = adapter.getSpot(0).distance;
        // The expected text is rebuilt from the adapter's own spot through the same converter and
        // formatter, so the check does not hang on the stride setting.
        assertEquals(DistanceFormatter.formatWithCommas(StepConverter.metersToSteps(activity, distance)),
                text(card, R.id.map_spot_list_step));

        // The search box opens the condition again; a category replaces the word.
        activity.findViewById(R.id.around_spot_list_map_search_box).performClick();
        CurrentMapScreen.idle();
        SpotSearchConditionFragment condition = (SpotSearchConditionFragment) CurrentMapScreen.content(activity);
        // Tapping a category runs the search at once; no search key is needed.
        clickCategory(condition.getView(), activity.getString(R.string.spot_category_park));
        pager = awaitList();
        adapter = (SpotListPagerAdapter) pager.getAdapter();
        assertEquals(activity.getString(R.string.spot_category_park),
                ((TextView) activity.findViewById(R.id.around_spot_list_map_search_text)).getText().toString());
        assertTrue(adapter.getCount() > 0);
        // The first spot of the park search is checked by name, and its card is the one tapped
        // below.
        assertEquals("日比谷公園", adapter.getSpot(0).name);

        // A tap on the card in front opens its detail.
        pager.getChildAt(0).performClick();
        CurrentMapScreen.idle();
        Fragment detail = CurrentMapScreen.content(activity);
        assertTrue(detail instanceof SpotDetailFragment);
        assertEquals("日比谷公園", ((TextView) detail.getView().findViewById(R.id.spot_detail_name)).getText().toString());
    }

    @Test
    public void blankWordsAreNotSearchedTvSpotsAreForMembersAndNoMatchIsNoticed() throws Exception {
        SpotSearchConditionFragment condition = openCondition();
        // Only spaces count as blank: the search is refused and the condition screen stays.
        assertFalse(searchWord(condition, "   "));

        // A free plan sees the premium mark and gets the member invite page instead of the search.
        assertEquals(View.VISIBLE, condition.getView().findViewById(R.id.spot_search_tv_premium).getVisibility());
        condition.getView().findViewById(R.id.spot_search_tv_spot).performClick();
        CurrentMapScreen.idle();
        // The invite page opens in WebViewActivity with the invite URL, and the same condition
        // instance stays in front behind it.
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("intent_key_url").contains("html/invite/get"));
        assertSame(condition, CurrentMapScreen.content(activity));

        // A member gets the spots shown on TV.
        ServerAdmin.post("plan", "uuid", UuidManager.getUuidFromResource(activity, R.string.project_keyword), "plan", "PRO");
        ApiClient.createService(activity, AccountApi.class).getAccount().toBlocking().single();
        condition.getView().findViewById(R.id.spot_search_tv_spot).performClick();
        CurrentMapScreen.idle();
        // As a member, the same tap runs the TV search, and two spots come back around the map.
        assertEquals(2, awaitList().getAdapter().getCount());

        // A word that matches nothing around the map gives a notice and no list.
        activity.findViewById(R.id.around_spot_list_map_search_box).performClick();
        CurrentMapScreen.idle();
        searchWord((SpotSearchConditionFragment) CurrentMapScreen.content(activity), "山頂");
        // Waits for the no-spot toast, then checks that the pager was never given an adapter.
        CurrentMapScreen.await(() -> activity.getString(R.string.search_around_spot_no_spot).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ViewPager) activity.findViewById(R.id.around_spot_list_map_pager)).getAdapter());
    }
}
