package form.support.util;

import com.huawei.ohos.localability.FormException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HarmonyOS form SDK's cache file writer: writes a file of the form's cache
 * folder anew, a line at a time.
 */
public class CacheWriter implements AutoCloseable {
    private final BufferedWriter writer;

    public CacheWriter(File folder, String fileName) throws FormException {
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(folder, fileName)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, e.getMessage());
        }
    }

    public void writeLine(String line) throws FormException {
        try {
            writer.write(line);
            writer.newLine();
        } catch (IOException e) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, e.getMessage());
        }
    }

    @Override
    public void close() throws FormException {
        try {
            writer.close();
        } catch (IOException e) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, e.getMessage());
        }
    }
}
