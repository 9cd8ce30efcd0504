/*
 * Matches OCR text to database entries by Jaro-Winkler similarity between single words.
 * cleanString drops words close to an ambiguous-word list, enhanceString snaps each word to its
 * closest dictionary word, and compareString picks the DisplayData whose key-phrase words best
 * match. All three share one JaroWinkler instance and the collections passed to the constructor,
 * which are held, not copied.
 */
package com.selsavan.atm4deaf.utils;

import android.util.Log;

import com.google.common.base.Splitter;
import com.google.common.collect.Sets;
import com.selsavan.atm4deaf.models.DisplayData;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import uk.ac.shef.wit.simmetrics.similaritymetrics.JaroWinkler;

/**
 * Takes in a detected text, compares it with the loaded database
 * and returns the closest result.
 */

public class StringComparator {

    private static final String TAG = StringComparator.class.getSimpleName();

    JaroWinkler algorithm;

    private List<DisplayData> imageWords;
    private Set<String> imageDict;
    private List<String> wordsToRemove;

    public StringComparator(List<DisplayData> imageWords, Set<String> imageDict, List<String> wordsToRemove) {
        this.imageWords = imageWords;
        this.imageDict = imageDict;
        this.wordsToRemove = wordsToRemove;
        algorithm = new JaroWinkler();
    }

    /**
     * This function runs the algorithm against a detectedText with the currently
     * loaded database, and returns the closest result.
     * @param detectedText
     * @return the DisplayData entry whose key phrase best matches the text, or null if none matches.
     */
    public DisplayData compareString(String detectedText) {
        DisplayData displayData = null;
        double maxSimilarity = 0.0;

        List<String> detectedTextList = Splitter.on(" ").trimResults().omitEmptyStrings().splitToList(detectedText);

        // The score of an entry accumulates over all detected words, and only word pairs scoring
        // 0.95 or more add to it. For example, key phrase "cash withdrawal" against "CASH
        // WITHDRAWAL" scores 1.0 + 1.0 = 2.0, so the entries that match more words win. Because
        // the comparison is strict, a tie keeps the earlier entry, and a detected word that
        // repeats counts each time it appears.
        for (DisplayData line: imageWords) {
            double lineSimilarity = 0.0;
            for (String detectedWord: detectedTextList) {
                String originalText = line.getKeyPhrase();
                // The phrase words are de-duplicated, so a word repeated in the key phrase counts
                // only once for each detected word.
                Set<String> originalTextSet = Sets.newHashSet(Splitter.on(" ").trimResults().omitEmptyStrings().splitToList(originalText));
                for (String originalWord: originalTextSet) {
                    double wordSimilarity = algorithm.getSimilarity(originalWord.toLowerCase(), detectedWord.toLowerCase());
                    if (wordSimilarity >= 0.95) {
                        lineSimilarity += wordSimilarity;
                    }
                }
                if (lineSimilarity > maxSimilarity) {
                    maxSimilarity = lineSimilarity;
                    displayData = line;
                }
            }
        }

        Log.d(TAG, "compareStr: maxSimilarity: " + maxSimilarity);
        Log.d(TAG, "compareString: [detectedText size=" + detectedTextList.size() + "]");
        // For empty detected text no entry is chosen, the result is null, and 0.0/0 logs NaN here.
        Log.d(TAG, "compareStr: [similarity percentage=" + (maxSimilarity/detectedTextList.size()) + "]");
        return displayData;
    }

    /**
     * Removes all ambiguous words from the detected text.
     * This is achieved by comparing each word with a bank of ambiguous words
     * The words that are at least 85% similar to a known ambiguous word, are removed.
     * @param target
     * @return 'target' with the ambiguous words removed
     */
    public String cleanString(String target) {
        List<String> strings = Splitter.on(" ").trimResults().omitEmptyStrings().splitToList(target);

        for (String s: strings) {
            for (String word: wordsToRemove) {
                float clean_sim = algorithm.getSimilarity(s.toLowerCase(), word.toLowerCase());
                if (clean_sim >= 0.85) {
                    // Every occurrence of s as a whole word is removed, not as part of a longer
                    // word, and the spaces around it stay, e.g. ambiguous "the" turns "the
                    // authentication" into " authentication". The words being checked come from
                    // the original split, not from the shrinking target.
                    target = target.replaceAll("(?<!\\S)" + Pattern.quote(s) + "(?!\\S)", "");
                }
            }
        }
        return target;
    }

    public String enhanceString(String detectedText) {
        StringBuilder enhancedString = new StringBuilder();
        List<String> detectedTextList = Splitter.on(" ").trimResults().omitEmptyStrings().splitToList(detectedText);
        for (String word: detectedTextList) {
            // A dictionary word must score above 0.9 to be chosen, and an exact match of 1.0 ends
            // the search at once. Otherwise the highest score wins, with ties going to whichever
            // word the HashSet yields first.
            double maxSimilarity = 0.9;
            String maxWord = "";
            for (String dictionaryWord: imageDict) {
                double wordSimilarity = algorithm.getSimilarity(word.toLowerCase(), dictionaryWord.toLowerCase());
                if (wordSimilarity == 1.0) {
                    maxWord = dictionaryWord;
                    break;
                } else if (wordSimilarity > maxSimilarity) {
                    maxSimilarity = wordSimilarity;
                    maxWord = dictionaryWord;
                }
            }

            // A word with no dictionary match above 0.9 adds only its space, and the result always
            // ends with a trailing space when the input has any word.
            enhancedString.append(maxWord).append(" ");
        }
        return enhancedString.toString();
    }
}
