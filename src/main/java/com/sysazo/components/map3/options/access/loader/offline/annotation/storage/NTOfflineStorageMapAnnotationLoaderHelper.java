/*
 * Reads offline map annotations from storage for the offline annotation loader. loadMetaInfo reads
 * header.json from the directory chosen for a key, and loadMainInfoMap groups the requested meshes
 * by the ZIP that holds them, copies each ZIP to a temporary file, walks its entries and decrypts
 * each matching .mesh entry with a key derived from the meta identifier. Params whose ZIP is
 * missing or whose data fails to decode go into a bounded list that isUnavailableMainParam
 * reports, alongside scale 4 meshes. The directory chosen per key is cached for the helper's
 * lifetime.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.storage;

import android.content.Context;
import android.text.TextUtils;

import app.util.common.BufferPool;
import app.util.common.AesCipher;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTStdioAccessor;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.annotation.INTOfflineMapAnnotationLoaderHelper;
import com.sysazo.components.map3.render.ndk.NTNvDigestUtil;
import com.sysazo.components.map3.render.ndk.NTNvMesh;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ストレージのアノテーション情報を管理するヘルパークラス。
 *
 */
public class NTOfflineStorageMapAnnotationLoaderHelper implements INTOfflineMapAnnotationLoaderHelper {

    /**
     * Mesh names of this length share a ZIP named after all but their last two characters; e.g.
     * the 10-character name 1234567890 is read from 12345678.zip.
     */
    private static final int SCALE_2_3_DIGIT = 10;
    /**
     * Meshes whose NTNvMesh.getScale equals this are reported unavailable without any file access.
     */
    private static final int CITY_SCALE = 4;
    private static final String ZIP_SUFFIX = ".zip";
    private static final String MESH_SUFFIX = ".mesh";
    private static final String MESH_ZIP_SUFFIX = MESH_SUFFIX + ZIP_SUFFIX;
    /**
     * Cap on remembered failures; beyond it the oldest entries are dropped, so a param that failed
     * long ago reads as available again.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;

    private static final String ANNOTATION_ROOT_DIR = "map/annotation";
    /**
     * Name of the temporary copy of each ZIP, placed in the same directory as the archive path.
     */
    private static final String UNZIP_TARGET_MESH = "unzip_mesh.zip";
    private static final String HEADER_ENTRY = "header.json";
    /**
     * Chunk size for copying a ZIP from the archive into the temporary file.
     */
    private static final int DEFAULT_BUFFER_SIZE = 64000;

    // 圧縮ファイルのZipを展開する一時ファイルのパス(Zip)
    private final String mTargetUnzipMeshFilePath;
    // 地図データのパス.
    private final String mArchivePath;

    /**
     * Written through the two synchronized add methods and kept in insertion order, so trimming
     * from index 0 removes the oldest failure.
     */
    private final List<NTMapAnnotationMainRequestParam> mUnavailableMainParamList;
    /**
     * Caches the directory chosen per annotation key, so the default key's header probe runs only
     * once.
     */
    private final Map<NTMapAnnotationKey, String> mAnnotationDirPath;

    // コンテキスト
    private Context mContext;

    /*
     * ストレージを読み込むヘルパーを作成する.
     * 
     * @param context コンテキスト
     * @param archivePath 地図データのパス
     */
    NTOfflineStorageMapAnnotationLoaderHelper(Context context, String archivePath) {
        mContext = context;
        mArchivePath = archivePath;
        mAnnotationDirPath = new HashMap<>();
        // Keeps everything up to and including the last '/', e.g. "/data/maps/annotation.dat"
        // gives "/data/maps/unzip_mesh.zip"; a path without '/' gives just the file name since
        // lastIndexOf returns -1, and a null path throws NullPointerException here.
        mTargetUnzipMeshFilePath = archivePath.substring(0, archivePath.lastIndexOf("/") + 1) + UNZIP_TARGET_MESH;
        mUnavailableMainParamList = new ArrayList<>();
    }

    /*
     * 利用不可となるリストを最新のものだけ格納.
     */
    private synchronized boolean addAllUnavailableMainParamList(List<NTMapAnnotationMainRequestParam> unavailable) {
        // Trimming right after the add keeps the list within the cap even after a large batch.
        boolean result = mUnavailableMainParamList.addAll(unavailable);
        reductionUnavailableParamList();
        return result;
    }

    /*
     * 利用不可となるリストを最新のものだけ格納.
     */
    private synchronized boolean addUnavailableMainParam(NTMapAnnotationMainRequestParam mainRequestParam) {
        boolean result = mUnavailableMainParamList.add(mainRequestParam);
        reductionUnavailableParamList();
        return result;
    }

    /*
     * Zipファイルと、そのZip内容のファイルを関連付ける.
     */
    private Map<String, List<NTMapAnnotationMainRequestParam>> createLoadMainDataGroup(List<NTMapAnnotationMainRequestParam> mainParam) {
        Map<String, List<NTMapAnnotationMainRequestParam>> result = new HashMap<>();
        for (NTMapAnnotationMainRequestParam requestParam : mainParam) {
            String archiveName;
            // Only names of exactly SCALE_2_3_DIGIT characters are grouped; any other length gets
            // a ZIP of its own.
            if (requestParam.getMeshName().length() == SCALE_2_3_DIGIT) {
                // 末尾2桁を除いたメッシュ名のZipにまとめる.
                archiveName = requestParam.getMeshName().substring(0, requestParam.getMeshName().length() - 2) + ZIP_SUFFIX;
                // Meshes sharing the same eight-character prefix land in one list, so their ZIP is
                // opened once for all of them.
                if (result.containsKey(archiveName)) {
                    result.get(archiveName).add(requestParam);
                } else {
                    List<NTMapAnnotationMainRequestParam> list = new ArrayList<>();
                    list.add(requestParam);
                    result.put(archiveName, list);
                }
            } else {
                // メッシュごとのZip.
                archiveName = requestParam.getMeshName() + MESH_ZIP_SUFFIX;
                List<NTMapAnnotationMainRequestParam> list = new ArrayList<>();
                list.add(requestParam);
                result.put(archiveName, list);
            }
        }
        return result;
    }

    /**
     * Static and self-contained: a null identifier or null bytes give null before any decryption
     * is tried.
     */
    private static NTMapAnnotationMainInfo createMainInfo(String identifier, byte[] bytes) {
        NTMapAnnotationMainInfo result = null;
        try {
            if (identifier == null || bytes == null) {
                return result;
            }
            // The meta identifier is turned into the AES key by NTNvDigestUtil.encrypt, then the
            // entry bytes are decrypted and parsed; any exception along the way yields null.
            byte[] data = AesCipher.decryptEcb(bytes, NTNvDigestUtil.encrypt(identifier));
            result = NTMapAnnotationMainInfo.createFromData(data);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    private String getAnnotationDirPath(NTMapAnnotationKey key) {
        if (mAnnotationDirPath.containsKey(key) && !TextUtils.isEmpty(mAnnotationDirPath.get(key))) {
            return mAnnotationDirPath.get(key);
        }

        String dirName = ANNOTATION_ROOT_DIR;
        // Only the default key probes for a language subfolder; every other key always uses the
        // annotation root plus its language.
        if (NTMapAnnotationKey.createDefaultKey().equals(key)) {
            // デフォルト言語は、言語別ディレクトリにヘッダがあればそちらを参照.
            NTFileAccessor accessor = null;
            NTFileReader reader = null;
            try {
                accessor = new NTStdioAccessor(mArchivePath, dirName + "/" + key.getLang());
                reader = accessor.openReader(HEADER_ENTRY);
                // The subfolder is used only if its header.json opens and reads; otherwise,
                // including on any exception, the default key reads from the annotation root
                // itself.
                if (reader != null && reader.readAll() != null) {
                    dirName += "/" + key.getLang();
                }
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    reader.close();
                }
                if (accessor != null) {
                    accessor.close();
                }
            }
        } else {
            dirName += "/" + key.getLang();
        }
        // Cached even when the probe failed, so a header added later for the default key is not
        // seen until a new helper is built.
        mAnnotationDirPath.put(key, dirName);

        return dirName;
    }

    /*
     * 使用対象外のスケールか否かをチェックする.
     */
    private boolean isScale4Mesh(String mesh) {
        if (TextUtils.isEmpty(mesh)) {
            return false;
        }
        int scale = NTNvMesh.getScale(mesh);
        if (scale == CITY_SCALE) {
            return true;
        }
        return false;
    }

    private Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> readStorageFile(NTMapAnnotationKey key, NTMapAnnotationMetaInfo metaInfo, Map<String, List<NTMapAnnotationMainRequestParam>> source) {
        Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> result = new HashMap<>();
        // Without meta info there is no identifier to decrypt with, so nothing is read and no
        // param is marked unavailable.
        if (metaInfo == null) {
            return result;
        }
        NTFileAccessor accessor = null;
        NTFileReader reader = null;
        ZipInputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Any exception ends the whole read, so groups after the failing one are skipped and the
        // result holds only what was decoded before it.
        try {
            final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            // アーカイブにアクセス.
            accessor = new NTStdioAccessor(mArchivePath, getAnnotationDirPath(key));
            for (Map.Entry<String, List<NTMapAnnotationMainRequestParam>> entryMap : source.entrySet()) {
                reader = accessor.openReader(entryMap.getKey());
                if (reader != null) {
                    // 一時ファイルに書き出す
                    outputStream = new FileOutputStream(mTargetUnzipMeshFilePath);
                    int size;
                    while ((size = reader.readInto(buffer, DEFAULT_BUFFER_SIZE)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }
                    outputStream.flush();
                    // 一時ファイルのインプットストリームを接続.
                    inputStream = new ZipInputStream(new FileInputStream(mTargetUnzipMeshFilePath));
                    // ファイル読み込み.
                    ZipEntry entry;
                    // A copy, so matched params can be removed without touching the group map;
                    // once it is empty the remaining ZIP entries are skipped.
                    List<NTMapAnnotationMainRequestParam> entryList = new ArrayList<>(entryMap.getValue());
                    while ((entry = inputStream.getNextEntry()) != null) {
                        try {
                            String name = entry.getName();
                            if (entryList.isEmpty()) {
                                break;
                            }
                            for (NTMapAnnotationMainRequestParam mainParam : entryList) {
                                // Params for other keys never match, so they are neither loaded
                                // nor marked unavailable.
                                if (mainParam.getAnnotationKey().equals(key)) {
                                    // An entry name must be exactly the mesh name plus .mesh, with
                                    // no folder prefix.
                                    boolean isEquals = name.equals(mainParam.getMeshName() + MESH_SUFFIX);
                                    if (isEquals) {
                                        // 一致する場合はオブジェクトを生成して取り除く.
                                        final byte[] data = BufferPool.readZipStream(inputStream, (int) entry.getSize());
                                        NTMapAnnotationMainInfo mainInfo = createMainInfo(metaInfo.getIdentifier(), data);
                                        if (mainInfo == null) {
                                            // null だった場合、無効要求リストに格納
                                            addUnavailableMainParam(mainParam);
                                        } else {
                                            result.put(mainParam, mainInfo);
                                        }
                                        // Removing inside the for-each is followed at once by
                                        // break, so the iterator is never advanced after the
                                        // change, which would throw
                                        // ConcurrentModificationException.
                                        entryList.remove(mainParam);
                                        break;
                                    }
                                }
                            }
                        } finally {
                            // 最後にクローズ処理を必ず行う.
                            inputStream.closeEntry();
                        }
                    }
                    // Params still in entryList here had no matching entry in the ZIP; they are
                    // neither returned nor marked unavailable.
                    reader.close();
                    outputStream.close();
                    inputStream.close();
                } else {
                    // ファイルが存在しない場合は、各要求を無効リストに追加.
                    addAllUnavailableMainParamList(entryMap.getValue());
                }
            }
        } catch (Exception e) {
        } finally {
            if (accessor != null) {
                accessor.close();
            }
            if (reader != null) {
                reader.close();
            }
            // 展開用の一時ファイルを削除.
            new File(mTargetUnzipMeshFilePath).delete();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.closeEntry();
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /*
     * 利用不可となるリストを最新のものだけ格納.
     */
    private void reductionUnavailableParamList() {
        // Removes from the front until the size is at most MAX_UNAVAILABLE_PARAM_SIZE; e.g. 1003
        // entries lose their first three.
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
    }

    @Override
    public boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam mainParam) {
        // スケール4のメッシュは利用不可.
        if (isScale4Mesh(mainParam.getMeshName())) {
            return true;
        }
        // Matching uses the param's equals, and a param trimmed off the list reads as available
        // again.
        return mUnavailableMainParamList.contains(mainParam);
    }

    @Override
    public Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadMainInfoMap(NTMapAnnotationKey key, NTMapAnnotationMetaInfo metaInfo, List<NTMapAnnotationMainRequestParam> mainParam) {
        // 単位Zip毎にデータを分けてやる
        Map<String, List<NTMapAnnotationMainRequestParam>> fileGroupMap = createLoadMainDataGroup(mainParam);
        // key and metaInfo are applied to every group, so params for other keys in the list are
        // skipped while reading.
        return readStorageFile(key, metaInfo, fileGroupMap);
    }

    @Override
    public NTMapAnnotationMetaInfo loadMetaInfo(NTMapAnnotationKey key) {
        NTMapAnnotationMetaInfo result = null;
        NTFileAccessor accessor = null;
        NTFileReader reader = null;
        try {
            accessor = new NTStdioAccessor(mArchivePath, getAnnotationDirPath(key));
            reader = accessor.openReader(HEADER_ENTRY);
            // A missing header leaves reader null or makes readAll fail, and either exception is
            // swallowed so null is returned; the bytes are decoded as UTF-8 before JSON parsing.
            result = NTMapAnnotationMetaInfo.createFromJson(new String(reader.readAll(), "UTF-8"));
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (accessor != null) {
                accessor.close();
            }
        }
        return result;
    }

    /**
     * Each read opens and closes its own accessor, so no resource stays open between calls and
     * there is nothing to release.
     */
    @Override
    public void destroy() {
        // 何もしない.
    }

}
