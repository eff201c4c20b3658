/*
 * Shows a month grid for one year at a time, bounded by a minimum and a maximum date, and reports
 * the tapped year and zero-based month to an OnMonthSelectedListener. Builder stores the bounds
 * and the initial date in the arguments. onCreate turns them into four Calendar fields, and
 * onSaveInstanceState writes the same fields back for recreation. onResume and the year arrows
 * call updateYearView and updateMonthViews, which enable, select and lock each month view from
 * those fields. On non-PRO plans, months for which isMonthSelectable returns true are drawn as
 * locked LockableTextViews, and tapping one opens member registration instead of reporting a
 * month.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.DateUtils;
import app.webpage.InviteUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthPickerDialog extends SingleDialogFragment {

	/**
	 * Upper bound. Only its year and month are compared, so any day inside its month still allows
	 * that month.
	 */
	private Calendar maxDate;
	private Calendar minDate;
	/**
	 * The year being browsed. Only its YEAR field is read, and the arrows move it one year at a
	 * time.
	 */
	private Calendar displayedDate;
	/**
	 * This month is marked selected whenever its year is on screen. Year navigation does not
	 * change it.
	 */
	private Calendar initDate;
	private Unbinder unbinder;

	@BindView(R.id.dialog_month_picker_prev_year)
	ImageView mPrevYearButton;

	@BindView(R.id.dialog_month_picker_next_year)
	ImageView mNextYearButton;

	@BindView(R.id.dialog_month_picker_year)
	TextView mYearView;

	@BindView(R.id.dialog_month_picker_member_register)
	View mMemberRegisterButton;

	public interface OnMonthSelectedListener {
		void onMonthSelected(int year, int month);
	}

	/**
	 * Each constant pairs a zero-based month number, matching Calendar.MONTH where January is 0,
	 * with the id of its view in the layout.
	 */
	private enum Month {
		JANUARY(0, R.id.dialog_month_picker_january),
		FEBRUARY(1, R.id.dialog_month_picker_february),
		MARCH(2, R.id.dialog_month_picker_march),
		APRIL(3, R.id.dialog_month_picker_april),
		MAY(4, R.id.dialog_month_picker_may),
		JUNE(5, R.id.dialog_month_picker_june),
		JULY(6, R.id.dialog_month_picker_july),
		AUGUST(7, R.id.dialog_month_picker_august),
		SEPTEMBER(8, R.id.dialog_month_picker_september),
		OCTOBER(9, R.id.dialog_month_picker_october),
		NOVEMBER(10, R.id.dialog_month_picker_november),
		DECEMBER(11, R.id.dialog_month_picker_december);

		private int index;
		private int viewId;

		Month(int index, int viewId) {
			this.index = index;
			this.viewId = viewId;
		}

		public int getIndex() {
			return index;
		}

		public int getViewId() {
			return viewId;
		}

		/**
		 * Scans the twelve constants in order and returns null for an id that is not one of the
		 * month views.
		 */
		public static Month fromViewId(int viewId) {
			for (Month month : values()) {
				if (month.viewId == viewId) {
					return month;
				}
			}
			return null;
		}
	}

	/**
	 * Arguments go into a Bundle under the same keys onCreate reads. A setter that is never called
	 * leaves its key absent, so onCreate falls back to its default for that value.
	 */
	public static class Builder {

		private MonthPickerDialog dialog;
		private Bundle arguments;

		public Builder() {
			dialog = new MonthPickerDialog();
			arguments = new Bundle();
		}

		public Builder setMaxDate(Calendar calendar) {
			arguments.putSerializable("bundle_key_max_date", calendar);
			return this;
		}

		public Builder setMinDate(Calendar calendar) {
			arguments.putSerializable("bundle_key_min_date", calendar);
			return this;
		}

		public Builder setInitDate(Calendar calendar) {
			arguments.putSerializable("bundle_key_init_date", calendar);
			return this;
		}

		public MonthPickerDialog build() {
			dialog.setArguments(arguments);
			return dialog;
		}
	}

	/**
	 * ロックできるTextView
	 */
	public static class LockableTextView extends AppCompatTextView {

		public boolean locked;

		// 全インスタンスで共有するロックアイコン
		private static Bitmap lockIcon;

		/**
		 * The icon is decoded only while the shared static field is still null, so every later
		 * instance reuses one bitmap.
		 */
		public LockableTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			locked = false;
			if (lockIcon == null) {
				lockIcon = BitmapFactory.decodeResource(super.getContext().getResources(), R.drawable.ic_lock);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// A locked view draws only the icon, centered, and skips its text. With a view 100
			// pixels wide and an icon 24 pixels wide, x is (100 - 24) / 2 = 38.
			if(!locked) {
				super.onDraw(canvas);
			} else {
				float x = (super.getWidth() - lockIcon.getWidth()) / 2f;
				float y = (super.getHeight() - lockIcon.getHeight()) / 2f;
				canvas.drawBitmap(lockIcon, x, y, null);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a recreated dialog returns to the year that was
		// being browsed rather than the initial one.
		if (savedInstanceState != null) {
			maxDate = (Calendar) savedInstanceState.getSerializable("bundle_key_max_date");
			minDate = (Calendar) savedInstanceState.getSerializable("bundle_key_min_date");
			initDate = (Calendar) savedInstanceState.getSerializable("bundle_key_init_date");
			displayedDate = (Calendar) savedInstanceState.getSerializable("bundle_key_value_date");
		} else if (getArguments() != null) {
			maxDate = (Calendar) getArguments().getSerializable("bundle_key_max_date");
			if(maxDate == null) {
				// Default bounds when none are given: December 31 of 2100 (month 11 is December)
				// and January 1 of 1900.
				maxDate = new GregorianCalendar(2100, 11, 31, 23, 59, 59);
			}
			minDate = (Calendar) getArguments().getSerializable("bundle_key_min_date");
			if(minDate == null) {
				minDate = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
			}
			initDate = (Calendar) getArguments().getSerializable("bundle_key_init_date");
			if(initDate == null) {
				initDate = Calendar.getInstance();
			}
			// displayedDate gets its own Calendar set to initDate's time, so later year changes
			// leave initDate untouched.
			displayedDate = Calendar.getInstance();
			displayedDate.setTime(initDate.getTime());
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The layout is inflated without a parent because AlertDialog.Builder.setView attaches it.
		// Binding here fills the fields the update methods use.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_month_picker, null);
		unbinder = ButterKnife.bind(this, view);

		// プレミアム化していたら会員登録ボタンを非表示にする
		mMemberRegisterButton.setVisibility(PlanStatus.getPlan() == PlanStatus.PlanType.PRO ? View.GONE : View.VISIBLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.month_picker_dialog_title));

		builder.setView(view);

		return builder.create();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is only assigned in onCreateDialog, so this relies on the dialog having been
		// created.
		unbinder.unbind();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fills the year label and the month states each time the dialog becomes visible,
		// including after recreation from saved state.
		updateYearView();
		updateMonthViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("bundle_key_max_date", maxDate);
		outState.putSerializable("bundle_key_min_date", minDate);
		outState.putSerializable("bundle_key_init_date", initDate);
		// displayedDate is saved under its own key so the browsed year survives recreation.
		outState.putSerializable("bundle_key_value_date", displayedDate);
	}

	private void updateYearView() {
		int year = displayedDate.get(Calendar.YEAR);

		// The arrows compare years only. With a minimum in 1900, the previous arrow is disabled
		// once 1900 is shown.
		mPrevYearButton.setEnabled(year > minDate.get(Calendar.YEAR));
		mNextYearButton.setEnabled(year < maxDate.get(Calendar.YEAR));

		mYearView.setText(DateUtils.formatDate(DateFormatType.yyyy, displayedDate.getTime()));
	}

	private void updateMonthViews() {
		// get enumurator list
		Month[] months = Month.values();

		// Each month view's state is rebuilt from scratch: selection is cleared, then the view is
		// enabled or disabled, then locked or unlocked.
		for(Month month : months){
			// get each view
			View monthView = ButterKnife.findById(getDialog(), month.getViewId());

			// reset property
			monthView.setSelected(false);

			// can be selected
			if (displayedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)
					&& month.getIndex() < minDate.get(Calendar.MONTH)
					) {
				// In the minimum's year, months before its month are disabled. A minimum in April
				// (month 3) disables January through March.
				monthView.setEnabled(false);
			} else if (displayedDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)
					&& month.getIndex() > maxDate.get(Calendar.MONTH)
					) {
				// In the maximum's year, months after its month are disabled.
				monthView.setEnabled(false);
			} else if (displayedDate.get(Calendar.YEAR) == initDate.get(Calendar.YEAR)
					&& month.getIndex() == initDate.get(Calendar.MONTH)
					) {
				// initial selected
				monthView.setSelected(true);
				monthView.setEnabled(true);
			} else {
				monthView.setEnabled(true);
			}

			((LockableTextView)monthView).locked = monthView.isEnabled() && isMonthSelectable(displayedDate.get(Calendar.YEAR), month.getIndex());

			// The line above locks only enabled months for which isMonthSelectable is true.
			// invalidate makes onDraw run again so the view switches between its text and the lock
			// icon. The cast requires every month view in the layout to be a LockableTextView.
			monthView.invalidate();
		}
	}

	@OnClick({
			R.id.dialog_month_picker_january,
			R.id.dialog_month_picker_february,
			R.id.dialog_month_picker_march,
			R.id.dialog_month_picker_april,
			R.id.dialog_month_picker_may,
			R.id.dialog_month_picker_june,
			R.id.dialog_month_picker_july,
			R.id.dialog_month_picker_august,
			R.id.dialog_month_picker_september,
			R.id.dialog_month_picker_october,
			R.id.dialog_month_picker_november,
			R.id.dialog_month_picker_december
	})
	void onClickMonth(View view) {
		// Disabled months ignore taps even though their click listener stays attached.
		if (!view.isEnabled()) {
			return;
		}
		Month month = Month.fromViewId(view.getId());
		if (month == null) {
			return;
		}

		// A locked month opens member registration instead. Passing null makes
		// onClickMemberRegister use its lock-button label.
		if(((LockableTextView)view).locked) {
			onClickMemberRegister(null);
		} else {
			OnMonthSelectedListener listener = null;
			Fragment targetFragment = getTargetFragment();
			FragmentActivity activity = getActivity();
			// The target fragment is preferred over the activity. If neither implements the
			// listener, the tap reports nothing but the dialog still closes.
			if (targetFragment != null && targetFragment instanceof OnMonthSelectedListener) {
				listener = (OnMonthSelectedListener) targetFragment;
			} else if (activity != null && activity instanceof OnMonthSelectedListener) {
				listener = (OnMonthSelectedListener) activity;
			}

			if (listener != null) {
				// The month is passed zero-based, so December arrives as 11.
				listener.onMonthSelected(displayedDate.get(Calendar.YEAR), month.getIndex());
			}
		}

		dismiss();
	}

	@OnClick(R.id.dialog_month_picker_prev_year)
	void onClickPrevYear() {
		// Uses the same year-only test as the arrow's enabled state. Calendar.add keeps the month
		// and may shorten the day, so February 29 becomes February 28.
		if (displayedDate.get(Calendar.YEAR) > minDate.get(Calendar.YEAR)) {
			displayedDate.add(Calendar.YEAR, -1);
			updateYearView();
			updateMonthViews();
		}
	}

	@OnClick(R.id.dialog_month_picker_next_year)
	void onClickNextYear() {
		if (displayedDate.get(Calendar.YEAR) < maxDate.get(Calendar.YEAR)) {
			displayedDate.add(Calendar.YEAR, 1);
			updateYearView();
			updateMonthViews();
		}
	}

	/**
	 * ロック対象の月かの判定
	 * 2ヶ月前以前の月はtrue、PROプランでは常にfalse
	 */
	private static boolean isMonthSelectable(int year, int month) {
		// On the PRO plan this always returns false, so no month is ever locked.
		if(PlanStatus.getPlan() == PlanStatus.PlanType.PRO) {
			return false;
		}

		// The boundary is the first day of the month two months back. Calendar.add rolls the year,
		// so in January the boundary is November 1 of the previous year. In May, March and earlier
		// return true and April onward returns false.
		final Calendar current = Calendar.getInstance();
		current.add(Calendar.MONTH, -2);  // 2ヶ月前の月初を境界とする
		final GregorianCalendar selectableMonth
				= new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), 1, 0, 0, 0);
		final GregorianCalendar selectedMonth = new GregorianCalendar(year, month, 1, 0, 0, 0);

		return !selectedMonth.after(selectableMonth);
	}

	/**
	 * 会員登録アクションをする
	 */
	@OnClick(R.id.dialog_month_picker_member_register)
	void onClickMemberRegister(View view) {
		// Opens the invite page in a web view, then logs a click event whose label tells the
		// footer button apart from taps on locked months.
		InviteUrlBuilder builder
				= new InviteUrlBuilder(getContext(), InviteUrlBuilder.InviteSource.RECORD);
		final Uri uri = builder.buildUri();
		startActivity(WebViewActivity.createIntentWithTitle(getContext(), uri.toString(), getString(R.string.title_fragment_member_register)));

		// Any view other than the footer button gets the lock-button label, as does the null
		// passed from onClickMonth.
		String label = null;
		if(view != null) {
			final int id = view.getId();
			switch (id) {
				case R.id.dialog_month_picker_member_register:
					label = "月選択フッター";
					break;
				default:
					label = "月選択ロックボタン";
					break;
			}
		} else {
			label = "月選択ロックボタン";
		}

		Analytics.sendEventWithLabel(getContext(),
				"過去記録一覧",
				"会員登録クリック",
				label);
		dismiss();
	}
}
