/*
 * Stand-in for Play services' on-device TextRecognizer, which only runs through Google Play
 * services on a device. It hands the frame's bitmap to Debian's tesseract (English) and builds
 * blocks, lines and words, in reading order, from its tsv output. isOperational tells whether
 * tesseract can run here.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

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
import java.util.Map;

public class TextRecognizer {

    private static final String TAG = "TextRecognizer";
    private static final String TESSERACT = "tesseract";

    private final File cacheDir;

    private TextRecognizer(Context context) {
        cacheDir = context.getCacheDir();
    }

    public boolean isOperational() {
        try {
            Process process = new ProcessBuilder(TESSERACT, "--version").redirectErrorStream(true).start();
            drain(process);
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** One entry a block, keyed by its position; an unreadable frame gives no block. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        try {
            File image = File.createTempFile("frame", ".png", cacheDir);
            try (OutputStream out = new FileOutputStream(image)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder(TESSERACT, image.getPath(), "stdout", "-l", "eng", "tsv")
                    .redirectErrorStream(true).start();
            List<String> rows = drain(process);
            process.waitFor();
            image.delete();
            int index = 0;
            for (TextBlock block : parseTsv(rows)) {
                blocks.put(index++, block);
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "detect: tesseract failed: " + e);
        }
        return blocks;
    }

    /**
     * Columns: level page block paragraph line word left top width height confidence text. Rows of
     * level 5 are words; a line is keyed by block, paragraph and line, a block by its number.
     */
    private static List<TextBlock> parseTsv(List<String> rows) {
        Map<String, Map<String, List<TextBlock>>> blocks = new LinkedHashMap<>();
        for (String row : rows) {
            String[] columns = row.split("\t");
            if (columns.length < 12 || !columns[0].equals("5") || columns[11].trim().isEmpty()) {
                continue;
            }
            Map<String, List<TextBlock>> lines = blocks.get(columns[2]);
            if (lines == null) {
                lines = new LinkedHashMap<>();
                blocks.put(columns[2], lines);
            }
            String lineKey = columns[3] + "." + columns[4];
            List<TextBlock> words = lines.get(lineKey);
            if (words == null) {
                words = new ArrayList<>();
                lines.put(lineKey, words);
            }
            words.add(new TextBlock(columns[11].trim(), new ArrayList<TextBlock>()));
        }
        List<TextBlock> result = new ArrayList<>();
        for (Map<String, List<TextBlock>> lines : blocks.values()) {
            List<TextBlock> blockLines = new ArrayList<>();
            for (List<TextBlock> words : lines.values()) {
                blockLines.add(new TextBlock(words, " "));
            }
            result.add(new TextBlock(blockLines, "\n"));
        }
        return result;
    }

    private static List<String> drain(Process process) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        return lines;
    }

    public void release() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
