/*
 * Models one sentence of a policy item and turns it into display text. resolve fills args from
 * resIds, chooses a template, and then formats it by type. Type 0 keeps the template unchanged,
 * type 1 substitutes string args, type 2 adds clickable spans, and type 3 substitutes args parsed
 * as integers. The result is stored in text, which stays null until resolveText succeeds;
 * PolicyItem.buildText later appends it.
 */
package app.privacy.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.privacy.locale.ResourceStringHelper;
import app.privacy.text.ClickableSpanHelper;
import app.privacy.text.SpanLink;

import java.util.ArrayList;
import java.util.Locale;

import app.log.Logger;

/**
 * <p>A <tt>BaseSection</tt> class used to represent a sentence that might contain variant data arguments.
 * The sections of a <tt>PolicyItem</tt> are concatenated to build its text.
 */
public abstract class BaseSection {
    public int resId; // ID of string resource
    public String format; // 传入的句子格式
    public ArrayList<Integer> resIds = new ArrayList<>(); // resolved into args
    public ArrayList<String> args = new ArrayList<>(); // used in type 1 and 3
    public ArrayList<SpanLink> spans = new ArrayList<>(); // used in type 2
    public CharSequence text; // 根据模板、参数、类型等得到的最终字符串
    public int type; // 0: raw text, 1: with data, 2: with span, 3: with varying data

    public BaseSection(int resId) {
        this(resId, 0);
    }

    public BaseSection(String format) {
        this(format, 0);
    }

    public BaseSection(int resId, int type) {
        this.resId = resId;
        this.type = type;
    }

    public BaseSection(String format, int type) {
        this.format = format;
        this.type = type;
    }

    public BaseSection addResId(int id) {
        resIds.add(id);
        return this;
    }
    public BaseSection addSpan(SpanLink span) {
        spans.add(span);
        return this;
    }

    /**
     * The order matters: applyType reads args, so resolveArgs has to run before resolveText.
     */
    public void resolve(Context context) {
        resolveArgs(context);
        resolveText(context);
    }

    /**
     * Without a context or resources, text is left as it was, which is null on the first call.
     */
    public final void resolveText(Context context) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        String template = ResourceStringHelper.
                getStringOrDefault(context, resId, "");
        // A non-empty format overrides the resource template. For example, format "%s apps" with
        // type 1 and args ["3"] produces "3 apps".
        applyType(TextUtils.isEmpty(format)?template:format, context);
    }

    /**
     * Args that are already present win. resIds are only resolved when args is empty, so args set
     * directly or filled by an earlier call are kept.
     */
    public final void resolveArgs(Context context) {
        if (context == null) {
            return;
        }
        ArrayList<String> args = getArgs();
        if (args.size() > 0) {
            return;
        }
        ArrayList<Integer> resIds = getResIds();
        int size = resIds.size();
        args.clear();
        for (int i = 0; i < size; i++) {
            // Each resId yields one arg in the same position, so the order of resIds is the
            // format's argument order.
            args.add(
                    ResourceStringHelper.
                            getStringOrDefault(context, resIds.get(i), ""));
        }
    }

    public CharSequence getText() {
        return text;
    }

    public ArrayList<String> getArgs() {
        return args;
    }

    public ArrayList<Integer> getResIds() {
        return resIds;
    }

    public ArrayList<SpanLink> getSpans() {
        return spans;
    }

    public int getType() {
        return type;
    }

    public void setText(CharSequence str) {
        text = str;
    }

    public final void applyType(String template, Context context) {
        switch(getType()) {
            case 0:
                // Sentence with pure text
                setText(template);
                break;
            case 1:
                // Sentence with fixed data
                setText(String.format(Locale.ENGLISH, template, getArgs().toArray()));
                break;
            case 2:
                // Sentence with clickable spans
                setText(ClickableSpanHelper.buildClickableText(template, getSpans(), context));
                break;
            case 3:
                // Sentence with varying data
                ArrayList<String> args = getArgs();
                int size = args.size();
                Integer[] nums = new Integer[size];
                for (int i = 0; i < size; i++) {
                    // Each arg must be a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException. For example, ["12"] with "%d days" produces "12
                    // days".
                    nums[i] = Integer.valueOf(args.get(i));
                }
                setText(String.format(Locale.ENGLISH, template, nums));
                break;
            default:
                // For an unknown type, this only logs, and text keeps its earlier value.
                Logger.error("Sentence", "The type of sentence is error.");
                break;
        }
    }
}
