/*
 * Writes url.zip with one url.txt entry into the app data directory, runs FileUtils.extractArchive
 * into that same directory, and checks that url.txt comes out in UTF-8 exactly as it was written.
 */
package app.util.file.extract;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.util.file.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ServerUrls' fallback: url.zip in the app data directory is extracted there, so that url.txt can
 * be read next to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

    @Test
    public void extractsArchiveIntoDataDirectory() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final String content = "NTJ-Base-Url=http://127.0.0.1:18080/\n";
        final File archive = FileUtils.getFileInDataDir(context, "url.zip");
        // mkdirs creates the data directory if the fresh sandbox lacks it, before the output
        // stream opens.
        archive.getParentFile().mkdirs();
        // Closing the ZipOutputStream at the end of this block writes the zip's central directory,
        // so the archive can only be read as a zip after the block.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry("url.txt"));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }

        // The archive is given by name and the data directory path is the target; the last two
        // arguments are null here.
        FileUtils.extractArchive(context, "url.zip", FileUtils.getAppDataDirPath(context), null, null);

        final File extracted = FileUtils.getFileInDataDir(context, "url.txt");
        assertEquals(content, new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
    }
}
