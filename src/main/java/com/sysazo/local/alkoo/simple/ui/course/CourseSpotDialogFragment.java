/*
 * Shows one course spot in a dialog: its number, name, description, an image loaded by URL and,
 * when known, the image provider credit. The spot data travels in the fragment arguments and is
 * saved and restored across recreation under the same key. onCreate must therefore run before
 * onCreateDialog reads it.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.model.CourseSpotData;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

public class CourseSpotDialogFragment extends SingleDialogFragment {

	private CourseSpotData spotData;

	private void loadImage(final ImageView imageView, String url) {
		// An empty URL hides the image view instead of showing the placeholder.
		if (TextUtils.isEmpty(url)) {
			imageView.setVisibility(View.GONE);
		} else {
			RequestCreator request = Picasso.with(imageView.getContext()).load(url);
			request.placeholder(R.drawable.cmn_image_loading_no_text);
			request.into(imageView, new Callback() {
				@Override
				public void onSuccess() {
					// The scale type changes only after a successful load, so the placeholder
					// keeps the scale type the view had before.
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}

				@Override
				public void onError() {
					// On failure the error image replaces the placeholder.
					imageView.setImageResource(R.drawable.cmn_communication_error);
				}
			});
		}
	}

	public static CourseSpotDialogFragment newInstance(CourseSpotData spotData) {
		CourseSpotDialogFragment ret = new CourseSpotDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("BUNDLE_KEY_COURSE_SPOT_DATA", spotData);
		ret.setArguments(args);
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority; the arguments are read only on first creation.
		if (savedInstanceState != null) {
			spotData = (CourseSpotData) savedInstanceState.getSerializable("BUNDLE_KEY_COURSE_SPOT_DATA");
		} else {
			spotData = (CourseSpotData) getArguments().getSerializable("BUNDLE_KEY_COURSE_SPOT_DATA");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_course_spot_detail_layout, null, false);
		view.findViewById(R.id.dialog_course_spot_detail_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss is skipped once the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					return;
				}
				dismiss();
			}
		});
		((TextView) view.findViewById(R.id.dialog_course_spot_detail_index)).setText(String.valueOf(spotData.index));
		((TextView) view.findViewById(R.id.dialog_course_spot_detail_name)).setText(spotData.name);
		((TextView) view.findViewById(R.id.dialog_course_spot_detail_description)).setText(spotData.description);
		loadImage((ImageView) view.findViewById(R.id.dialog_course_spot_detail_image), spotData.imagePath);

		// 画像提供元の表記
		if (!TextUtils.isEmpty(spotData.imageProvider)) {
			// The provider name fills the format argument of the string resource, and the credit
			// is shown only when a name is present.
			TextView providedBy = ButterKnife.findById(view, R.id.dialog_course_spot_detail_image_provider);
			providedBy.setText(getString(R.string.course_detail_image_provided_by, spotData.imageProvider));
			providedBy.setVisibility(View.VISIBLE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the argument key so onCreate reads restored and fresh data the same way.
		outState.putSerializable("BUNDLE_KEY_COURSE_SPOT_DATA", spotData);
	}
}
