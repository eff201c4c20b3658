package app.map.mode;

/**
 * Keys for the mode table in MapModeController; each constant maps to at most one registered mode.
 */
public enum  MapModeType {
    INIT_MAP, // 初期化
    TRAKING_MAP, // マップ追従
}
