package com.sysazo.components.map3.options.access.loader.common.value;

/**
 * ローダーへのリクエストパラメータの基底クラス.
 * <p>
 * 各パラメータはキャッシュやリクエストキューのキーとして使われるため、サブクラスは equals と hashCode を実装する.
 */
public abstract class NTBaseRequestParams {
}
