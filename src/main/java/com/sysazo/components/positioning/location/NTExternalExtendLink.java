package com.sysazo.components.positioning.location;

/**
 * 外部連結リンクの連結情報です。値はネイティブの測位エンジンが設定します。
 */
public class NTExternalExtendLink {
}
