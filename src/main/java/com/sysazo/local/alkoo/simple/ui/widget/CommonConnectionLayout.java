/*
 * A self-inflating overlay with three states: loading, error and hidden. Each show method makes
 * the layout visible and turns exactly one child on. Every hiding method leads to hide, which
 * turns both children and the layout off. The aliases only forward, so a change in behaviour
 * belongs in showLoading, showError or hide.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;

/**
 * 通信中の読み込み表示と通信エラー表示を切り替えるView。
 * エラー表示の再読み込みボタン(common_connection_layout_connection_reload)のクリックは、
 * このViewを含む画面側でバインドする。
 */
public class CommonConnectionLayout extends FrameLayout {

    @BindView(R.id.common_connection_layout_progress)
    View mProgressView;
    @BindView(R.id.common_connection_layout_error)
    View mErrorView;
    @BindView(R.id.common_connection_layout_error_text)
    TextView mErrorText;

    public CommonConnectionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonConnectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_connection_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * 読み込み中表示にする。
     */
    public void showLoading() {
        // The layout itself is made visible first, because hide leaves it GONE and showing a child
        // alone would show nothing.
        setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    /**
     * 読み込み中表示にする。{@link #showLoading()}と同じ。
     */
    public void showProgress() {
        showLoading();
    }

    /**
     * 接続中表示にする。{@link #showLoading()}と同じ。
     */
    public void showConnecting() {
        showLoading();
    }

    /**
     * 読み込み中かどうか。
     *
     * @return 読み込み中表示のときtrue
     */
    public boolean isLoading() {
        // Both checks are needed because the layout can be hidden from outside with setVisibility
        // while its progress child is still marked visible.
        return getVisibility() == VISIBLE && mProgressView.getVisibility() == VISIBLE;
    }

    /**
     * 通信エラー表示にする。
     */
    public void showError() {
        setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    /**
     * Setting the text does not switch to the error state; showError does that.
     */
    public void setErrorText(int textResId) {
        mErrorText.setText(textResId);
    }

    public void setErrorText(String text) {
        mErrorText.setText(text);
    }

    /**
     * 読み込み中表示、エラー表示を消す。
     */
    public void hideLoading() {
        hide();
    }

    /**
     * 読み込み中表示、エラー表示を消し、下のコンテンツを見せる。
     */
    public void showContent() {
        hide();
    }

    /**
     * 読み込み中表示、エラー表示を消す。
     */
    public void hideAll() {
        hide();
    }

    /**
     * 読み込み中表示、エラー表示を消す。
     */
    public void hide() {
        mProgressView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
