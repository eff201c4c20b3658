/*
 * Wires MonthPickerDialog to its inflated layout. The constructor looks up each required view,
 * stores the four bound fields on the dialog, and attaches click listeners that forward to the
 * dialog's handlers. unbind undoes those steps once, clearing the dialog's fields and every
 * listener so the views no longer hold the dialog. MonthPickerDialog keeps this object as the
 * Unbinder returned by ButterKnife.bind and releases it in onDestroyView.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class MonthPickerDialog_ViewBinding implements Unbinder {
	/**
	 * Set from construction until the first unbind call, which uses it to detect a second call.
	 */
	private MonthPickerDialog target;

	/**
	 * These views are kept only so unbind can remove their listeners. The month views have no
	 * matching field on the dialog.
	 */
	private View viewPrevYear;
	private View viewNextYear;
	private View viewMemberRegister;
	private View viewJanuary;
	private View viewFebruary;
	private View viewMarch;
	private View viewApril;
	private View viewMay;
	private View viewJune;
	private View viewJuly;
	private View viewAugust;
	private View viewSeptember;
	private View viewOctober;
	private View viewNovember;
	private View viewDecember;

	public MonthPickerDialog_ViewBinding(final MonthPickerDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws with this description when the layout lacks the id, so a missing
		// view is reported when the dialog is built rather than on the first click.
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_prev_year, "field 'mPrevYearButton' and method 'onClickPrevYear'");
		target.mPrevYearButton = Utils.castView(view, R.id.dialog_month_picker_prev_year, "field 'mPrevYearButton'", ImageView.class);
		viewPrevYear = view;
		// DebouncingOnClickListener ignores repeated clicks that arrive before its posted reset
		// runs, so a quick double tap does not call the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickPrevYear();
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_next_year, "field 'mNextYearButton' and method 'onClickNextYear'");
		target.mNextYearButton = Utils.castView(view, R.id.dialog_month_picker_next_year, "field 'mNextYearButton'", ImageView.class);
		viewNextYear = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickNextYear();
			}
		});
		// The year label has no click handler, so it is only cast and stored, with no listener to
		// clear later.
		target.mYearView = Utils.findRequiredViewAsType(source, R.id.dialog_month_picker_year, "field 'mYearView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_member_register, "field 'mMemberRegisterButton' and method 'onClickMemberRegister'");
		target.mMemberRegisterButton = view;
		viewMemberRegister = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is passed on so onClickMemberRegister can choose the footer
				// label by its id.
				target.onClickMemberRegister(v);
			}
		});
		// All twelve month views share onClickMonth, which maps the clicked view's id back to a
		// Month.
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_january, "method 'onClickMonth'");
		viewJanuary = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_february, "method 'onClickMonth'");
		viewFebruary = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_march, "method 'onClickMonth'");
		viewMarch = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_april, "method 'onClickMonth'");
		viewApril = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_may, "method 'onClickMonth'");
		viewMay = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_june, "method 'onClickMonth'");
		viewJune = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_july, "method 'onClickMonth'");
		viewJuly = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_august, "method 'onClickMonth'");
		viewAugust = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_september, "method 'onClickMonth'");
		viewSeptember = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_october, "method 'onClickMonth'");
		viewOctober = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_november, "method 'onClickMonth'");
		viewNovember = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_month_picker_december, "method 'onClickMonth'");
		viewDecember = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMonth(v);
			}
		});
	}

	@Override
	public void unbind() {
		MonthPickerDialog target = this.target;
		// A second unbind throws instead of doing nothing. Clearing target first is what makes
		// that check work on the next call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The dialog's fields are nulled here, so they must not be read after onDestroyView.
		target.mPrevYearButton = null;
		target.mNextYearButton = null;
		target.mYearView = null;
		target.mMemberRegisterButton = null;

		// Removing each listener drops the reference to the dialog that the anonymous listener
		// held through its view.
		viewPrevYear.setOnClickListener(null);
		viewPrevYear = null;
		viewNextYear.setOnClickListener(null);
		viewNextYear = null;
		viewMemberRegister.setOnClickListener(null);
		viewMemberRegister = null;
		viewJanuary.setOnClickListener(null);
		viewJanuary = null;
		viewFebruary.setOnClickListener(null);
		viewFebruary = null;
		viewMarch.setOnClickListener(null);
		viewMarch = null;
		viewApril.setOnClickListener(null);
		viewApril = null;
		viewMay.setOnClickListener(null);
		viewMay = null;
		viewJune.setOnClickListener(null);
		viewJune = null;
		viewJuly.setOnClickListener(null);
		viewJuly = null;
		viewAugust.setOnClickListener(null);
		viewAugust = null;
		viewSeptember.setOnClickListener(null);
		viewSeptember = null;
		viewOctober.setOnClickListener(null);
		viewOctober = null;
		viewNovember.setOnClickListener(null);
		viewNovember = null;
		viewDecember.setOnClickListener(null);
		viewDecember = null;
	}
}
