/*
 * Dialog fragment that asks WalkSectionController for a walk route through a list of stored
 * locations and shows the rendered gradient graph of the result. The points come from the
 * arguments, or from saved state after recreation. The finished route is cached in routeResult, so
 * onResume only starts a search while none is held. On success the bitmap is built from the
 * route's coordinates and shown on the main thread. On a failure with nothing shown, the dialog
 * hands over to a retry confirmation dialog aimed at its own target fragment and request code.
 */
package com.sysazo.local.alkoo.simple.ui.widget.gradient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import app.common.ViewUtils;

import app.walkroute.StoredLocation;
import app.walkroute.WalkRouteSession;
import app.walkroute.WalkSections;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysazo.components.routesearch.route.RouteCoord;
import com.sysazo.components.routesearch.search.SearchErrorType;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.route.WalkSectionController;
import com.sysazo.local.alkoo.simple.ui.dialog.ConfirmDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class GradientGraphDialog extends SingleDialogFragment {

    /**
     * The argument key holds the list passed to newInstance. The bundle key holds the copy saved
     * by onSaveInstanceState.
     */
    private static final String ARG_ROUTE_POINT_LIST = "arg_route_point_list";
    private static final String BUNDLE_KEY_ROUTE_POINT_LIST = "bundle_key_route_point_list";

    @BindView(R.id.gradient_graph_layout)
    View mGradientGraphLayout;
    @BindView(R.id.gradient_graph_progress)
    View mProgress;

    Unbinder unbinder;

    private WalkSectionController routeLoader;
    private List<StoredLocation> routePoints;
    private WalkRouteSession routeResult;

    /**
     * The list is copied into an ArrayList because putSerializable needs a Serializable type,
     * which List alone does not guarantee. The target fragment and request code are passed on
     * later to the retry dialog.
     */
    public static GradientGraphDialog newInstance(Fragment noticeTarget, int requestCode, List<StoredLocation> routePoints) {
        Bundle args = new Bundle();
        ArrayList<StoredLocation> mappingPoints = new ArrayList<>(routePoints);
        args.putSerializable(ARG_ROUTE_POINT_LIST, mappingPoints);
        GradientGraphDialog dialog = new GradientGraphDialog();
        dialog.setArguments(args);
        dialog.setTargetFragment(noticeTarget, requestCode);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeLoader = new WalkSectionController(getActivity());
        routePoints = (List) getArguments().getSerializable(ARG_ROUTE_POINT_LIST);
        // When saved state holds a list, it replaces the argument list.
        if (null != savedInstanceState && savedInstanceState.containsKey(BUNDLE_KEY_ROUTE_POINT_LIST)) {
            routePoints = (List<StoredLocation>) savedInstanceState.getSerializable(BUNDLE_KEY_ROUTE_POINT_LIST);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = View.inflate(getActivity(), R.layout.dialog_walk_gradient_graph, null);
        unbinder = ButterKnife.bind(this, contentView);

        builder.setTitle(R.string.gradient_graph_dialog_title);
        builder.setView(contentView);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing from the cached result avoids a second search on every resume. Without a result,
        // each resume starts a new search, which covers an error that arrived while the dialog was
        // paused.
        if (null != routeResult) {
            showGraphBitmap(buildGraphBitmap(routeResult));
        } else {
            loadRoute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (routePoints != null) {
            outState.putSerializable(BUNDLE_KEY_ROUTE_POINT_LIST, new ArrayList<>(routePoints));
        }
    }

    private void loadRoute() {
        routeLoader.startWalkRoute(WalkSections.createViaWalkSection(routePoints), new WalkSectionController.WalkCallback() {
            @Override
            public void onRouteView(final WalkRouteSession walkRouteSession) {
                // The result is stored before the post, so a later onResume redraws it even if
                // this dialog is not added when the runnable runs.
                routeResult = walkRouteSession;
                // Graph building is posted to the main looper, so it runs on the UI thread
                // whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The graph needs the resources, which a closed dialog no longer has.
                        if (isAdded()) {
                            showGraphBitmap(buildGraphBitmap(walkRouteSession));
                        }
                    }
                });
            }

            @Override
            public void onRouteError(SearchErrorType searchErrorType) {
                // An error after a route has been shown is ignored; only a failure with nothing on
                // screen swaps this dialog for the retry dialog. A dialog that is not resumed can't
                // change fragments, and onResume searches again.
                if (null == routeResult) {
                    ViewUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isResumed()) {
                                return;
                            }
                            // The retry dialog reports to this dialog's own target and request
                            // code, so the fragment that opened the graph gets the answer.
                            ConfirmDialogFragment
                                    .newInstance(getTargetFragment(), getTargetRequestCode(),
                                            R.string.communication_error,
                                            R.string.gradient_graph_dialog_communication_error_message,
                                            R.string.cmn_retry_communication)
                                    .showSingle(getFragmentManager());
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * A null bitmap keeps the progress view showing and hides the graph layout. A bitmap swaps the
     * two and sets the image.
     */
    private void showGraphBitmap(final Bitmap bitmap) {
        ViewUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ImageView image = (ImageView) mGradientGraphLayout.findViewById(R.id.gradient_graph_image);
                if (null != bitmap) {
                    mProgress.setVisibility(View.GONE);
                    mGradientGraphLayout.setVisibility(View.VISIBLE);
                    image.setImageBitmap(bitmap);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                    mGradientGraphLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Collects each coordinate's value divided by 100, with its minimum and maximum, and renders
     * them against the route summary's distance.
     */
    private Bitmap buildGraphBitmap(WalkRouteSession walkRouteSession) {
        List<RouteCoord> routeCoordList = walkRouteSession.getRoute().getRouteResult().getRouteCoordList();
        int size = routeCoordList.size();
        // Each bound starts at the opposite extreme, so the first value replaces both.
        float min = Integer.MAX_VALUE;
        float max = Integer.MIN_VALUE;
        float[] points = new float[size];
        for (int i = 0; i < size; i++) {
            // Integer division drops the fraction, e.g. 1234 / 100 = 12. RouteCoord's one value
            // besides the location (getDistance) is the coordinate's altitude.
            int value = routeCoordList.get(i).getDistance() / 100;
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
            points[i] = value;
        }
        // Widens a narrow range to 4 around its centre. This keeps calcPointY's division by max -
        // min from being zero on a flat route. For example, values 120..122 give a range of 2, an
        // offset of 1, and bounds 119..123.
        if ((max - min) < 4F) {
            float offset = (4F - (max - min)) / 2;
            min -= offset;
            max += offset;
        }
        GradientGraphRenderer.GraphStyle style = GradientGraphDefaults.getDefaultStyle();
        // A slideIndex of -1 has no effect here because the default style has showMarker false.
        return GradientGraphRenderer.renderGraph(getResources(), style, points, min, max, walkRouteSession.getRoute().getRouteResult().getSummary().getDistance(), -1);
    }

}
