/*
 * Abstract cache of guidance media: voice entries keyed by int ID that name files in the app's
 * private storage, image entries keyed by int ID that hold encoded bytes, and a map from one
 * registered name to a voice ID. Subclasses fill the caches through preloadMediaData and supply
 * getVoiceFile. getVoiceData sends IDs below the class-wide static start ID to the listener's
 * assets and the rest to those files. onDestroy nulls the maps; the public methods then return
 * false, null or -1, while the protected helpers expect the maps to still exist.
 */
package com.sysazo.components.routesearch.guidance;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import app.util.common.NtLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音声及び画像をプリロードするクラス
 *
 */
public abstract class NTMediaLoader {

    /**
     * プリロードする際のオプション.
     *
     */
    public static final class PreloadOption {

    }

    /** ログクラス名. */
    private static final String TAG = NTMediaLoader.class.getSimpleName();
    /** 音声キャッシュ要素 */
    protected static class VoiceEntry {
        /**
         * Subclasses in this package set this directly; it is passed to Context.deleteFile, which
         * takes a bare file name in the app's files directory.
         */
        String fileName;
        protected String getFileName() {
            return fileName;
        }
    }
    /** 画像キャッシュ要素 */
    protected static class ImageEntry {
        byte [] data;
        protected byte [] getData() {
            return data;
        }
    }

    // キャッシュの最大数
    private final int MAX_CAPACITY = 16;
    // 単語登録数の最大数
    private final int MAX_NAME_CAPACITY = 1;

    /** 静的音声の開始ID */
    static int mStaticVoiceStartId;
    /** 登録名音声の開始ID */
    static int mNamedVoiceStartId;
    /** 経路コンフィグ */
    protected CourseIntentRouter mConfig = null;
    /** 音声キャッシュ */
    protected HashMap<Integer, VoiceEntry> mVoiceMap = null;
    /** 画像キャッシュ */
    protected HashMap<Integer, ImageEntry> mImageMap = null;
    /** 登録名音声キャッシュ */
    protected HashMap<String, Integer> mVoiceNameMap = null;
    /** アプリケーションコンテキスト */
    protected Context mAppContext = null;
    /** リスナー */
    private CourseMapFragment mListener = null;

    /**
     * コンストラクタ
     *
     * @param context アプリケーションコンテキスト
     */
    protected NTMediaLoader(final Context context) {
        this(context, new CourseIntentRouter());
    }

    /**
     * コンストラクタ
     *
     * @param context アプリケーションコンテキスト
     * @param config 経路コンフィグ
     */
    protected NTMediaLoader(final Context context, final CourseIntentRouter config) {
        // A null config is replaced by a fresh default, so mConfig is never null and
        // createVoiceFileName can use it without a check.
        if(config == null) {
            mConfig = new CourseIntentRouter();
        } else {
            mConfig = config;
        }

        // Keeps the application context rather than the one passed in; a null context throws here.
        mAppContext = context.getApplicationContext();

        // These capacities only size the hash tables (16 voices, 32 images); only the name map's
        // limit of one is enforced, and that is done by addVoiceName.
        mVoiceMap = new HashMap<Integer, VoiceEntry>(MAX_CAPACITY);
        mImageMap = new HashMap<Integer, ImageEntry>(MAX_CAPACITY * 2);
        mVoiceNameMap = new HashMap<String, Integer>(MAX_NAME_CAPACITY);
    }

    /**
     * 音声の開始Idの設定
     * @param staticStartId 静的音声の開始ID
     * @param namedStartId 登録名音声の開始ID
     */
    public static void setVoiceStartId(final int staticStartId, final int namedStartId) {
        // These are static fields, so the values apply to every loader instance; until this is
        // called both are 0, and getVoiceData then sends only negative IDs to the listener.
        mStaticVoiceStartId = staticStartId;
        mNamedVoiceStartId = namedStartId;
    }


    /**
     * 音声キャッシュにファイル名と紐付け
     *
     * @param voiceName
     */
    public boolean addVoiceName(final String voiceName) {
        if(voiceName == null || mVoiceNameMap == null) {
            return false;
        }

        // With a limit of one, only the first name is accepted: a second call returns false even
        // for the same name, and the accepted name always maps to mNamedVoiceStartId.
        if(mVoiceNameMap.size() < MAX_NAME_CAPACITY) {
            mVoiceNameMap.put(voiceName, mNamedVoiceStartId);
            return true;
        }

        return false;
    }

    /**
     * 登録されている名前と音声ファイルを削除
     * 
     */
    public void clearVoiceName() {
        if(mVoiceMap == null || mVoiceNameMap == null) {
            return;
        }

        // Only mVoiceMap is modified inside the loop, so iterating mVoiceNameMap's keys isn't
        // disturbed; a name with no cached voice is dropped by the clear below without deleting
        // any file.
        for (String name : mVoiceNameMap.keySet()) {
            Integer id = mVoiceNameMap.get(name);
            VoiceEntry voiceEntry = mVoiceMap.get(id);
            if(id != null && voiceEntry != null) {
                mAppContext.deleteFile(voiceEntry.getFileName());
                mVoiceMap.remove(id);
            }
        }

        mVoiceNameMap.clear();
    }

    /**
     * GuideLanguage別のファイル名の生成方法
     *
     * @param id
     * @return ファイル名
     */
    protected String createVoiceFileName(final int id) {
        // For example, id 42 gives "42." followed by the config's extension text.
        return Integer.toString(id) + "." + mConfig.getFileExtension().toString();
    }

    /**
     * 画像キャッシュの削除
     *
     * @param imageIDlist 削除する画像IDのリスト
     */
    protected void deleteImageData(final List<Integer> imageIDlist) {
        // Unknown IDs are skipped; the list and mImageMap must both be non-null.
        for(int id : imageIDlist) {
            if(!mImageMap.containsKey(id)) {
                continue;
            }
            mImageMap.remove(id);
        }
    }

    /**
     * 音声キャッシュの削除
     *
     * @param voiceIDlist 削除する音声IDのリスト
     */
    protected void deleteVoiceData(final List<Integer> voiceIDlist) {
        for(int id : voiceIDlist) {
            // The presence check is needed because the next line dereferences the entry; the file
            // is deleted before the entry is removed, while its name is still reachable.
            if(!mVoiceMap.containsKey(id)) {
                continue;
            }
            mAppContext.deleteFile(mVoiceMap.get(id).getFileName());
            mVoiceMap.remove(id);
        }
    }

    /**
     * 登録名と音声ファイルの紐付けを解除
     *
     * @param name
     */
    public void deleteVoiceName(final String name) {
        if(mVoiceMap == null || mVoiceNameMap == null) {
            return;
        }

        Integer id = mVoiceNameMap.get(name);
        if(id != null) {
            VoiceEntry voiceEntry = mVoiceMap.get(id);
            if(voiceEntry != null) {
                mAppContext.deleteFile(voiceEntry.getFileName());
                mVoiceMap.remove(id);
            }

            mVoiceNameMap.remove(name);
        }
    }

    /**
     * 音声キャッシュ及び音声ファイルの存在を確認
     *
     * @param voiceId
     * @return 見つかったらtrue、見つからなかったらfalse
     */
    public boolean existVoiceFile(final int voiceId) {
        if(mVoiceMap == null) {
            return false;
        }

        // Only the cache map is checked; the file on disk isn't inspected, so getVoiceData can
        // still return null after a true result here.
        return mVoiceMap.containsKey(voiceId);
    }

    /**
     * 登録名の音声キャッシュ及び音声ファイルの存在を確認
     *
     * @param voiceName
     * @return 見つかったらtrue、見つからなかったらfalse
     */
    public boolean existVoiceNameFile(final String voiceName) {

        if(voiceName == null || mVoiceMap == null || mVoiceNameMap == null) {
            return false;
        }

        Integer id = mVoiceNameMap.get(voiceName);
        if(id != null) {
            return mVoiceMap.containsKey(id);
        } else {
            return false;
        }
    }

    /**
     * プリロード済み画像データを取得する
     * @param imageId
     *
     * @translation
     * Get preloaded guidance box image data.
     *
     * @param imageId
     */
    public Bitmap getImageData(final int imageId){
        if(mImageMap == null){
            return null;
        }

        if (!mImageMap.containsKey(imageId)) {
            return null;
        }

        ImageEntry imageEntry = mImageMap.get(imageId);

        // The map can hold a null value under a present key, so containsKey alone doesn't
        // guarantee an entry.
        if(imageEntry == null){
            return null;
        }
        // A new Bitmap is decoded from the bytes on every call; BitmapFactory returns null if the
        // bytes can't be decoded.
        return BitmapFactory.decodeByteArray(imageEntry.getData(), 0, imageEntry.getData().length);
    }

    /**
     * 音声ファイルが存在しない登録名を検出
     *
     * @return 見つからなかった登録名の配列
     */
    protected String [] getNotExistVoiceName() {
        List<String> notExistNames = new ArrayList<String>();
        // Collects the names whose voice ID has no cache entry and returns an empty array when all
        // are present.
        for(String name : mVoiceNameMap.keySet()) {
            // 音声ファイル列挙
            Integer id = mVoiceNameMap.get(name);
            if(!mVoiceMap.containsKey(id)) {
                notExistNames.add(name);
            }
        }
        return notExistNames.toArray(new String[0]);
    }

    /**
     * 音声ファイルを取得する
     *
     * @param id 音声ID
     * @return 音声ファイル
     */
    protected abstract File getVoiceFile(int id);

    /**
     * プリロードしたnvGuidanceResultのメディアIDに基づきメディアデータをあらかじめ取得しキャッシュする<br>
     *
     * @param result NtNvGuidanceResultの結果
     * @param option プリロードオプション
     * @param overWriteId 上書き対象のID
     * @return 正常:true 異常:false
     */
    public abstract boolean preloadMediaData(final NTNvGuidanceResult result, final PreloadOption option, final int overWriteId);

    /**
     * プリロードした音声データを取得し、ファイルディスクリプタを生成する<br>
     *
     * @translation
     * Get preloaded voice guidance data and return file descriptor.
     *
     * @param voiceId
     * @return 音声ファイルのディスクリプタ 取得できない場合はnull
     */
    public AssetFileDescriptor getVoiceData(final int voiceId) {


        // IDs below the static start are served from the listener's assets: with a start of 100,
        // ID 5 goes to openVoiceAsset and ID 150 goes to getVoiceFile.
        if(mStaticVoiceStartId > voiceId) {

            if(mListener == null) {
                return null;
            }
            return mListener.openVoiceAsset(voiceId); 
        }
        File file = getVoiceFile(voiceId);
        if(file == null || !file.exists())
        {
            return null;
        }

        try
        {
            // Opens a read-only descriptor spanning the whole file from offset 0; it isn't closed
            // here, so the caller owns it.
            ParcelFileDescriptor ifd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(ifd, 0, file.length());
        } catch(FileNotFoundException e) {
            // Reached if the file disappears between the exists check and open; it is logged and
            // returned as null.
            NtLogger.warnWithException(TAG, e);
        }
        return null;
    }

    /**
     * VoiceNameIdを取得する
     *
     * @param voiceName 名前
     * @return VoiceNameId 見つからない場合は-1
     */
    public int getVoiceNameId(final String voiceName) {
        if(mVoiceNameMap == null || voiceName == null) {
            return -1;
        }

        Integer id = mVoiceNameMap.get(voiceName);
        if(id == null) {
            return -1;
        }
        return id;
    }

    public abstract void clearMediaData();

    /**
     * 終了時に呼び出す。
     *
     * @translation
     * Release resource.
     */
    public void onDestroy(){
        // Each map is cleared and then nulled, so later calls take the null-map branches; calling
        // this twice does nothing more.
        if(mVoiceMap != null){
        	mVoiceMap.clear();
        	mVoiceMap = null;
        }

        if(mImageMap != null){
        	mImageMap.clear();
        	mImageMap = null;
        }

        if(mVoiceNameMap != null){
        	mVoiceNameMap.clear();
        	mVoiceNameMap = null;
        }
    }

    /**
     * リスナーを設定する。
     *
     */
    public void setNTMediaLoaderListener(final CourseMapFragment ctrl){
        // Passing null makes getVoiceData return null for IDs below the static start.
        mListener = ctrl;
    }
}
