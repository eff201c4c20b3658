/*
 * Course map screen: createIntent packs a CourseMode and CourseMapParams into an intent, and on
 * first create CourseMapDelegate reads them back to choose the fragment for R.id.content. Closing
 * the my-spot editing footer pops one back-stack entry instead of finishing.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseMapParams;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.EditMySpotMapFragment;

public class CourseMapActivity extends BaseMapActivity implements EditMySpotMapFragment.FooterListener {
	public enum CourseMode {
		COURSE
	}

	public static Intent createIntent(Context context, CourseMode mode, CourseMapParams paramsSerializable) {
		final Intent intent = new Intent(context, CourseMapActivity.class);
		// The mode travels as the intent action; CourseMapDelegate parses it with
		// CourseMode.valueOf, so it must be an enum name.
		intent.setAction(mode.name());
		intent.putExtra("EXTRA_KEY_COURSE_MAP_PARAMS", paramsSerializable);
		return intent;
	}

	@Override
	MapDelegate createDelegate() {
		return new CourseMapDelegate(this);
	}

	@Override
	public void onFinished() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Runs only on the first create; on recreation the restored fragment and back stack are
		// kept.
		if (savedInstanceState == null) {
			getMapDelegate().handleIntent(getIntent());
		}
	}
}
