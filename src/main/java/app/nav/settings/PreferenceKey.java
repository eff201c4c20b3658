package app.nav.settings;

/**
 * Preferences使用時に使用するキー値をまとめたEnum
 */
public enum PreferenceKey {
    /**
     * マイル機能のヘルプボタンを押下したかどうか
     */
    IS_PUSHED_MILEAGE_HELP_BUTTON,

    /**
     * インストールポイントを獲得したかどうか
     */
    IS_GOT_INSTALL_POINT,

    /**
     * マイルのチュートリアルダイアログを表示したかどうか
     */
    IS_SHOWED_MILEAGE_TUTORIAL_DIALOG,

    /**
     * 最後に記録を送信した日時(ISO形式)
     */
    LAST_RECORD_SEND_TIME_ISO,

    /**
     * 最後に過去の記録を送信した日付(yyyyMMdd形式)
     */
    LAST_POSTED_PAST_RECORD_DATE_yyyyMMdd,

    /**
     * 記録詳細のホーム登録バナーを拒否したかどうか
     */
    DENIED_RECORD_DETAIL_HOME_REGISTER_BANNER,

    /**
     * 記録トップの会員誘導を拒否したかどうか
     */
    DENIED_RECORD_TOP_MEMBER_INDUCTION,

    /**
     * ルート選択の紹介ダイアログを表示したかどうか
     */
    IS_SHOWED_ROUTE_SELECT_INTRODUCTION_DIALOG
}
