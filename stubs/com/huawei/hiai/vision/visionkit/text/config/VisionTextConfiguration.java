// Stand-in for the HiAI vision kit's text recognition configuration (vendor SDK served by no registry): detect type
// (the engine type of TextConfiguration), language and process mode, built with a Builder.
package com.huawei.hiai.vision.visionkit.text.config;

import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

public class VisionTextConfiguration extends VisionConfiguration {
    private int detectType = 196609;

    private int language;

    private int textShape;

    public int getDetectType() {
        return detectType;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getTextShape() {
        return textShape;
    }

    public void setTextShape(int textShape) {
        this.textShape = textShape;
    }

    @Override
    public Bundle getParam() {
        Bundle bundle = super.getParam();
        bundle.putInt("detect_type", detectType);
        bundle.putInt("language", language);
        bundle.putInt("text_shape", textShape);
        return bundle;
    }

    public static TextConfiguration toTextConfiguration(VisionTextConfiguration configuration) {
        TextConfiguration textConfiguration = new TextConfiguration();
        if (configuration != null) {
            textConfiguration.setEngineType(configuration.getDetectType());
            textConfiguration.setLanguage(configuration.getLanguage());
        }
        return textConfiguration;
    }

    public static VisionTextConfiguration fromTextConfiguration(TextConfiguration configuration) {
        Builder builder = new Builder();
        if (configuration != null) {
            builder.setDetectType(configuration.getEngineType()).setLanguage(configuration.getLanguage());
        }
        return builder.build();
    }

    public static class Builder {
        private final VisionTextConfiguration configuration = new VisionTextConfiguration();

        public Builder setDetectType(int detectType) {
            configuration.detectType = detectType;
            return this;
        }

        public Builder setLanguage(int language) {
            configuration.language = language;
            return this;
        }

        public Builder setProcessMode(int processMode) {
            configuration.processMode = processMode;
            return this;
        }

        /** The engine's detection level; Tesseract, which stands in for it, reads at one level. */
        public Builder setLevel(int level) {
            return this;
        }

        /** The region to read; Tesseract, which stands in for the engine, reads the whole picture. */
        public Builder setROI(Rect roi) {
            return this;
        }

        public VisionTextConfiguration build() {
            VisionTextConfiguration result = new VisionTextConfiguration();
            result.detectType = configuration.detectType;
            result.language = configuration.language;
            result.processMode = configuration.processMode;
            result.textShape = configuration.textShape;
            return result;
        }
    }
}
