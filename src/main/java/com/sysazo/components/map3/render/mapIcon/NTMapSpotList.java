/*
 * Gson fills items from the JSON array of the same name; setItems lets code build or replace the
 * list directly.
 */
package com.sysazo.components.map3.render.mapIcon;

import java.util.List;

/**
 * マップアイコンのレスポンス(スポットの一覧)を表すクラス。<br>
 * Gsonで読み込まれる(フィールド名はアンダースコア区切りの小文字)。
 */
public class NTMapSpotList {

	/** スポット一覧 */
	private List<NTMapSpot> items;

	/**
	 * A response without "items" leaves this null.
	 */
	public List<NTMapSpot> getItems() {
		return items;
	}

	public void setItems(List<NTMapSpot> items) {
		this.items = items;
	}
}
