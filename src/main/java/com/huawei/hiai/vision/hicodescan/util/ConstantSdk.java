/*
 * Holds fixed model-type codes and model file names, plus mutable static settings and two
 * external-storage paths, all shared process-wide.
 */
package com.huawei.hiai.vision.hicodescan.util;

import android.os.Environment;

public class ConstantSdk {
    public static final int JAVA_NO_QUANT = 2;
    public static final int JAVA_QUANT = 3;
    public static final int C_NO_QUANT = 0;
    public static final int C_QUANT = 1;
    public static final int NPU_MODEL = 4;
    public static final String BYTE_MODELNAME = "RFN192FinalInt.tflite";
    public static final String FLOAT_MODELNAME = "frozen1027_convert_fp32.tflite";
    public static final String NPU_MODELNAME = "SalFss18Soc2Sigm40";

    /**
     * -1 matches none of the type codes above.
     */
    public static int modelType = -1;
    public static String modelName = "";
    public static int inputSize = 192;
    public static int outputSize = 24;
    public static int shift = 84;
    public static float picWidth = 0;
    public static float picHeight = 0;

    /**
     * Both paths are built once, at class initialization, from the external storage directory.
     */
    public static String PIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/HUAWEI";

    public static String SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/SAVE";
}
