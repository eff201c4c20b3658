package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

/**
 * マップスポットごとに文字表示のスタイルを決める
 */
public interface INTMapSpotLetteringStyleMapper {

    /**
     * @param mapSpotData 対象のマップスポット
     * @return 使用するスタイル（なければnull）
     */
    NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData);
}
