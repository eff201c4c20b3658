/*
 * Map screen for editing a my-spot: the SpotType given to createIntent is read back on first
 * create and handed to a new EditMySpotMapFragment in R.id.content, without going through a
 * delegate. When the fragment's footer reports it is finished, the whole activity closes.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.EditMySpotMapFragment;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.SpotType;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

/**
 * Myスポット編集の地図画面.
 */
public class EditMySpotMapActivity extends BaseMapActivity implements EditMySpotMapFragment.FooterListener {

	public static Intent createIntent(Context context, SpotType spoType){
		// The SpotType is stored under the same key onCreate reads; a different key would give the
		// fragment null.
		return new Intent(context, EditMySpotMapActivity .class)
				.putExtra("intent_key_url", spoType);
	}

	@Override
	public void onFinished() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_spot_map);
		if (savedInstanceState == null) {
			SpotType spotUrlType = (SpotType) getIntent().getSerializableExtra("intent_key_url");
			Fragment fragment = EditMySpotMapFragment.newInstance(spotUrlType);
			FragmentUtils.replaceClearingStack(getSupportFragmentManager(), fragment, R.id.content);
		}
	}

	@Override
	MapDelegate createDelegate() {
		// No delegate, so getMapDelegate() returns null here and handleIntent must not be called on
		// it.
		return null;
	}
}
