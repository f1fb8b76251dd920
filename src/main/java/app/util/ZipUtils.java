/*
 * Packs every regular file under a directory tree into one zip archive with Apache Commons
 * Compress, replacing any existing file of the same name. Failures are logged rather than thrown,
 * so callers cannot tell from the call whether the archive is complete.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

/**
 * zip压缩工具类
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";

    /**
     * 将srcDir文件夹打包成zip文件，并将其放入到parentDir目录中，zipName是文件名
     *
     * @param srcDir
     * @param parentDir
     */
    public static void compress(File srcDir, File parentDir, String zipName) {
        Log.i(TAG, "compress start!");
        File outFile = new File(parentDir, zipName);
        if (outFile.exists()) {
            outFile.delete();
        }
        // Files.walk visits srcDir recursively. Directories get no entries of their own, so empty
        // folders are absent from the archive.
        try (ZipArchiveOutputStream zipOS = new ZipArchiveOutputStream(new FileOutputStream(outFile));
             Stream<Path> walk = Files.walk(srcDir.toPath())) {
            walk.forEach(innerFile -> {
                File file = innerFile.toFile();
                if (!file.isDirectory()) {
                    // Entry names come from file.toString(), the path as built from srcDir, so
                    // names carry the srcDir prefix rather than being relative to it.
                    ZipArchiveEntry entry = new ZipArchiveEntry(file, file.toString());
                    try (FileInputStream fis = new FileInputStream(file)) {
                        zipOS.putArchiveEntry(entry);
                        IOUtils.copy(fis, zipOS);
                        zipOS.closeArchiveEntry();
                    } catch (IOException e) {
                        Log.e(TAG, "zip error " + e.getMessage());
                    }
                }
            });
            // finish writes the zip's central directory before the streams close.
            zipOS.finish();
        } catch (IOException | UncheckedIOException e) {
            Log.e(TAG, "compress file error!");
        }
        Log.i(TAG, "compress end!");
    }
}
