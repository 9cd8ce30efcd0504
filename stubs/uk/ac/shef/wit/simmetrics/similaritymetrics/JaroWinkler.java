/*
 * Stand-in for SimMetrics' JaroWinkler, which no registry serves: the one call StringComparator
 * makes, handed on to commons-text's JaroWinklerSimilarity.
 */
package uk.ac.shef.wit.simmetrics.similaritymetrics;

import org.apache.commons.text.similarity.JaroWinklerSimilarity;

public class JaroWinkler {

    private final JaroWinklerSimilarity similarity = new JaroWinklerSimilarity();

    /** 1 for equal strings, 0 for strings with nothing in common. */
    public float getSimilarity(String first, String second) {
        return similarity.apply(first, second).floatValue();
    }
}
