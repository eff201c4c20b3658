package com.sysazo.components.map3.options.access.loader.common.value.config.parse;

/**
 * Mars設定Json DTOクラス.
 * <p>
 * 設定を受信できたかどうかだけが使われ、個々の項目は読み出されない.
 */
public class NTMapMarsConfigParseData {
}
