/*
 * Base for the map activities: on create it builds one MapFragmentDispatcher bound to itself and
 * asks the subclass for a MapDelegate, then exposes both through getters. Both fields stay null
 * until onCreate has run.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.os.Bundle;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;

/**
 * MapActivityの基底クラス.
 */
public abstract class BaseMapActivity extends BaseNavigationActivity implements DispatcherOwner {
	private MapFragmentDispatcher dispatcher;
	private MapDelegate delegate;

	/**
	* ディスパッチャーとデリゲートを生成します.
	*/
	private void initPresenters() {
		dispatcher = new MapFragmentDispatcher(this);
		delegate = createDelegate();
	}

	public MapDelegate getMapDelegate(){
		return delegate;
	}

	@Override
	public MapFragmentDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Subclasses call super.onCreate first, so the dispatcher and delegate exist before their own
	 * onCreate uses getMapDelegate().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPresenters();
	}

	/**
	 * Container id the dispatcher searches for the active fragment; the delegates place their
	 * fragments in the same R.id.content.
	 */
	public int getContentViewId() {
		return R.id.content;
	}

	abstract MapDelegate createDelegate();
}
