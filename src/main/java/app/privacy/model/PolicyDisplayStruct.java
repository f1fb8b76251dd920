/*
 * Holds a privacy document's items in insertion order, plus its texts, which can be resolved from
 * resIds. addItem drops null items, while addText accepts any value, including null.
 */
package app.privacy.model;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * <p>A <tt>PolicyDisplayStruct</tt> holds the items and texts of a privacy document to be displayed.
 */
public abstract class PolicyDisplayStruct {
    public ArrayList<PolicyItem> items;
    public ArrayList<Integer> resIds;
    public ArrayList<String> texts;

    public PolicyDisplayStruct() {
        items = new ArrayList<>();
        resIds = new ArrayList<>();
        texts = new ArrayList<>();
    }

    public PolicyDisplayStruct addItem(PolicyItem item) {
        if (item != null) {
            items.add(item);
        }
        return this;
    }

    public PolicyDisplayStruct addText(String text) {
        texts.add(text);
        return this;
    }

    /**
     * Texts that are already present take precedence. Only an empty list is filled from resIds,
     * one string per id in order.
     */
    public void resolveTexts(Context context) {
        if (context == null) {
            return;
        }
        if (texts != null && texts.size() > 0) {
            return;
        }
        if (resIds != null) {
            for (int i = 0, size = resIds.size(); i < size; i++) {
                int resId = resIds.get(i);
                Resources res = context.getResources();
                if (res == null) {
                    continue;
                }
                if (texts == null) {
                    continue;
                }
                // res.getString throws Resources.NotFoundException for an id that does not exist,
                // which aborts the rest of the loop.
                texts.add(res.getString(resId));
            }
        }
    }

    public ArrayList<PolicyItem> getItems() {
        return items;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }
}
