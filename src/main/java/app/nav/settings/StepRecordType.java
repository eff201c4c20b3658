/*
 * Step record categories, each carrying a fixed integer code that callers read through the public
 * code field.
 */
package app.nav.settings;

public enum StepRecordType {
    /**
     * 昨日の歩数のコード
     */
    YesterdayStep(1),

    /**
     * リアルタイム歩数のコード
     */
    RealTimeStep(2),

    /**
     * 規定歩数達成のコード
     */
    AchievePrescribedStep(3),

    /**
     * Firebase用のコード
     */
    Firebase(2345432)
    ;

    public final int code;

    StepRecordType(int code) {
        this.code = code;
    }
}
