/*
 * Checks the text matching behind the scan and OcrEngine's handling of server replies. The bank
 * tests load each bank's JSON entries, its dictionary and the shared ambiguous-word list through
 * BankAssetsLoader, then hand them to StringComparator. The other matching tests give
 * StringComparator only the one input the method under test uses and pass null for the rest. The
 * OCR test starts a local HTTP server and points OcrEngine at it through a system property. It
 * then blocks on the listener's latch until a callback arrives.
 */
package com.selsavan.atm4deaf;

import android.content.Context;

import com.google.common.collect.Sets;
import com.selsavan.atm4deaf.models.DisplayData;
import com.selsavan.atm4deaf.ocr.OcrEngine;
import com.selsavan.atm4deaf.utils.BankAssetsLoader;
import com.selsavan.atm4deaf.utils.StringComparator;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ocrspace.OcrSpaceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the scan rests on: the bank assets, the three matching steps and the OCR reply. */
@RunWith(RobolectricTestRunner.class)
public class MatchingRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BankAssetsLoader loader = new BankAssetsLoader();

    /**
     * Builds a DisplayData with only the two fields these tests set and compare.
     */
    private static DisplayData entry(String gifName, String keyPhrase) {
        DisplayData data = new DisplayData();
        data.setGifName(gifName);
        data.setKeyPhrase(keyPhrase);
        return data;
    }

    @Test
    public void everyBankPhraseWordIsInItsDictionaryAndSurvivesCleaning() throws Exception {
        // For every key phrase of every bank, three things must hold: cleaning leaves it
        // unchanged, enhancing only adds a trailing space, and matching returns the entry with the
        // same gif name. So no phrase may contain a word close to an ambiguous word or a word
        // outside its bank's dictionary.
        List<String> ambiguous = loader.readAmbiguousWords(context);
        for (String bank : Arrays.asList("cib", "alahly", "misr")) {
            List<DisplayData> entries = loader.readBankJsonFile(context, bank + "_bank_file.json");
            Set<String> dictionary = loader.readBankDictionaryFile(context, bank + "_dictionary.txt");
            StringComparator comparator = new StringComparator(entries, dictionary, ambiguous);
            for (DisplayData entry : entries) {
                String phrase = entry.getKeyPhrase();
                assertEquals(phrase, comparator.cleanString(phrase));
                assertEquals(phrase + " ", comparator.enhanceString(phrase));
                assertEquals(entry.getGifName(), comparator.compareString(phrase).getGifName());
            }
        }
        // An asset that does not exist yields null rather than an exception.
        assertNull(loader.readBankJsonFile(context, "missing_bank_file.json"));
    }

    @Test
    public void cleanStringDropsWordsCloseToAnAmbiguousWord() {
        // Null entries and a null dictionary are enough, since cleanString works from the
        // ambiguous list alone.
        StringComparator comparator = new StringComparator(null, null, Arrays.asList("Please", "the"));
        // "pleas" is taken as close to "Please" despite the case and the missing letter, and "the"
        // matches exactly. Each is replaced by nothing while the spaces around it stay, so the
        // result has a leading space and a double space.
        assertEquals(" select  amount", comparator.cleanString("pleas select the amount"));
        assertEquals(" authentication", comparator.cleanString("the authentication"));
    }

    @Test
    public void enhanceStringSnapsWordsToTheDictionaryAndBlanksUnknownOnes() {
        Set<String> dictionary = Sets.newHashSet("cash", "withdrawal", "amount");
        StringComparator comparator = new StringComparator(null, dictionary, null);
        // "CASH" and "Amount" become their lower-case dictionary words and "withdrawl" snaps to
        // the near word "withdrawal". "xyzzy" is close to nothing, so it becomes empty and leaves
        // two spaces. Every kept word is followed by one space, so the result ends in a space.
        assertEquals("cash withdrawal  amount ", comparator.enhanceString("CASH withdrawl xyzzy Amount"));
        // Input made only of spaces gives the empty string.
        assertEquals("", comparator.enhanceString("   "));
    }

    @Test
    public void compareStringPicksTheEntryWithTheMostMatchedWords() {
        // Three entries share words: selectType and selectAgain both contain "select transaction",
        // and only enterPin has "pin".
        DisplayData enterPin = entry("pin", "enter pin number");
        DisplayData selectType = entry("type", "select transaction type");
        DisplayData selectAgain = entry("again", "select transaction");
        StringComparator comparator = new StringComparator(
                Arrays.asList(enterPin, selectType, selectAgain), null, null);
        // "select the transaction type" shares three words with selectType and only two with
        // selectAgain.
        assertEquals(selectType, comparator.compareString("select the transaction type"));
        // This text shares both of its words with selectType and with selectAgain, and selectType,
        // the one listed first, is the entry expected.
        assertEquals(selectType, comparator.compareString("select transaction"));
        // "enter your pin" shares two words with enterPin and none with the others.
        assertEquals(enterPin, comparator.compareString("enter your pin"));
        // Text that shares no word with any phrase, including empty text, gives null.
        assertNull(comparator.compareString("welcome"));
        assertNull(comparator.compareString(""));
    }

    /** OcrEngine's reply handling, against the OCR.space stand-in. */
    public static class Listener extends android.app.Activity implements OcrEngine.OnOcrResponseListener {
        /**
         * Either callback counts the latch down, so the test's await returns on success or on
         * failure. A failure leaves exitCode at its default 0, which is what the last case checks.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String text;
        int exitCode;

        @Override
        public void onOcrResponse(String text, int ocrExitCode) {
            this.text = text;
            this.exitCode = ocrExitCode;
            done.countDown();
        }

        @Override
        public void onOcrFailure(String message) {
            // The failure message is kept in text so that an assertion can show it.
            text = message;
            done.countDown();
        }
    }

    @Test
    public void ocrEngineHandsOnTheReadTextOrTheServersExitCode() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = OcrSpaceServer.start(0);
        // OcrEngine takes its endpoint from this JVM-wide property, so the finally block clears it
        // for the tests that follow.
        System.setProperty(OcrEngine.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + OcrSpaceServer.PATH);
        try {
            File photo = new File(context.getCacheDir(), "photo");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                byte[] jpeg = new byte[8192];
                int n = getClass().getResourceAsStream("/photos/choose_service_ar.jpg").read(jpeg);
                out.write(jpeg, 0, n);
            }
            Listener listener = new Listener();
            new OcrEngine(listener, 2).analyzeArabicBitmapFile(photo);
            assertTrue(listener.done.await(30, TimeUnit.SECONDS));
            // A real photo comes back with exit code 1 and the read text. The text itself is used
            // as the assertion message, so a mismatch shows what was read.
            assertEquals(1, listener.exitCode);
            assertTrue(listener.text, listener.text.contains("اختر الخدمة"));

            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write("not an image".getBytes("UTF-8"));
            }
            listener = new Listener();
            new OcrEngine(listener, 2).analyzeArabicBitmapFile(photo);
            assertTrue(listener.done.await(30, TimeUnit.SECONDS));
            // Bytes that are not an image come back from the server with exit code 3.
            assertEquals(3, listener.exitCode);

            // A reply that is not OCR.space's JSON, here the server's 404 page, is a failure.
            System.setProperty(OcrEngine.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            listener = new Listener();
            new OcrEngine(listener, 2).analyzeArabicBitmapFile(photo);
            assertTrue(listener.done.await(30, TimeUnit.SECONDS));
            assertEquals(0, listener.exitCode);
        } finally {
            System.clearProperty(OcrEngine.URL_SETTING);
            server.stop(0);
        }
    }
}
