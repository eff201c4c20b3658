/*
 * Pairs a request param with the info fetched for it; both are fixed at construction. getInfo is
 * protected, so subclasses expose the info through their own accessor.
 */
package com.sysazo.components.map3.options.access.loader.common.value;

/**
 * リクエストパラメータと、そのパラメータで取得した情報の組.
 * <p>
 * 各 Main/MetaRequestResult の基底クラス. サブクラスは情報を getMainInfo または getMetaInfo で返す.
 *
 * @param <P> リクエストパラメータ
 * @param <I> 取得した情報
 */
public abstract class NTBaseRequestResult<P extends NTBaseRequestParams, I> {

    private final P mRequestParam;

    private final I mInfo;

    protected NTBaseRequestResult(P requestParam, I info) {
        mRequestParam = requestParam;
        mInfo = info;
    }

    /**
     * リクエストパラメータを取得します.
     *
     * @return リクエストパラメータ
     */
    public P getRequestParam() {
        return mRequestParam;
    }

    /**
     * 取得した情報.
     */
    protected I getInfo() {
        // Protected, so callers outside this package and hierarchy reach the info only through a
        // subclass accessor such as getMainInfo or getMetaInfo.
        return mInfo;
    }
}
