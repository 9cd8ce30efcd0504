/*
 * Stand-in for Play services' vision TextBlock. TextRecognizer builds one for each block that
 * tesseract finds, for its lines and for their words.
 */
package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.List;

public class TextBlock implements Text {

    private final String value;
    private final List<TextBlock> components;

    TextBlock(String value, List<TextBlock> components) {
        this.value = value;
        this.components = components;
    }

    /** The words of a line, or the lines of a block, joined as they were read. */
    TextBlock(List<TextBlock> components, String separator) {
        this(join(components, separator), components);
    }

    private static String join(List<TextBlock> parts, String separator) {
        List<String> values = new ArrayList<>();
        for (TextBlock part : parts) {
            values.add(part.getValue());
        }
        return String.join(separator, values);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<TextBlock> getComponents() {
        return components;
    }
}
