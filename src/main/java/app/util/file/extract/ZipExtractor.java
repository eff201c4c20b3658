/*
 * Unpacks every entry of a ZIP archive in the app's data directory into a root folder, in one pass
 * over a ZipInputStream. Directories are created, and each file is written from the stream up to
 * the end of its entry. Any IOException ends the run as a RuntimeException, leaving the entries
 * already written in place.
 */
package app.util.file.extract;

import android.content.Context;
import android.text.TextUtils;

import app.util.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIPアーカイブを展開するクラス。
 */
public class ZipExtractor implements Extractor {

    private final File archive;

    private final File root;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト。
     * @param zipPath アプリのデータディレクトリからのアーカイブのパス。
     * @param extractDir 展開先のディレクトリ。
     * @param extractRootName 展開先に作るルートディレクトリ名。nullまたは空の場合は展開先に直接展開する。
     */
    public ZipExtractor(Context context, String zipPath, File extractDir, String extractRootName) {
        // Resolved the same way as FileUtils.getFileInDataDir, where ServerUrls deletes the
        // archive after reading.
        this.archive = FileUtils.getFileInDataDir(context, zipPath);
        // For extractDir /data/x and the name maps, an entry a/b.txt lands at
        // /data/x/maps/a/b.txt. With a null or empty name it lands at /data/x/a/b.txt.
        this.root = TextUtils.isEmpty(extractRootName) ? extractDir : new File(extractDir, extractRootName);
    }

    /**
     * java.util.zip reads only unencrypted entries, so the password is not applied; an encrypted
     * entry makes extract() fail with the ZipException that java.util.zip raises.
     */
    @Override
    public void setPassword(String password) {
    }

    /**
     * 全エントリをルートディレクトリ以下に展開する。既存のファイルは上書きする。
     */
    @Override
    public void extract() {
        try {
            // Opened here rather than in the constructor, so each extract call reads the archive
            // from its start.
            ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)));
            try {
                ZipEntry entry;
                while ((entry = inputStream.getNextEntry()) != null) {
                    // Entry names are treated as relative paths under the root.
                    File target = new File(root, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        // Entries may come without their directory entries, so parents are made
                        // here.
                        target.getParentFile().mkdirs();
                        // Reads up to the end of this entry only; the zip stream stays open.
                        FileUtils.copyStreamToFile(inputStream, target);
                    }
                    // Closes the current entry before getNextEntry reads the next header.
                    inputStream.closeEntry();
                }
            } finally {
                // Closing the ZipInputStream also closes the buffered and file streams it wraps.
                inputStream.close();
            }
        } catch (IOException e) {
            // Same as the other FileUtils helpers: IO failures become unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}
