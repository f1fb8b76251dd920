// Part of the HiAI vision engine stand-in (the on-device engine service can't be had): text recognition hands on to
// Tesseract (Debian's tesseract-ocr). The picture is written as a PNG, `tesseract <png> stdout tsv` reads it (on a
// Chinese device, as its engine does, Chinese too: `-l chi_sim+eng`), and its word rows become a Text of blocks,
// lines and words with their corners.
package com.huawei.hiai.vision.common;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextElement;
import com.huawei.hiai.vision.visionkit.text.TextLine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TesseractOcr {
    private static final int TSV_COLUMNS = 12;

    private TesseractOcr() {
    }

    /** Recognises the text of the bitmap; throws IOException when tesseract can't be run. */
    public static Text recognize(Bitmap bitmap) throws IOException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return recognize(png);
        } finally {
            png.delete();
        }
    }

    /** Recognises the text of the picture file; throws IOException when tesseract can't read it. */
    public static Text recognize(File picture) throws IOException {
        try {
            String languages = "zh".equals(Locale.getDefault().getLanguage()) ? "chi_sim+eng" : "eng";
            ProcessBuilder builder = new ProcessBuilder("tesseract", picture.getAbsolutePath(), "stdout", "-l", languages,
                "tsv").redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: tesseract's OpenMP threads crawl on a busy machine
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] cells = row.split("\t", -1);
                    if (cells.length == TSV_COLUMNS && "5".equals(cells[0]) && !cells[11].trim().isEmpty()) {
                        rows.add(cells);
                    }
                }
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            return toText(rows);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("tesseract interrupted", e);
        }
    }

    private static Text toText(List<String[]> words) {
        Map<String, List<TextLine>> blocks = new LinkedHashMap<>();
        Map<String, TextLine> lines = new LinkedHashMap<>();
        for (String[] cells : words) {
            int left = Integer.parseInt(cells[6]);
            int top = Integer.parseInt(cells[7]);
            int right = left + Integer.parseInt(cells[8]);
            int bottom = top + Integer.parseInt(cells[9]);
            TextElement element = new TextElement();
            element.setValue(cells[11].trim());
            element.setCornerPoints(corners(left, top, right, bottom));
            element.setProbability(Float.parseFloat(cells[10]) / 100f);
            String lineKey = cells[2] + "/" + cells[3] + "/" + cells[4];
            TextLine line = lines.get(lineKey);
            if (line == null) {
                line = new TextLine();
                line.setValue(element.getValue());
                line.setCornerPoints(corners(left, top, right, bottom));
                lines.put(lineKey, line);
                blocks.computeIfAbsent(cells[2], key -> new ArrayList<>()).add(line);
            } else {
                // Chinese writes no spaces: Han words of a line join without one
                String value = line.getValue();
                boolean han = isHan(value.codePointBefore(value.length())) || isHan(element.getValue().codePointAt(0));
                line.setValue(value + (han ? "" : " ") + element.getValue());
                Point[] box = line.getCornerPoints();
                line.setCornerPoints(corners(Math.min(box[0].x, left), Math.min(box[0].y, top),
                    Math.max(box[2].x, right), Math.max(box[2].y, bottom)));
            }
            line.getElements().add(element);
        }
        Text text = new Text();
        List<TextBlock> textBlocks = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (List<TextLine> blockLines : blocks.values()) {
            TextBlock block = new TextBlock();
            StringBuilder value = new StringBuilder();
            for (TextLine line : blockLines) {
                value.append(value.length() == 0 ? "" : "\n").append(line.getValue());
            }
            block.setValue(value.toString());
            block.setTextLines(blockLines);
            textBlocks.add(block);
            all.append(all.length() == 0 ? "" : "\n").append(value);
        }
        text.setBlocks(textBlocks);
        text.setValue(all.toString());
        return text;
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    private static Point[] corners(int left, int top, int right, int bottom) {
        return new Point[] {new Point(left, top), new Point(right, top), new Point(right, bottom),
            new Point(left, bottom)};
    }
}
