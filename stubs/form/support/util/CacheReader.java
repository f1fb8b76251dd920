package form.support.util;

import com.huawei.ohos.localability.FormException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HarmonyOS form SDK's cache file reader: reads a file of the form's cache
 * folder a line at a time.
 */
public class CacheReader implements AutoCloseable {
    private final BufferedReader reader;

    public CacheReader(File folder, String fileName) throws FormException {
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(folder, fileName)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, e.getMessage());
        }
    }

    public String readLine() throws FormException {
        try {
            return reader.readLine();
        } catch (IOException e) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, e.getMessage());
        }
    }

    @Override
    public void close() throws FormException {
        try {
            reader.close();
        } catch (IOException e) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, e.getMessage());
        }
    }
}
