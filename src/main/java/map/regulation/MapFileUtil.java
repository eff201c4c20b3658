package map.regulation;

import android.content.Context;

import java.io.File;

/**
 * 地図ファイルユーティリティ<br>
 */
public class MapFileUtil {

    /**
     * Recursively delete everything in `dir`.
     */
    private static void deleteRecursive(File dir) {
        // A null or missing path is ignored, so deleting twice is harmless.
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles() returns null when dir is a plain file
        if (files == null) {
            // This also covers a directory that cannot be listed; its contents stay in place.
            return;
        }
        // Delete results are ignored, so an entry that fails to delete stays behind and no error
        // is raised.
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first, because File.delete cannot remove a non-empty
                // directory.
                deleteRecursive(file);
            }
            file.delete();
        }
    }

    /**
     * 指定した地図ファイル名のファイルを取得する<br>
     * 
     * @param context
     * @param fileName 地図ファイル名
     * @return ファイル
     */
    public static File getMapFile(Context context, String fileName) {
        // Every map file lives under filesDir/MapFiles; fileName is used as given.
        File mapFileDir = new File(context.getFilesDir(), "MapFiles");
        return new File(mapFileDir, fileName);
    }

    /**
     * 地図ファイルを削除する<br>
     * 展開ファイルが存在する場合は展開ファイルごと削除<br>
     * 
     * @param context
     * @param fileName 地図ファイル名
     */
    public static void deleteMapFile(Context context, String fileName) {
        File mapFile = getMapFile(context, fileName);
        if (!mapFile.exists()) {
            return;
        }

        File mapFileDir = mapFile;
        // This only empties the directory; the next line removes the entry itself, and it also
        // handles a plain file.
        deleteRecursive(mapFileDir);
        mapFileDir.delete();
    }

}
