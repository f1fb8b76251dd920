// Stand-in for the HMS scan kit class com.huawei.hms.ml.scan.HmsScanFrameOptions (vendor SDK): which
// code types to look for and whether to look for several.
package com.huawei.hms.ml.scan;

public class HmsScanFrameOptions {
    private final int scanTypes;
    private final boolean multiMode;
    private final boolean parseResult;
    private final boolean photoMode;

    private HmsScanFrameOptions(Creator creator) {
        this.scanTypes = creator.scanTypes;
        this.multiMode = creator.multiMode;
        this.parseResult = creator.parseResult;
        this.photoMode = creator.photoMode;
    }

    public int getScanTypes() {
        return scanTypes;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean isParseResult() {
        return parseResult;
    }

    public boolean isPhotoMode() {
        return photoMode;
    }

    public static class Creator {
        private int scanTypes = HmsScanBase.ALL_SCAN_TYPE;
        private boolean multiMode;
        private boolean parseResult = true;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... otherTypes) {
            int types = type;
            for (int other : otherTypes) {
                types |= other;
            }
            scanTypes = types;
            return this;
        }

        public Creator setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public Creator setParseResult(boolean parseResult) {
            this.parseResult = parseResult;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanFrameOptions create() {
            return new HmsScanFrameOptions(this);
        }
    }
}
