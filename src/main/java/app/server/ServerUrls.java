/*
 * Loads the server base URLs from a properties-format url definition file and caches them in a
 * lazily created singleton. The file is read from the app's assets first. If that asset is not
 * found, a zip archive is extracted into the app data directory and the extracted file is read
 * instead. All keys are copied into an unmodifiable map, from which the constructor takes the base
 * and AWS base URLs.
 */
package app.server;

import android.content.Context;

import app.util.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 接続先URL情報を管理するクラス.
 */
public class ServerUrls {

    private static final String FILE_NAME = "url";
    private static final String FILE_EXT = ".txt";
    private static final String PROPERTY_BASE_URL = "NTJ-Base-Url";
    private static final String PROPERTY_SP_SITE_BASE_URL = "NTJ-SP-Site-Base-Url";
    private static final String PROPERTY_AWS_BASE_URL = "NTJ-AWS-Base-Url";
    private static final String ZIP_ECODE = "CHANGE_ME_ZIP_PASSWORD";

    /**
     * This is created by the first getInstance call that finds it null. Later calls return the
     * same object, so the file is not read again.
     */
    private static ServerUrls instance;
    private final String baseUrl;
    private final String awsBaseUrl;

    private ServerUrls(Context context) {
        // A missing key leaves the matching URL field null rather than raising an error.
        final Map<String, String> propertyMap = readUrlMap(context);
        baseUrl = propertyMap.get(PROPERTY_BASE_URL);
        String spSiteUrl = propertyMap.get(PROPERTY_SP_SITE_BASE_URL);
        awsBaseUrl = propertyMap.get(PROPERTY_AWS_BASE_URL);
    }

    private static Properties loadProperties(Context context) {
        final Properties urls = new Properties();
        InputStream urlStream = null;
        try {
            urlStream = openUrlStream(context);
            urls.load(urlStream);
        } catch (IOException e) {
            // Read failures are rethrown unchecked, so the constructor fails and instance stays
            // null.
            throw new RuntimeException(e);
        } finally {
            try {
                if (urlStream != null) {
                    urlStream.close();
                }
                // アーカイブファイルを削除.
                final File file = FileUtils.getFileInDataDir(context, FILE_NAME + ".zip");
                // This runs in the finally block on both the asset path and the archive path, and
                // whether or not loading succeeded.
                FileUtils.deleteRecursively(file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return urls;
    }

    public static String getAwsBaseUrl(Context context) {
        return getInstance(context).awsBaseUrl;
    }

    private static InputStream openUrlStream(Context context) {
        try {
            // 基本のassetsにあるURL定義ファイルを読み込み.
            return FileUtils.openAsset(context, FILE_NAME + FILE_EXT);
        } catch (Exception e) {
            // Only an exception whose cause is FileNotFoundException falls through to the archive.
            // Other unchecked exceptions are rethrown as they are, and checked ones are wrapped.
            if (!isFileNotFound(e)) {
                if (e instanceof RuntimeException) {
                    throw ((RuntimeException) e);
                } else {
                    throw new RuntimeException(e);
                }
            }
        }

        // アーカイブに含めたURL定義ファイルを展開し読み込み.
        FileUtils.extractArchive(context, FILE_NAME + ".zip",
                FileUtils.getAppDataDirPath(context), null, ZIP_ECODE);
        // This opens the url.txt that extraction placed in the data directory. If it is absent,
        // the FileNotFoundException is rethrown unchecked.
        try {
            return new BufferedInputStream(new FileInputStream(
                    FileUtils.getFileInDataDir(context, FILE_NAME + FILE_EXT)));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * サーバのベースURLを取得.
     *
     * @return ベースURL
     */
    public static String getBaseUrl(Context context) {
        return getInstance(context).baseUrl;
    }

    private static ServerUrls getInstance(Context context) {
        if (instance == null) {
            instance = new ServerUrls(context);
        }
        return instance;
    }

    private static boolean isFileNotFound(Exception e) {
        if (e == null) {
            return false;
        }
        // Only the direct cause is checked. A bare FileNotFoundException with no cause returns
        // false, so openUrlStream rethrows it instead of trying the archive.
        if (e.getCause() == null) {
            return false;
        }
        return e.getCause() instanceof FileNotFoundException;
    }

    private static Map<String, String> readUrlMap(Context context) {
        final Map<String, String> propertyMap = new HashMap<>();
        final Properties urls = loadProperties(context);
        // The raw cast lets the Object key set be iterated as strings, which holds because
        // Properties.load only stores String keys.
        for (String key : (Set<String>) (Set) urls.keySet()) {
            propertyMap.put(key, urls.getProperty(key));
        }
        return Collections.unmodifiableMap(propertyMap);
    }

}
