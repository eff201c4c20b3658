package com.sysazo.components.routesearch.search;

/**
 * 経路探索時のエラー種別.
 */
public enum SearchErrorType {
    /** ネットワークエラー. */
    ONLINE_ERROR,
    /** ネットワークのタイムアウト. */
    ONLINE_TIMEOUT,
    /** ネットワークが接続できない状態. */
    ONLINE_CANNOTCONNECT,
    /** オンライン探索の中断. */
    ONLINE_ABORT,
    /** オンライン探索の打ち切り. */
    ONLINE_TERMINATE,
    /** 経路探索エラー. */
    OFFLINE_ERROR,
    /** オフライン探索の中断. */
    OFFLINE_ABORT,
    /** オフライン探索の打ち切り. */
    OFFLINE_TERMINATE,
}
