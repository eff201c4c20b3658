package app.location.model;

/**
 * 計測開始時の状態
 */
public enum LocationStatus {
    /** パーミッション未定義 */
    PERMISSION_UNDEFINED,
    /** パーミッション未許可（ユーザーに許可されていない） */
    PERMISSION_NO_GRANTED,
    /** GPSが無いデバイス（GPS計測に非対応） */
    UNSUPPORTED,
    /** 計測条件未設定 */
    NO_CONDITION,
    /** 既に別ログ設定で計測中 */
    RUNNNING_OTHER_LOGING_ID,
    /** 計測開始済み */
    STARTED,
}
