/*
 * Static file helpers for an Android app. These cover creating and deleting directory trees,
 * building paths under the app's data directory, and unpacking a zip through ZipExtractor. They
 * also open bundled assets and copy streams into files. Checked IOExceptions from assets and
 * copying are rethrown as RuntimeException.
 */
package app.util.file;

import android.content.Context;
import android.text.TextUtils;

import app.util.file.extract.Extractor;
import app.util.file.extract.ZipExtractor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ファイル操作関連のユーティリティクラス。
 */
public class FileUtils {

    /**
     * 指定されたディレクトリが存在しない場合、ディレクトリを作成する。
     *
     * @param basePath 親となるディレクトリのパス。
     * @param directoryName ディレクトリ名。
     * @return 作成したディレクトリ。作成に失敗した場合はnull。
     */
    public static File ensureDirectory(String basePath, String directoryName) {
        File dir;
        if (TextUtils.isEmpty(directoryName)) {
            dir = new File(basePath);
        } else {
            dir = new File(basePath, directoryName);
        }

        // mkdirs returns false when the path already exists, so an existing plain file with this
        // name gives null.
        if (dir.exists() && dir.isDirectory()) {
            return dir;
        } else if (dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /**
     * 指定したファイルを再帰的に削除する。
     *
     * @param target 削除したいファイルもしくはディレクトリ。
     * @return ファイル／ディレクトリの削除に成功した場合はtrue。
     */
    public static boolean deleteRecursively(File target) {
        // A null or missing target counts as a failed delete.
        if ((target == null) || (!target.exists())) return false;

        if (target.isFile()) {
            return target.delete();
        } else if (target.isDirectory()) {
            File[] list = target.listFiles();
            if (list != null) {
                for (File child : list) {
                    // Children are removed depth-first and their results are ignored; a child that
                    // stays makes the directory delete below fail, and that result is returned.
                    deleteRecursively(child);
                }
            }
            return target.delete();
        }

        return true;
    }

    public static String getFilesParentPath(Context context) {
        // The parent of getFilesDir() with a trailing slash, the app's data directory;
        // getAppDataDirPath computes the same string.
        return context.getFilesDir().getParent() + "/";
    }

    public static File getFileInDataDir(Context context, String path) {
        // path is resolved relative to the app data directory.
        return new File(getAppDataDirPath(context), path);
    }

    public static String getAppDataDirPath(Context context) {
        return context.getFilesDir().getParent() + "/";
    }

    public static void extractArchive(Context context, String zipPath, String extractDirPath, String extractRootName, String password) {
        Extractor extractor;
        // The extractor is built, given the password, then run, in that order, with extraction
        // into extractDirPath.
        extractor = new ZipExtractor(context, zipPath, new File(extractDirPath), extractRootName);
        extractor.setPassword(password);
        extractor.extract();
    }

    public static InputStream openAsset(Context context, String assetName) {
        try {
            return context.getAssets().open(assetName);
        } catch (IOException e) {
            // Wrapped so callers need no checked exception handling; a missing asset surfaces as
            // an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static void copyStreamToFile(InputStream inputStream, File outputFile) {
        try {
            // FileOutputStream replaces any existing file; a missing parent directory raises
            // FileNotFoundException, which ends up wrapped below.
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 10240);
            try {
                byte[] buffer = new byte[10240];
                int read;
                // Copies in 10240-byte chunks until read returns -1; a zero-length read just loops
                // again.
                while ((read = inputStream.read(buffer)) > -1) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                // Only the output is closed here; the input stream stays open and its closing is
                // left to the caller.
                outputStream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void copyStreamToNamedFile(InputStream inputStream, String dir, String filename) {
        copyStreamToFile(inputStream, new File(dir, filename));
    }
}
