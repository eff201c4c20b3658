package com.sysazo.local.alkoo.simple.ui.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.network.ApiClient;
import app.network.api.SpotDetailApi;
import app.network.api.SpotListApi;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotCategory;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotSearchParameter;
import com.sysazo.net.entity.spot.SpotInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.TestApp;

/**
 * Spot search by word and by category (the parameters the condition screen builds), with the
 * distance from the current position, then the detail of a found spot.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NTGeoLocation tokyoStation = new NTGeoLocation(35.6812, 139.7671);

    @Before
    public void setUp() {
        TestApp.start(context);
    }

    private List<SpotInfoModel> search(SpotSearchParameter parameter) {
        SpotListApi api = ApiClient.createService(context, SpotListApi.class);
        int lat = tokyoStation.getLatitudeMillSec();
        int lon = tokyoStation.getLongitudeMillSec();
        return (parameter.getSearchMode() == SpotSearchParameter.Mode.FREEWORD
                ? api.getSpotsByWord(lat, lon, parameter.getKey(), lat, lon)
                : api.getSpotsByCategory(lat, lon, parameter.getKey(), lat, lon)).toBlocking().single().items;
    }

    @Test
    public void wordAndCategorySearchThenDetail() {
        List<SpotInfoModel> parks = search(SpotSearchParameter.categoryInstance(context, SpotCategory.PARK));
        // both parks within 2 km, nearest first, each with its walking distance
        assertEquals(2, parks.size());
        assertTrue(parks.get(0).distance <= parks.get(1).distance);
        assertEquals(Math.round(parks.get(0).distance / 0.7), parks.get(0).step, 1);

        List<SpotInfoModel> cafes = search(SpotSearchParameter.freewordInstance("珈琲"));
        assertEquals(1, cafes.size());
        assertEquals(2, search(SpotSearchParameter.tvSpotInstance()).size());

        SpotInfoModel spot = ApiClient.createService(context, SpotDetailApi.class)
                .getSpotDetail(cafes.get(0).spotId, cafes.get(0).provId).toBlocking().single().spot;
        assertEquals(cafes.get(0).name, spot.name);
    }
}
