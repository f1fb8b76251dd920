// Stand-in for the HiAI vision kit's older text configuration (vendor SDK served by no registry), which the engine
// receives as JSON: the engine type (196609 screenshot, 196610 general, 196611/196612 focus) and the picture size.
package com.huawei.hiai.vision.visionkit.text.config;

public class TextConfiguration {
    private int engineType = 196609;

    private int language;

    private int oriImageWidth;

    private int oriImageHeight;

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getOriImageWidth() {
        return oriImageWidth;
    }

    public void setOriImageWidth(int oriImageWidth) {
        this.oriImageWidth = oriImageWidth;
    }

    public int getOriImageHeight() {
        return oriImageHeight;
    }

    public void setOriImageHeight(int oriImageHeight) {
        this.oriImageHeight = oriImageHeight;
    }
}
