package app.privacy.model;

import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.ArrayList;

/**
 * <p>A <tt>PolicyItem</tt>is the logical unit of a privacy statement.
 * 
 * Empty item is allowed since it can be filled with other contents later.
 * It is also allowed to set the text of a <tt>PolicyItem</tt>, but usually,
 * we build its final text from its sentences.
 *
 */
public abstract class PolicyItem {
    public ArrayList<BaseSection> sentences = new ArrayList<>();
    public SpannableStringBuilder text;
    /**
     * Display classes show type 0 in the first area and type 1 in the second; other values are
     * shown by none of them.
     */
    public int type;
    /**
     * Must be set, and have no parent, before a display's create2 runs, because ViewGroup.addView
     * throws if the child already has a parent.
     */
    public View view; // 用于展示的视图控件
    public int priority;

    public PolicyItem() {
    }

    /**
     * Null sentences are dropped.
     */
    public PolicyItem addSentence(BaseSection sentence) {
        if (sentence != null) {
            this.sentences.add(sentence);
        }
        return this;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public ArrayList<BaseSection> getSentences() {
        return sentences;
    }

    public int getPriority() {
        return priority;
    }

    public View getView() {
        return view;
    }

    /**
     * build the text according to the sentences
     */
    public void buildText() {
        // Sections must be resolved first, because a section whose text is still null adds
        // nothing. With no sentences, the text becomes an empty builder, not null.
        ArrayList<BaseSection> list = getSentences();
        // Concatenate spannable strings
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            BaseSection sentence = list.get(i);
            if (sentence == null) {
                continue;
            }
            if (sentence.getText() == null) {
                continue;
            }
            ssb.append(sentence.getText());
        }
        setText(ssb);
    }

    public void setText(SpannableStringBuilder str) {
        text = str;
    }

    public PolicyItem setType(int theType) {
        type = theType;
        return this;
    }

    public PolicyItem setPriority(int thePriority) {
        priority = thePriority;
        return this;
    }

    public void setView(View theView) {
        view = theView;
    }
}
