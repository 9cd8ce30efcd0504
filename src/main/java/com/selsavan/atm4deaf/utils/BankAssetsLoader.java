/*
 * Reads the asset files that StringComparator is built from: a JSON list of DisplayData entries, a
 * word dictionary lowercased into a set, and the fixed ambiguous_words.txt list. Each method opens
 * its asset again on every call and caches nothing, so callers may call them in any order and
 * repeat them.
 */
package com.selsavan.atm4deaf.utils;

import android.content.Context;
import android.util.Log;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavan.atm4deaf.models.DisplayData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BankAssetsLoader {

    private static final String TAG = BankAssetsLoader.class.getSimpleName();

    /**
     * Assumes available() and a single read() cover the whole asset. Any IOException is printed
     * and gives null instead of a string.
     */
    private String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        Log.d(TAG, "loadJSONFromAsset: " + json);
        return json;
    }

    public List<DisplayData> readBankJsonFile(Context context, String fileName) throws IOException {
        String jsonFileString = loadJSONFromAsset(context, fileName);
        Gson gson = new Gson();
        Type displayDataListType = new TypeToken<ArrayList<DisplayData>>() {
        }.getType();

        // A null string from a missing asset makes Gson return null here, not an empty list.
        return gson.fromJson(jsonFileString, displayDataListType);
    }

    public Set<String> readBankDictionaryFile(Context context, String fileName) throws IOException {
        Set<String> words = Sets.newHashSet();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lowercased as it is loaded, so entries that differ only in case collapse into one,
                // and enhanceString emits lowercase words.
                words.add(line.toLowerCase());
            }
        }

        return words;
    }

    public List<String> readAmbiguousWords(Context context) throws IOException {
        List<String> words = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("ambiguous_words.txt")))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Kept exactly as written, in file order, with duplicates; cleanString lowercases both
                // sides itself before comparing.
                words.add(line);
            }
        }

        return words;
    }
}
