/*
 * Lets the user photograph screen text for a chosen bank and language, reads it with OcrEngine and
 * opens the output screen that matches it. onCreate injects the intent extras, builds the engine
 * and loads the bank's word lists into a StringComparator. The camera writes into one file, and
 * onActivityResult loads that photo on a background thread and hands it to the engine, which
 * answers through onOcrResponse or onOcrFailure. A response is cleaned, enhanced and matched to a
 * DisplayData, or falls back to a fixed screen for banks 1 and 4, and every forward path finishes
 * this activity. Between onStart and onStop a connectivity receiver and an EventBus subscription
 * drive a blocking dialog for lang 2.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.app.Constants;
import com.selsavan.atm4deaf.models.DisplayData;
import com.selsavan.atm4deaf.ocr.OcrEngine;
import com.selsavan.atm4deaf.receivers.NetworkStateReceiver;
import com.selsavan.atm4deaf.utils.BankAssetsLoader;
import com.selsavan.atm4deaf.utils.NetworkStateEvent;
import com.selsavan.atm4deaf.utils.NetworkStatus;
import com.selsavan.atm4deaf.utils.StringComparator;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements OcrEngine.OnOcrResponseListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code that ties the camera result back to onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int PHOTO_REQUEST = 10;

    private OcrEngine ocrEngine;
    private MaterialDialog progressDialog;
    private StringComparator stringComparator;
    private NetworkStateReceiver nsr;
    private IntentFilter filter;
    private MaterialDialog connectivityDialog;
    /**
     * Absolute path of the capture target, set by createImageFile and read later by the background
     * runnables; it is null until the first capture is started.
     */
    private String currentPhotoPath;

    /**
     * Extras filled by Dart.inject. lang 1 selects the English OCR path and lang 2 the Arabic one;
     * any other value starts no analysis.
     */
    @InjectExtra
    int lang;
    @InjectExtra
    String bankFileName;
    @InjectExtra
    String bankDictionaryName;
    /**
     * Compared with 1 and 4 in onOcrResponse to pick the fixed fallback screens, and mapped to a
     * title in getBankName.
     */
    @InjectExtra
    int bankNumber;
    /**
     * When true, onCreate opens the camera straight away instead of waiting for the button.
     */
    @InjectExtra
    boolean fromOutput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Injection has to run before the engine is built, because lang comes from the extras; a
        // missing extra throws IllegalStateException here.
        Dart.inject(this);
        ocrEngine = new OcrEngine(this, lang);

        Log.d(TAG, "onCreate: lang: " + lang);
        Log.d(TAG, "onCreate: fileName: " + bankFileName);
        Log.d(TAG, "onCreate: dictName: " + bankDictionaryName);
        Log.d(TAG, "onCreate: bankNumber: " + bankNumber);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getBankName(bankNumber));
        }

        // The receiver and filter are only built here; registration happens in onStart so that it
        // is balanced by onStop.
        nsr = new NetworkStateReceiver();
        filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        BankAssetsLoader bankAssetsLoader = new BankAssetsLoader();

        // All three asset reads must succeed for stringComparator to be set; if any of them
        // fails, the error is logged and shown, and the screen closes, as it can't match text.
        try {
            List<DisplayData> imageWords = bankAssetsLoader.readBankJsonFile(this, bankFileName);
            if (imageWords == null) {
                throw new FileNotFoundException(bankFileName);
            }
            Set<String> dictionaryWords = bankAssetsLoader.readBankDictionaryFile(this, bankDictionaryName);
            List<String> wordsToRemove = bankAssetsLoader.readAmbiguousWords(this);

            Log.d(TAG, "onCreate: read bank json file - size: " + imageWords.size());
            Log.d(TAG, "onCreate: read dictionary file - size: " + dictionaryWords.size());
            Log.d(TAG, "onCreate: read words to remove file - size: " + wordsToRemove.size());

            stringComparator = new StringComparator(imageWords, dictionaryWords, wordsToRemove);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate: can't load assets for bank number: " + bankNumber);
            Toast.makeText(this, "Can't load this bank's data.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Log.e(TAG, "onCreate: fromOutput: " + fromOutput);
        // Opening the camera here skips the button press when this screen is entered with
        // fromOutput set.
        if (fromOutput) {
            try {
                takePicture();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ImageButton cameraButton = findViewById(R.id.camera_button);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    takePicture();
                } catch (IOException e) {
                    Log.e(TAG, "onClick: can't take picture: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Points the camera at a FileProvider content URI for the shared image file and starts it for
     * PHOTO_REQUEST. A content URI carries no file access of its own, so read and write permission
     * is granted to every activity that can answer the capture intent, because the user may pick
     * any of them. An IOException from createImageFile reaches the caller before the camera is
     * started.
     */
    private void takePicture() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = createImageFile();

        Uri photoURI = FileProvider.getUriForFile(this,
                "com.selsavan.atm4deaf.fileprovider",
                photo);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo into the file, so
        // onActivityResult reads the file and never the returned data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivityForResult(takePictureIntent, PHOTO_REQUEST);
    }

    /**
     * Always returns the same ocr_image.jpg in the app's external Pictures directory, so each
     * capture overwrites the previous photo. The media scan is requested here, before the camera
     * has written anything, and its callback only logs.
     */
    private File createImageFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, "ocr_image" + ".jpg");

        MediaScannerConnection.scanFile(this,
                new String[]{image.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // Remember the path to load the captured photo from
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Reacts only to a successful PHOTO_REQUEST; a cancelled capture or any other request does
     * nothing. The progress dialog is shown first and is dismissed later by the OCR callbacks, or
     * at once when the photo's path is lost.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode);

        if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK) {
            createAndShowProgressDialog();

            if (currentPhotoPath == null) {
                Log.e(TAG, "onActivityResult: Can't find photo path!");
                Toast.makeText(MainActivity.this,
                        "Invalid image file.",
                        Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            } else if (lang == Constants.LANG_EN) {
                // Picasso's get() blocks, so loading runs on AsyncTask's executor rather than on
                // the main thread; the English path hands over the full-size bitmap.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Picasso.with(MainActivity.this)
                                    .load(new File(currentPhotoPath))
                                    .get();
                            ocrEngine.analyzeEnglishBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG, "run: error getting english bitmap file!");
                            onOcrFailure(e.getMessage());
                        }
                    }
                });
            } else if (lang == Constants.LANG_ARA) {
                // For the Arabic path the photo is scaled down to fit within 1200 by 900 while
                // keeping its aspect ratio. A 4000x3000 photo scales by 0.3 to 1200x900, a
                // 3000x4000 one scales by 0.225 to 675x900, and an 800x600 one stays as it is
                // because of onlyScaleDown.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Picasso.with(MainActivity.this)
                                    .load(new File(currentPhotoPath))
                                    .resize(1200, 900) // resize
                                    .onlyScaleDown()
                                    .centerInside()
                                    .get();

                            // save a file for the OCR engine
                            File f = new File(getCacheDir(), "temp");
                            // The engine takes a file on this path. The scaled bitmap is
                            // re-encoded as JPEG at quality 85 into the cache file temp;
                            // createNewFile leaves an existing file in place, and the stream then
                            // overwrites it.
                            f.createNewFile();
//Convert bitmap to byte array
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                            byte[] bitmapData = bos.toByteArray();

//write the bytes in file
                            FileOutputStream fos = new FileOutputStream(f);
                            fos.write(bitmapData);
                            fos.flush();
                            fos.close();
                            // The size is logged in whole kilobytes by integer division, so
                            // 250,000 bytes logs as 244.
                            Log.d(TAG, "onActivityResult: file size: " + f.length() / 1024L);
                            ocrEngine.analyzeArabicBitmapFile(f);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "run: error getting arabic bitmap file!");
                            onOcrFailure(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Called by OcrEngine with the raw text and an exit code. Codes 3 and 4 are handled as OCR
     * errors, and every other code goes through the string pipeline. The dialogs are built inside
     * runOnUiThread so they appear on the main thread whichever thread delivers the callback.
     */
    @Override
    public void onOcrResponse(String detectedText, int ocrExitCode) {
        Log.e(TAG, "onOcrResponse: ocrExitCode: " + ocrExitCode);

        if (ocrExitCode == 3
                || ocrExitCode == 4) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    Toast.makeText(MainActivity.this,
                            "OCR Error, Please try again.",
                            Toast.LENGTH_SHORT).show();
                    // A fresh retry dialog is built for each error. Its button restarts the camera
                    // and then dismisses the dialog, even if takePicture threw.
                    final MaterialDialog retryDialog = new MaterialDialog.Builder(MainActivity.this)
                            .customView(R.layout.recapture_dialog_layout, false)
                            .build();
                    retryDialog.getCustomView()
                            .findViewById(R.id.retake_image_button)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        takePicture();
                                    } catch (IOException e) {
                                        Log.e(TAG, "onClick: can't take picture: " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    retryDialog.dismiss();
                                }
                            });
                    retryDialog.show();
                }
            });
        } else {
            Log.d(TAG, "onOcrResponse: [raw detectedText: " + detectedText);
            // The order matters: cleanString runs on the raw text and its result is lowercased
            // before enhanceString, and compareString receives the enhanced text. compareString is
            // always called, even when one of the fixed screens below is chosen instead.
            String trimmedString = stringComparator.cleanString(detectedText).toLowerCase();
            Log.d(TAG, "onCreate: [trimmed detected text: " + trimmedString);
            String enhancedText = stringComparator.enhanceString(trimmedString);
            Log.d(TAG, "onCreate: [enhanced detected text: " + enhancedText);
            DisplayData displayData = stringComparator.compareString(enhancedText);

            // The fixed fallbacks are checked before displayData, so they win even when a match
            // was found. For bank 4 the fallback needs raw text that is not blank and an enhanced
            // text that is blank; blank raw text falls through to the match or retry branches.
            if (bankNumber == Constants.MISR_BANK_CODE
                    && !TextUtils.isEmpty(detectedText.trim())
                    && TextUtils.isEmpty(enhancedText.trim())) { // nothing left after enhancing
                Integer id = 120;
                String gifName = "misr_en_gif_120";
                String signVideoName = "misr_en_sign_5";
                String audioName = "misr_en_audio_120";
                Log.d(TAG, "onCreate: imageId:" + id);
                Log.d(TAG, "onCreate: gifName: " + gifName);
                Log.d(TAG, "onCreate: videoName: " + signVideoName);


                // All bank extras are passed on together with the chosen assets and lastScreenId.
                // CLEAR_TOP removes any activities above an existing copy of the target, and
                // finish then removes this one as well.
                final Intent outIntent = Henson.with(this).gotoOutput()
                        .audioName(audioName)
                        .bankDictionaryName(bankDictionaryName)
                        .bankFileName(bankFileName)
                        .bankNumber(bankNumber)
                        .gifName(gifName)
                        .lang(lang)
                        .lastScreenId(id)
                        .signVideoName(signVideoName)
                        .build();

                outIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                dismissProgressDialog();
                startActivity(outIntent);
                finish();
            } else if (bankNumber == Constants.CIB_BANK_CODE
                    && TextUtils.isEmpty(enhancedText.trim())) { // nothing left after enhancing
                // For bank 1, a blank enhanced text alone selects screen 1, whether or not any raw
                // text was read.
                Integer id = 1;
                String gifName = "cib_ar_gif_1";
                String signVideoName = "cib_ar_sign_1";
                String audioName = "cib_ar_audio_1";
                Log.d(TAG, "onCreate: imageId:" + id);
                Log.d(TAG, "onCreate: gifName: " + gifName);
                Log.d(TAG, "onCreate: videoName: " + signVideoName);


                final Intent outIntent = Henson.with(this).gotoOutput()
                        .audioName(audioName)
                        .bankDictionaryName(bankDictionaryName)
                        .bankFileName(bankFileName)
                        .bankNumber(bankNumber)
                        .gifName(gifName)
                        .lang(lang)
                        .lastScreenId(id)
                        .signVideoName(signVideoName)
                        .build();

                outIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                dismissProgressDialog();
                startActivity(outIntent);
                finish();
            } else if (displayData != null) {
                Log.d(TAG, "onOcrResponse: displayData: " + displayData.toString());
                Integer id = displayData.getImageID();
                String gifName = displayData.getGifName();
                String signVideoName = displayData.getVideoName();
                String audioName = displayData.getAudioName();
                Log.d(TAG, "onCreate: imageId:" + id);
                Log.d(TAG, "onCreate: gifName: " + gifName);
                Log.d(TAG, "onCreate: videoName: " + signVideoName);

                final Intent outIntent = Henson.with(this).gotoOutput()
                        .audioName(audioName)
                        .bankDictionaryName(bankDictionaryName)
                        .bankFileName(bankFileName)
                        .bankNumber(bankNumber)
                        .gifName(gifName)
                        .lang(lang)
                        .lastScreenId(id)
                        .signVideoName(signVideoName)
                        .build();

                outIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                dismissProgressDialog();
                startActivity(outIntent);
                finish();
            } else {
                dismissProgressDialog();
                Log.e(TAG, "onOcrResponse: Display data == null!!!!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final MaterialDialog retryDialog = new MaterialDialog.Builder(MainActivity.this)
                                .customView(R.layout.recapture_dialog_layout, false)
                                .build();
                        retryDialog.getCustomView()
                                .findViewById(R.id.retake_image_button)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            takePicture();
                                        } catch (IOException e) {
                                            Log.e(TAG, "onClick: can't take picture: " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                        retryDialog.dismiss();
                                    }
                                });
                        retryDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Engine-side failure, or a photo that could not be loaded; the message passed is shown as the
     * toast text before the retry dialog.
     */
    @Override
    public void onOcrFailure(final String errorMessage) {
        dismissProgressDialog();
        Log.e(TAG, "onOcrFailure: error detecting text: " + errorMessage);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this,
                        errorMessage,
                        Toast.LENGTH_SHORT).show();
                final MaterialDialog retryDialog = new MaterialDialog.Builder(MainActivity.this)
                        .customView(R.layout.recapture_dialog_layout, false)
                        .build();
                retryDialog.getCustomView()
                        .findViewById(R.id.retake_image_button)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    takePicture();
                                } catch (IOException e) {
                                    Log.e(TAG, "onClick: can't take picture: " + e.getMessage());
                                    e.printStackTrace();
                                }
                                retryDialog.dismiss();
                            }
                        });
                retryDialog.show();
            }
        });
    }

    /**
     * Built once and reused afterwards. It is indeterminate and not cancelable, so it stays up
     * until a callback or onDestroy dismisses it.
     */
    private void createAndShowProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(R.string.detecting_text)
                    .build();
        }
        progressDialog.show();
    }

    /**
     * Does nothing before the first createAndShowProgressDialog, while the dialog is still null.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Releases the engine's resources and closes the progress dialog so that no dialog window
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (ocrEngine != null) {
            ocrEngine.cleanUpOcrResources();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    //---------------------------------------------------------------------------------------------
// Navigation
//---------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // super finishes this activity through the default back handling, and goBack then starts
        // the bank chooser with the current lang.
        super.onBackPressed();
        goBack();
    }

    /**
     * Every item reports true, whether it is handled or not. Home goes to the bank chooser without
     * finishing this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
            case R.id.select_mode_action_main:
                Intent intent = new Intent(MainActivity.this, ModeChooserActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so the mode chooser
                // becomes its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.about_us_action:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.show_tutorial_video:
                Intent i = Henson.with(this).gotoBankTutorialActivity()
                        .bankDictionaryName(bankDictionaryName)
                        .bankFileName(bankFileName)
                        .bankNumber(bankNumber)
                        .lang(lang)
                        .build();

                startActivity(i);
                break;
        }

        return true;
    }

    /**
     * Only lang is passed on to the bank chooser; the bank extras are not.
     */
    private void goBack() {
        Intent i = Henson.with(this).gotoBankChooserActivity()
                .lang(lang)
                .build();

        startActivity(i);
    }

    //---------------------------------------------------------------------------------------------
// Connectivity Event Bus
//---------------------------------------------------------------------------------------------
    private void showConnectivityDialog() {
        // Built once and not cancelable, so only a later event that is not a lang 2 disconnect
        // closes it.
        if (connectivityDialog == null) {
            connectivityDialog = new MaterialDialog.Builder(this)
                    .backgroundColorRes(R.color.white)
                    .customView(R.layout.connectivity_dialog_layout, false)
                    .title(R.string.no_internet)
                    .cancelable(false)
                    .build();
        }
        connectivityDialog.show();

    }

    private void dismissConnectivityDialog() {
        // The isShowing check keeps dismiss from running when the dialog is already hidden.
        if (connectivityDialog != null && connectivityDialog.isShowing()) {
            connectivityDialog.dismiss();
        }
    }

    /**
     * EventBus delivers this on the main thread, which the dialog calls need. Only lang 2 blocks
     * when the connection is lost; any other status or lang closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(NetworkStateEvent event) {
        if (event.status == NetworkStatus.TYPE_NOT_CONNECTED && lang == Constants.LANG_ARA) {
            showConnectivityDialog();
        } else {
            dismissConnectivityDialog();
        }
    }

    /**
     * Undoes onStart in reverse. Because registration lives in onStart and onStop, events arrive
     * only while the activity is visible, and each unregister has a matching register.
     */
    @Override
    protected void onStop() {
        //unregister our receiver
        this.unregisterReceiver(nsr);

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.registerReceiver(nsr, filter);

        EventBus.getDefault().register(this);
    }

    //---------------------------------------------------------------------------------------------
// ActionBar Menu
//---------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, tutorial items first;
        // onOptionsItemSelected handles items from both.
        getMenuInflater().inflate(R.menu.tutorial_menu, menu);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //---------------------------------------------------------------------------------------------
// Utils
//---------------------------------------------------------------------------------------------
    public String getBankName(int bankNumber) {
        // Maps the bank number to its display name. Any number other than 1, 3 or 4, such as 2,
        // returns null, and onCreate then passes that null to setTitle.
        String bankName = null;

        switch (bankNumber) {
            case Constants.CIB_BANK_CODE:
                bankName = getString(R.string.cib_bank_name);
                break;
            case Constants.AL_AHLY_BANK_CODE:
                bankName = getString(R.string.ahly_bank_name);
                break;
            case Constants.MISR_BANK_CODE:
                bankName = getString(R.string.misr_bank_name);
                break;
        }
        return bankName;
    }
}
