package app.map.nav.error;

/**マップ関連エラー.*/
public enum MapErrorType {

    /** 現在地点情報異常.*/
    GPS_INVALIDITY,

    /** 地図レイヤー関連のエラー.*/
    MAP_LAYERS,

    /** 地図設定関連のエラー.*/
    MAP_CONFIG,

    /** 天気機能の会員登録誘導.*/
    WEATHER_MEMBER_INDUCTION,

    /** 天気データ取得失敗.*/
    WEATHER_FAILED,

    /** 高度データ取得エラー.*/
    ELEVATION_FAILED,

    /** 歩行範囲変更エラー.*/
    CHANGE_WALK_RANGE;
}
