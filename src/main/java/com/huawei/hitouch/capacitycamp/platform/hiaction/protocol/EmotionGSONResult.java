/*
 * Holds a parsed OCR result and turns it into a list of recognition kinds for a given URL string.
 * The URL is searched for the names image, section and text. The names found are ordered by where
 * they first appear, and each one adds a kind only when the matching element is present in
 * resultOcr. The other getters walk down from resultOcr through its elements with null checks, and
 * return null when a level is missing.
 */
package com.huawei.hitouch.capacitycamp.platform.hiaction.protocol;

import android.annotation.SuppressLint;

import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint({"UseSparseArrays"})
public class EmotionGSONResult {
    private static final String IMAGE = "image";
    private static final String SECTION = "section";
    private static final String TAG = EmotionGSONResult.class.getSimpleName();
    private static final String TEXT = "text";
    // Sorts entries by ascending key, which is the position of the name in the URL. It never
    // returns 0, but the map keys are always distinct, so no two entries compare equal.
    private static Comparator<Entry<Integer, String>> mTypeCompare = new Comparator<Entry<Integer, String>>() {
        public final int compare(Entry<Integer, String> o1, Entry<Integer, String> o2) {
            return o1.getKey() > o2.getKey() ? 1 : -1;
        }
    };
    private ResultOcrBean resultOcr;

    public enum EMOTION_TYPE {
        EMOTION_COMMODITY,
        EMOTION_OCR,
        EMOTION_INVALID
    }

    public ResultOcrBean getResultOcr() {
        return this.resultOcr;
    }

    public void setResultOcr(ResultOcrBean rOrParam) {
        this.resultOcr = rOrParam;
    }

    // True once any result has been set. It does not check that elements are present.
    public boolean isResultEmotion() {
        return this.resultOcr != null;
    }

    // Returns [EMOTION_INVALID] when resultOcr or its elements are null. Otherwise the kinds
    // follow the order of the names in ocrUrlParam: image adds EMOTION_COMMODITY, section adds
    // EMOTION_OCR, and text adds EMOTION_OCR unless it is already listed. An empty ocrUrlParam, or
    // one that names none of the three, yields an empty list. Example: for "text,image" with text
    // and image elements set, the result is [EMOTION_OCR, EMOTION_COMMODITY].
    public ArrayList<EMOTION_TYPE> getHiActionRecognizationType(String ocrUrlParam) {
        ArrayList<EMOTION_TYPE> resultTypeList = new ArrayList();
        if (!LogUtils.isNull(TAG, this.resultOcr)) {
            ElementsBean eleBean = this.resultOcr.getElements();
            ImageBean imageBean;
            if (LogUtils.isNull(TAG, eleBean)) {
                resultTypeList.add(EMOTION_TYPE.EMOTION_INVALID);
                return resultTypeList;
            }
            List<Entry<Integer, String>> typeList = getTypeList(ocrUrlParam);
            if (!LogUtils.isNull(TAG, typeList)) {
                int size = typeList.size();
                String type = "";
                for (int i = 0; i < size; i++) {
                    type = (String) ((Entry) typeList.get(i)).getValue();
                    if (IMAGE.equals(type)) {
                        imageBean = eleBean.getImage();
                        if (!LogUtils.isNull(TAG, imageBean)) {
                            resultTypeList.add(EMOTION_TYPE.EMOTION_COMMODITY);
                        }
                    }
                    if (SECTION.equals(type)) {
                        SectionBean sectionBean = eleBean.getSection();
                        if (!LogUtils.isNull(TAG, sectionBean)) {
                            resultTypeList.add(EMOTION_TYPE.EMOTION_OCR);
                        }
                    }
                    if (TEXT.equals(type)) {
                        TextBean textBean = eleBean.getText();
                        // The contains check stops text from adding EMOTION_OCR again after a
                        // section that came earlier has already added it.
                        if (!LogUtils.isNull(TAG, textBean) && !resultTypeList.contains(EMOTION_TYPE.EMOTION_OCR)) {
                            resultTypeList.add(EMOTION_TYPE.EMOTION_OCR);
                        }
                    }
                }
            }
        } else {
            resultTypeList.add(EMOTION_TYPE.EMOTION_INVALID);
        }
        return resultTypeList;
    }

    // Returns null for an empty string. indexOf matches substrings anywhere and reports only the
    // first occurrence of each name. Example: for "section_text", section is at 0 and text is at
    // 8, so the sorted list is [section, text].
    private List<Entry<Integer, String>> getTypeList(String ocrUrlParam) {
        List<Entry<Integer, String>> typeList = null;
        if (!StringUtils.isEmpty(ocrUrlParam)) {
            int sectionPosition = ocrUrlParam.indexOf(SECTION);
            int imagePosition = ocrUrlParam.indexOf(IMAGE);
            int textPosition = ocrUrlParam.indexOf(TEXT);
            Map<Integer, String> typeMap = new HashMap();
            if (imagePosition != -1) {
                typeMap.put(Integer.valueOf(imagePosition), IMAGE);
            }
            if (sectionPosition != -1) {
                typeMap.put(Integer.valueOf(sectionPosition), SECTION);
            }
            if (textPosition != -1) {
                typeMap.put(Integer.valueOf(textPosition), TEXT);
            }
            typeList = new ArrayList(typeMap.entrySet());
            // A list with one entry is already in order.
            if (typeList.size() > 1) {
                Collections.sort(typeList, mTypeCompare);
            }
        }
        return typeList;
    }

    public SelectViewBean getSelectViewBean() {
        if (LogUtils.isNull(TAG, this.resultOcr)) {
            return null;
        }
        return this.resultOcr.getSelectView();
    }

    // Shared by the three element getters below, so each of them returns null both when resultOcr
    // is missing and when elements is missing.
    private ElementsBean getElementsBean() {
        return LogUtils.isNull(TAG, this.resultOcr) ? null : this.resultOcr.getElements();
    }

    public ImageBean getImageViewBean() {
        ElementsBean bean = getElementsBean();
        return LogUtils.isNull(TAG, bean) ? null : bean.getImage();
    }

    public SectionBean getSectionBean() {
        ElementsBean bean = getElementsBean();
        return LogUtils.isNull(TAG, bean) ? null : bean.getSection();
    }

    public TextBean getTextBean() {
        ElementsBean bean = getElementsBean();
        return LogUtils.isNull(TAG, bean) ? null : bean.getText();
    }
}
