/*
 * Shows walking progress as the circle plus a percentage label, or as a single achievement icon
 * once the goal is reached. The constructor inflates its layout into itself and looks up the three
 * children. setProgress then chooses which of them are visible.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.local.alkoo.simple.R;

/**
 * 歩行進捗を円と進捗率で見せるカスタムビュー
 */
public class RecordProgressView extends FrameLayout {

    private TextView progressText;
    private ImageView perfectIcon;
    private RecordProgressCircleView circleView;

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_record_progress_view, this);

        // ビューを取得
        circleView = (RecordProgressCircleView) findViewById(R.id.progress_circle);
        progressText = (TextView) findViewById(R.id.progress_text);
        perfectIcon = (ImageView) findViewById(R.id.progress_perfect);
    }

    /**
     * 進捗率をセットする
     * @param progress 進捗率
     */
    public void setProgress(int progress) {
        // Negatives become 0. At 100 or more the label and circle are hidden and the icon shown,
        // so the circle only receives 0 to 99. For 42 the label reads 42% and the arc spans 151
        // degrees.
        int p = progress <= 0 ? 0 : progress;

        if (p >= 100) {
            // 達成した場合
            progressText.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            perfectIcon.setVisibility(View.VISIBLE);
        } else {
            progressText.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.VISIBLE);
            perfectIcon.setVisibility(View.GONE);
            progressText.setText(String.valueOf(p) + "%");
            circleView.setProgress(p);
        }
    }

}
