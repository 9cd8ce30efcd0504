/*
 * Stand-in for Play services' vision Text: a piece of read text (block, line or word) and the
 * pieces it is made of.
 */
package com.google.android.gms.vision.text;

import java.util.List;

public interface Text {

    String getValue();

    List<? extends Text> getComponents();
}
