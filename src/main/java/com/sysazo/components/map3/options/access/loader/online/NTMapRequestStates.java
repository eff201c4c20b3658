package com.sysazo.components.map3.options.access.loader.online;

/**
 * 一度だけ行うリクエストの状態.
 */
public enum NTMapRequestStates {
    /**
     * 未リクエスト.
     */
    NONE,

    /**
     * リクエスト中.
     */
    PROCESS,

    /**
     * リクエスト完了.
     */
    COMPLET,
}
