/*
 * Record map screen: createIntent stores a RecordMode as the intent action and RecordMapParams as
 * an extra, and on first create RecordMapDelegate turns them into a RecordMapFragment. A boolean
 * callback shows or hides the toolbar.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.model.RecordMapParams;
import com.sysazo.local.alkoo.simple.ui.widget.BooleanCallback;

/**
 * 記録の地図画面.
 */
public class RecordMapActivity extends BaseMapActivity implements BooleanCallback {
	public enum RecordMode {
		MAP,SPOT_EDIT
	}

	public static Intent createIntent(Context context, RecordMode mode, RecordMapParams paramsSerializable) {
		final Intent intent = new Intent(context, RecordMapActivity.class);
		// RecordMapDelegate parses this with RecordMode.valueOf, so the action must stay an enum
		// name.
		intent.setAction(mode.name());
		intent.putExtra("extra_key_map_params", paramsSerializable);
		return intent;
	}

	@BindView(R.id.toolbar)View mToolbar;

	@Override
	MapDelegate createDelegate() {
		return new RecordMapDelegate(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ButterKnife.bind(this);
		if (savedInstanceState == null) {
			getMapDelegate().handleIntent(getIntent());
		}
	}

	@Override
	public void onResult2(boolean value) {
		// mToolbar is null before ButterKnife.bind runs in onCreate, so an early callback is
		// ignored.
		if (null != mToolbar) {
			mToolbar.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}
}
