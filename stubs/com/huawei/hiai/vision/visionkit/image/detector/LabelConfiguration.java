// Stand-in for the HiAI vision kit's label configuration (vendor SDK served by no registry).
package com.huawei.hiai.vision.visionkit.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class LabelConfiguration extends VisionConfiguration {
}
