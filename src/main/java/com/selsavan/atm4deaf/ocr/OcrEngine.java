/*
 * Turns an image into text by one of two routes and reports the result through a listener that the
 * constructing Context must implement. Arabic images go as a PNG file upload to the OCR.space HTTP
 * service, which answers asynchronously. English bitmaps go to the on-device Play Services
 * TextRecognizer, which answers synchronously on the calling thread. The lang argument given to
 * the constructor decides which of the two backends exists, so each analyze method works only on
 * an engine built for its language. cleanUpOcrResources releases the on-device recognizer when the
 * caller is done.
 */
package com.selsavan.atm4deaf.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsavan.atm4deaf.app.Constants;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OcrEngine {

    private static final String TAG = OcrEngine.class.getSimpleName();

    private static final String URL = "https://api.ocr.space/parse/image";
    /** System property that points the Arabic route at another OCR.space endpoint; URL is the default. */
    public static final String URL_SETTING = "ocr.space.url";
    private static final String API_KEY = "YOUR_OCR_SPACE_API_KEY";

    /**
     * Keys of the OCR.space JSON reply that onResponse reads.
     */
    private final String PARSED_TEXT_KEY = "ParsedText";
    private final String PARSED_RESULT_KEY = "ParsedResults";
    private final String OCR_EXIT_CODE_KEY = "OCRExitCode";

    /**
     * For the Arabic route these run on OkHttp's background thread; for the English route they run
     * on whatever thread called analyzeEnglishBitmap.
     */
    public interface OnOcrResponseListener {
        void onOcrResponse(String text, int ocrExitCode);
        void onOcrFailure(String message);
    }

    private OnOcrResponseListener listener;
    private OkHttpClient client;
    private TextRecognizer detector;

    /**
     * lang 1 builds only the recognizer, lang 2 only the client with 30 s connect, write and read
     * timeouts; any other value leaves both null.
     */
    public OcrEngine(Context context, int lang) {
        if (context instanceof OnOcrResponseListener) {
            listener = (OnOcrResponseListener) context;
        } else {
            throw new IllegalStateException("Your activity must implement OnOcrResponseListener");
        }

        if (lang == Constants.LANG_EN) {
            detector = new TextRecognizer.Builder(context).build();
        }

        if (lang == Constants.LANG_ARA) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
    }

    /**
     * Returns as soon as the request is queued; the text or the error arrives later through the
     * listener.
     */
    public void analyzeArabicBitmapFile(File file) throws Exception {

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "pic.png",
                        RequestBody.create(MediaType.parse("image/png"), file))
                .addFormDataPart("isOverlayRequired", "false")
                .addFormDataPart("language", "ara")
                .build();

        Request request = new Request.Builder()
                .header("apikey", API_KEY)
                .url(System.getProperty(URL_SETTING, URL))
                .post(requestBody)
                .build();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        // IOException messages can be null, so listeners should accept a null
                        // message.
                        listener.onOcrFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        JsonParser jp = new JsonParser();

                        // string() reads the whole body once; it cannot be read a second time
                        // afterwards.
                        String res = response.body().string();
                        String parsedText;
                        int ocrExitCode;
                        String prettyJsonString;
                        // A reply that is not this JSON, such as an error page or a failed scan
                        // without ParsedResults, is reported as a failure, not thrown on this
                        // thread.
                        try {
                            JsonElement je = jp.parse(res);
                            JsonObject root = je.getAsJsonObject();

                            // Only the text of the first ParsedResults entry is passed on; any
                            // further entries are ignored.
                            parsedText = root.getAsJsonArray(PARSED_RESULT_KEY).get(0)
                                    .getAsJsonObject().get(PARSED_TEXT_KEY).getAsString();
                            ocrExitCode = root.getAsJsonPrimitive(OCR_EXIT_CODE_KEY).getAsInt();
                            prettyJsonString = gson.toJson(je);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "onResponse: " + res);
                            listener.onOcrFailure(e.getMessage());
                            return;
                        }

                        Log.d(TAG, "onResponse: " + res);
                        Log.d(TAG, "onResponse: " + prettyJsonString);
                        Log.d(TAG, "onResponse: OCRExitCode: " + ocrExitCode);
                        listener.onOcrResponse(parsedText, ocrExitCode);
                    }
                });

    }

    /**
     * Needs an engine built with lang 1; the whole scan and the listener call happen before this
     * method returns.
     */
    public void analyzeEnglishBitmap(Bitmap bitmap) {
        if (detector.isOperational()) {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            SparseArray<TextBlock> textBlocks = detector.detect(frame);
            // Every word of every line of every block is appended with one trailing space, e.g.
            // blocks "CASH" and "WITHDRAWAL" give "CASH WITHDRAWAL " before trim.
            String words = "";
            for (int index = 0; index < textBlocks.size(); index++) {
                //extract scanned text blocks here
                TextBlock tBlock = textBlocks.valueAt(index);
                Log.d(TAG, "analyzeEnglishBitmap: block: " + tBlock.getValue());

                for (Text line : tBlock.getComponents()) {
                    //extract scanned text lines here
                    for (Text element : line.getComponents()) {
                        //extract scanned text words here
                        words += element.getValue() + " ";
                    }
                }
            }

            // Failure is reported only when no block was found; blocks that hold no words still
            // reach onOcrResponse, with an empty string.
            if (textBlocks.size() == 0) {
                Log.e(TAG, "analyzeEnglishBitmap: Scan Failed: Found nothing to scan");
                listener.onOcrFailure("Scan Failed: Found nothing to scan");
            } else {
                words = words.trim();

                Log.d(TAG, "analyzeEnglishBitmap: words: " + words);
                // This route always reports exit code 1.
                listener.onOcrResponse(words, 1);

            }
        } else {
            listener.onOcrFailure("Could not set up the detector!");
            Log.e(TAG, "Could not set up the detector!");
        }

    }

    /**
     * Only the recognizer is released; the HTTP client is left as it is.
     */
    public void cleanUpOcrResources() {
        if (detector != null) {
            detector.release();
        }
    }
}
