/*
 * Chains three upload stages into one Observable. It first resends stored serialized records, then
 * walks forward from the last-posted date, then sends any days still stored. Each stage's success
 * callback starts the next, so the stages run strictly in that order. An error at any stage goes
 * straight to the subscriber's onError and skips the later stages, and only the last stage calls
 * onCompleted.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.SyncRequest;

import rx.Observable;
import rx.Subscriber;

import java.util.Calendar;

/**
 * 以前から未送信のデータを段階的に送信します.
 */
public class PastRecordPostManager {
    private final Context context;

    public PastRecordPostManager(Context context) {
        this.context = context;
    }


    /**
     * 過去のデータ送信をします.
     */
    private void postRemainedRecords(final Subscriber subscriber) {
        SyncRequest.newRecordPost().send("PastRecordPostManager 過去記録送信処理開始");
        // 1. 送信の取りこぼしデータの送信.
        RemainedTrackingPoster trackingPoster = new RemainedTrackingPoster(context);
        trackingPoster.postRemaining(new RemainedTrackingPoster.RemainedPostCallback() {
            @Override
            public void onCompleted() {
                postLastPostedDate(subscriber);
            }

            @Override
            public void onError(Throwable throwable) {
                subscriber.onError(throwable);
            }
        });
    }


    private void postOtherDays(final Subscriber subscriber) {
        // 3. それ以前の日付のデータを段階的に送信する.
        OtherDayPoster otherDayPoster = new OtherDayPoster(context);
        otherDayPoster.postNextDay(new OtherDayPoster.OtherDayPostCallback() {
            @Override
            public void onCompleted() {
                SyncRequest.newRecordPost().send("PastRecordPostManager 全送信処理終了");
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                subscriber.onError(throwable);
            }
        });
    }

    /**
     * Stage 2; notifyFinished moves on to postOtherDays, while notifyFailure ends the chain with
     * the error and ignores which day failed.
     */
    private void postLastPostedDate(final Subscriber subscriber) {
        // 2. 最後に送信済の日付をもとに、以前の日付のデータを送信する.
        LastPostedDatePoster lastPostedDatePoster = new LastPostedDatePoster(context);
        lastPostedDatePoster.start(new LastPostedDatePoster.PostDateListener() {
            @Override
            public void notifyFailure(Calendar calendar, Throwable throwable) {
                subscriber.onError(throwable);
            }

            @Override
            public void notifyFinished() {
                postOtherDays(subscriber);
            }
        });
    }

    /**
     * 過去データ送信処理する.
     * 3段階の処理を追う.
     * <p>
     * 1. 送信の取りこぼしデータの送信.
     * 2. 最後に送信済の日付をもとに、未送信データを送信.
     * 3. それ以前の日付のデータを段階的に送信する.
     */
    public Observable<Object> post() {
        // Nothing runs until subscription, and each subscribe starts the full three-stage sequence
        // from the beginning.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                postRemainedRecords(subscriber);
            }
        });
    }
}
