/*
 * Java front for the native guidance manager. It loads the same native libraries as
 * NTNvGuidanceEngine plus the manager library, and every member other than the constructor is a
 * native method, so the class holds no state in Java fields. The methods cover route and guide
 * data paths, the match position, creation of guide and arrival phrases with an NTMediaLoader,
 * voice start IDs, language and TTS switches, night-view and goal-pass settings, and weather
 * guidance cycles and results. The constructor turns TTS off before any other call.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.routesearch.route.NTRouteCompareResult;

import java.util.ArrayList;

public class NTNvGuidanceManager {

    static {
        // Loaded in this order at class initialization; a missing library throws
        // UnsatisfiedLinkError and the class can't then be used.
        System.loadLibrary("sqlite3");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("GuidanceEngine");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvGuidanceEngine");
        System.loadLibrary("GuidanceManager");
    }

    public NTNvGuidanceManager(){
        // Each new manager starts with TTS disabled; callers enable it later with setEnableTTS.
        setEnableTTS(false);
    }

    /** 現在地からルートに乗るまでの誘導を切り替えるかどうか */
    public native void setFollowRoadNavigation(final boolean isFollow); 

    public native boolean isFollowRoadNavigation();

    /** 最大速度 */
    public native int getMaxSpeed();

    /**
     * 案内テキストを取得する
     * @param guidanceInput 案内データのハンドル
     * @param guideId 案内ID
     * @return 案内テキスト
     */ 
    private static native String ndkGetGuideText(long guidanceInput, int guideId); 

    /**
     * NTMediaLoader.setVoiceStartId takes a static and a named start ID; there the static one is
     * the threshold below which getVoiceData opens voice IDs through the listener instead of a
     * file.
     */
    public native int getStaticVoiceStartId();
    public native int getNamedVoiceStartId();

    public native ArrayList<NTTtsPhraseData> referenceGuidanceVoice(int targetInfoId, int targetGuideLinkDataId, boolean isReferSelf);

    /**
     * No getter or setter here keeps a Java copy of its value, so every read goes to the native
     * side.
     */
    public native boolean getGuideDLVoiceEnable();

    public native void setGuideDLVoiceEnable(final boolean enabled);

    public native int getGuideLanguage();

    /**
     * The language is passed as a plain int code, with no range check on the Java side.
     */
    public native void setGuideLanguage(int language);

    /**
     * 出発案内かどうかを判定
     *
     * @param nextRouteIndex 次のルートIndex
     * @param landmarkIndex ランドマークIndex
     * @return 判定結果
     */
    public native boolean isDepatureGuidance(int nextRouteIndex, int landmarkIndex);

    /**
     * 出発地のランドマーク情報を取得する
     * 
     * @param nextRouteIndex 次のルートIndex
     * @param landmarkIndex ランドマークIndex
     * @return ランドマーク情報
     */
    public native int[] getDepatureLandmarkInfo(int nextRouteIndex, int landmarkIndex);

    /**
     * 現在位置を設定する。
     *
     * @param jsonRoute 経路情報
     * @param jsonGuide 案内情報
     * @param nvMatchResult マップマッチの結果
     * @return 実行結果
     */
    public native int setCurrentPosition(final String jsonRoute,
            final String jsonGuide,
            final NTGuidanceRouteMatchResult nvMatchResult);


    /**
     * 案内に用いる距離を取得する
     *
     * @param guidance 案内オブジェクト
     * @return 距離
     */
    public native int getDistanceForGuidance(Object[] guidance);

    /**
     * 通知案内のタイミングかどうか
     *
     * @param guideToAdd 案内オブジェクト
     */
    public native boolean isNotificationTiming(Object[] guideToAdd);

    /**
     * エンジンの状態の初期化
     * 
     * @return 実行結果
     */
    public native int resetRouteAndGuideDataPath();

    /**
     * ルート案内エンジンのルート情報とガイド情報の保持先を設定する。
     */
    private native int setRouteAndGuideDataPath(int targetRouteIndex, 
            int offsetRouteLinkIndex, 
            long routePhraseResult, 
            long guidePhraseResult, 
            boolean reset, 
            String routeDLVoicePath, 
            boolean ifJapanese);

    /**
     * マッチ地点の更新に利用する関数
     * @param routeIndex 対象のIndex
     * @param offsetRouteLinkIndex リンク番号
     * @param offset マップマッチした位置
     * @return 処理の結果
     */
    private native int setRouteMatchPosition(int routeIndex, int offsetRouteLinkIndex, int offset);

    /**
     * Returns an int rather than a boolean despite its name.
     */
    public native int isRouteCheckRequestable();
    private native boolean updateGuideData(int targetType, long routeAndTTSData, String routeDataPath);

    /**
     * Takes four data handles as longs plus a route ID and returns the comparison as an
     * NTRouteCompareResult.
     */
    private native NTRouteCompareResult checkRouteChange(long currentJson, long newJson, long routeChangeJson, long nvMatchJson, String routeId);

    /**
     * ナビエンジンのルートチェックの周期を設定する。<br>
     *
     * @param sec 秒数
     */
    public native void setRouteCheckCycle(int sec);

    /**
     * スポット案内イベントの起動タイミング判定.<br>
     * 
     * @param guide 案内オブジェクト
     * @return
     */
    public native boolean isSpotDescriptionGuideTiming(Object[] guide);

    public native boolean getVelocityTuningGuidanceEnable();

    public native void setVelocityTuningGuidanceEnable(boolean enabled);

    /**
     * 音声案内・画像案内の実行判定.
     * 
     * @param guidePhraseType 実行判定を行う Phrase Type
     * @return 有効：true 無効：false
     */
    public native boolean isGuidePhraseEnable(int guidePhraseType);

    /**
     * 音声案内・画像案内の実行判定設定.
     * 
     * @param guidePhraseType 設定を行う Phrase Type
     * @param enable 有効/無効
     */
    public native void setGuidePhraseEnable(int guidePhraseType, boolean enable);

    /**
     * 音声案内・画像案内の生成.
     * 
     * @param mediaLoader
     * @return 生成した音声案内、画像案内オブジェクト
     */
    public native Object[] createGuidePhrase(NTMediaLoader mediaLoader, String mediaInfoKey);
    /**
     * Unlike createGuidePhrase, this takes no media-info key.
     */
    public native Object[] createGuidePhraseAtIndex(NTMediaLoader mediaLoader);

    /**
     * Takes only a phrase type and no media loader.
     */
    public native Object[] createFixedGuidePhrase(int guidePhraseType);

    /**
     * 到着案内の生成.
     * 
     * @param mediaLoader
     * @return 生成した到着案内(音声案内、画像案内)
     */
    public native Object[] createArrivalGuidePhrase(final NTMediaLoader mediaLoader);

    /**
     * 夜景地点案内の期間設定.<br>
     * 
     * @param startTime 開始時刻
     * @param endTime 終了時刻
     * @return 期間設定が完了した場合はtrue
     */
    public native boolean setNightViewGuideTimeRange(int startTime, int endTime);

    /**
     * 夜景地点案内の期間をリセットする.<br>
     */
    public native void clearNightViewGuideTimeRange();

    /** 目的地通過距離を設定する.*/
    public native void setGoalPassDistance(int templateId);

    /** TTSの有効/無効を設定する. */
    public native void setEnableTTS(boolean enable);

    /** TTSが有効かどうか. */
    public native boolean isEnableTTS();

    /** 自然言語案内を生成する */
    private native String ndkGetNaturalGuideText(long guidance, boolean isSimulation, int index, int guideId);

    /** 通知案内から自然言語案内を生成する */
    private static native String ndkGetNotificationGuideText(long guidance, int naturalGuideType, Object[] guideItem);

    /**
     * The weather update and alert cycles each have a native getter and setter; the values set are
     * not checked in Java.
     */
    public native int getWeatherUpdateCycle();

    public native void setWeatherUpdateCycle(int weatherUpdateCycle);

    public native int getWeatherAlertUpdateCycle();

    public native void setWeatherAlertUpdateCycle(int weatherAlertUpdateCycle);

    public native boolean isWeatherGuidanceRequestCycle();

    public native void setWeatherGuidanceType(int type);

    public native int getWeatherGuidanceType();

    public native void updateWeatherGuidanceInfo(NTRouteWeatherInformation routeWeather);

    public native void setWeatherGuidanceUpdateEnabled(boolean enabled);

    public native NTWeatherForecastInfo getUpdatedDestinationWeatherGuidanceInfo();

    public native NTWeatherSuddenRainInfo getUpdatedSuddenRainWeatherGuidanceInfo();

    public native NTWeatherAlertInfo getUpdatedWeatherAlertGuidanceInfo();

    public native int getTargetScenicID();

    /**
     * Both flags are passed straight to the native call.
     */
    public native NTWeatherRequestParam getWeatherGuidanceRequestParam(final boolean isUpdate, final boolean forceUpdate);

}
