/*
 * Eagerly created singleton that turns a float hour value into a level from -3 to 4, and a level
 * into an int code. A static flag changes the results for hour 16 and level 4. Callers get a level
 * from getRegulationLevel first and may then pass it to getRegulationCode.
 */
package map.regulation;

public class Displacement {

    /**
     * Only read in this class: when true, hour 16 yields level 4 instead of 3, and level 4 yields
     * code 16 instead of 17.
     */
    private static boolean sleepingFlag = false;

    private static final Displacement instance = new Displacement();

    private Displacement() {

    }

    public static Displacement getInstance() {
        return instance;
    }

    /**
     * 値(0-24)に対応するレベル(-3～4)を取得する。<br>
     *
     * @param hour 値
     * @return レベル
     */
    public int getRegulationLevel(final float hour) {
        // The cast truncates toward zero, so 16.9 gives 16 (level 3 with the flag off) and -0.5
        // gives 0 (level -3).
        switch ((int) hour) {
            case 24 :
            case 23 :
            case 22 :
            case 21 :
            case 20 :
            case 19 :
            case 18 :
            case 17 :
                return 4;

            case 16 :
                return sleepingFlag ? 4 : 3;

            case 15 :
                return 3;

            case 14 :
            case 13 :
            case 12 :
                return 2;

            case 11 :
            case 10 :
                return 1;

            case 9 :
            case 8 :
                return 0;

            case 7 :
            case 6 :
            case 5 :
            case 4 :
                return -1;

            case 3 :
                return -2;

            case 2 :
            case 1 :
            case 0 :
                return -3;

            // An integer part outside 0 to 24, such as 25 or -1, falls back to level 3.
            default :
                return 3;
        }
    }

    /**
     * レベルに対応するコード値を取得する。<br>
     *
     * @param level レベル({@link #getRegulationLevel(float)} 参照)
     * @return コード値
     */

    public int getRegulationCode(final int level) {
        switch (level) {
            case 4 :
                return sleepingFlag ? 16 : 17;

            case 3 :
                return 15;

            case 2 :
                return 12;

            case 1 :
                return 10;

            case 0 :
                return 8;

            case -1 :
                return 4;

            case -2 :
                return 3;

            case -3 :
                return 0;

            default :
                // Levels below -3 map to code 0, and levels above 4 map to 17.
                return (level < -3) ? 0 : 17;
        }
    }
}
