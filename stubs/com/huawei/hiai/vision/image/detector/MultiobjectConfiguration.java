// Stand-in for the HiAI vision SDK's multi-object configuration (vendor SDK served by no registry).
package com.huawei.hiai.vision.image.detector;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class MultiobjectConfiguration extends VisionConfiguration {
}
