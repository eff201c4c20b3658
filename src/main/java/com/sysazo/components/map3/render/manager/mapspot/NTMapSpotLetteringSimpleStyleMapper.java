/*
 * Picks a label style for a map spot by combining a default style with the style mapped to one of
 * the spot's tags, where the tag style's set fields take precedence. Keys live in a HashMap, so
 * when several of a spot's tags have mappings, which one is used depends on hash iteration order
 * rather than insertion order. getTagSet gathers every key, including those of nested simple
 * mappers.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NTMapSpotLetteringSimpleStyleMapper implements INTMapSpotLetteringStyleMapper {
    private Map<String, INTMapSpotLetteringStyleMapper> mStyleMap = new HashMap<>();
    private INTMapSpotLetteringStyleMapper mDefaultMapper;

    @Override
    public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
        // 対象Mapspotのタグリストと一致するやつを探す
        List<String> tags = mapSpotData.getTags();
        // The default is asked for every spot, even when a tag mapping will override some of its
        // fields.
        NTMapSpotLetteringStyleInfo defaultStyle = null;
        if (mDefaultMapper != null) {
            defaultStyle = mDefaultMapper.getStyle(mapSpotData);
        }
        NTMapSpotLetteringStyleInfo style = null;
        // Stops at the first key found among the tags, so at most one tag mapping contributes to
        // the result.
        for (Map.Entry<String, INTMapSpotLetteringStyleMapper> entry : mStyleMap.entrySet()) {
            if (tags.contains(entry.getKey())) {
                style = entry.getValue().getStyle(mapSpotData);
                break;
            }
        }

        // Null only when neither a default nor a matching tag yields a style; with both, fields
        // set in the tag style replace the default's.
        if (style == null) {
            return defaultStyle;
        } else if (defaultStyle == null) {
            return style;
        }

        return defaultStyle.overwrite(style);
    }

    public Set<String> getTagSet() {
        Set<String> tagSet = new HashSet<>();
        for (Map.Entry<String, INTMapSpotLetteringStyleMapper> styleMap : mStyleMap.entrySet()) {
            // Nested simple mappers are searched recursively, so their tags are reported as well
            // as the key they sit under.
            if (styleMap.getValue() instanceof NTMapSpotLetteringSimpleStyleMapper) {
                tagSet.addAll(((NTMapSpotLetteringSimpleStyleMapper) styleMap.getValue()).getTagSet());
            }
            tagSet.add(styleMap.getKey());
        }
        return tagSet;
    }

    /**
     * 設定対象となる文字列がタグやIDの文字列と完全一致した場合に使用するスタイルの関連付けを行います
     *
     * @param targetString    タグやIDの文字列
     * @param styleInfo       対応するスタイル
     */
    public void putMapping(String targetString, NTMapSpotLetteringStyleInfo styleInfo) {
        // Wraps the fixed style in a mapper that ignores the spot; an existing mapping under the
        // same key is replaced.
        mStyleMap.put(targetString, new INTMapSpotLetteringStyleMapper() {
            @Override
            public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
                return styleInfo;
            }
        });
    }
    public void setDefaultMapping(final NTMapSpotLetteringStyleInfo defaultStyle) {
        mDefaultMapper = new INTMapSpotLetteringStyleMapper() {
            @Override
            public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
                return defaultStyle;
            }
        };
    }
    /**
     * 設定対象となる文字列がタグやIDの文字列と完全一致した場合に使用するMapperの関連付けを行います
     *
     * @param targetString    タグやIDの文字列
     * @param mapper          対応するMapper
     */
    public void putMapping(String targetString, INTMapSpotLetteringStyleMapper mapper) {
        mStyleMap.put(targetString, mapper);
    }

    public void setDefaultMapping(INTMapSpotLetteringStyleMapper mapper) {
        mDefaultMapper = mapper;
    }
}
