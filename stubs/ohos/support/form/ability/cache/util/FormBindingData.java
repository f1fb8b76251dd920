package ohos.support.form.ability.cache.util;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;

/**
 * Stand-in for the HarmonyOS form SDK's cached binding data of a form: its JSON data and the
 * pictures (byte length, name, descriptor and the open stream of each).
 */
public class FormBindingData {
    public String jsonData;
    public int[] byteLengths;
    public String[] picNames;
    public FileDescriptor[] descriptors;
    public List<FileInputStream> inputStreams;

    public FormBindingData(String jsonData, int[] byteLengths, String[] picNames,
            FileDescriptor[] descriptors, List<FileInputStream> inputStreams) {
        this.jsonData = jsonData;
        this.byteLengths = byteLengths;
        this.picNames = picNames;
        this.descriptors = descriptors;
        this.inputStreams = inputStreams;
    }
}
