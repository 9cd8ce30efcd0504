/*
 * Shows three bank buttons and sends the user either to that bank's tutorial or straight to the
 * main screen. The lang value arrives as a required intent extra through Dart.inject and is passed
 * on in every outgoing intent. Each button reads its own boolean preference, which defaults to
 * true. So a bank whose tutorial has never been closed opens BankTutorialActivity first. Once that
 * activity's skip writes false for the bank, the same button goes directly to MainActivity. The
 * options menu either returns to mode selection, clearing the task, or opens the about screen.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.f2prateek.dart.Dart;
import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.app.Constants;

public class BankChooserActivity extends AppCompatActivity {

    private static final String TAG = BankChooserActivity.class.getSimpleName();
    /**
     * Package-private so Dart.inject can assign it from the required "lang" extra. Here it is only
     * logged and forwarded, never interpreted.
     */
    int lang;
    private ImageButton cibBankButton, ahlyBankButton, misrBankButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_chooser);
        // Must run before any click listener reads lang. If the extra is absent, the injector
        // throws IllegalStateException and onCreate fails.
        Dart.inject(this);

        cibBankButton = findViewById(R.id.cib_bank_button);
        ahlyBankButton = findViewById(R.id.ahly_bank_button);
        misrBankButton = findViewById(R.id.misr_bank_button);

        Log.d(TAG, "onCreate: lang=" + lang);

        cibBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
                // A key that was never written yields true, so the first tap on this bank always
                // shows its tutorial.
                boolean showTutorial = prefs.getBoolean(getString(R.string.show_cib_more_time_key), true);
                if(showTutorial){
                    // Carries all four extras that BankTutorialActivity's injector requires. The
                    // builder chain fixes their order: dictionary name, file name, bank number,
                    // lang.
                    Intent i = Henson.with(BankChooserActivity.this)
                            .gotoBankTutorialActivity()
                            .bankDictionaryName("cib_dictionary.txt")
                            .bankFileName("cib_bank_file.json")
                            .bankNumber(Constants.CIB_BANK_CODE)
                            .lang(lang)
                            .build();
                    startActivity(i);
                }else{
                    // Reached once the tutorial flag is false. It sends the same bank data to
                    // MainActivity with fromOutput set to false.
                    Intent i = Henson.with(BankChooserActivity.this)
                            .gotoMainActivity()
                            .bankDictionaryName("cib_dictionary.txt")
                            .bankFileName("cib_bank_file.json")
                            .bankNumber(Constants.CIB_BANK_CODE)
                            .fromOutput(false)
                            .lang(lang)
                            .build();
                    startActivity(i);
                }
            }
        });
        // Same flow as the cib button, with the alahly files and bank number 3. The 3 must match a
        // case in BankTutorialActivity.skip, or closing the tutorial never clears this button's
        // flag.
        ahlyBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
                boolean showTutorial = prefs.getBoolean(getString(R.string.show_ahly_more_time_key), true);
                if(showTutorial){
                    Intent i = Henson.with(BankChooserActivity.this)
                            .gotoBankTutorialActivity()
                            .bankDictionaryName("alahly_dictionary.txt")
                            .bankFileName("alahly_bank_file.json")
                            .bankNumber(Constants.AL_AHLY_BANK_CODE)
                            .lang(lang)
                            .build();
                    startActivity(i);
                }else{
                    Intent i = Henson.with(BankChooserActivity.this)
                            .gotoMainActivity()
                            .bankDictionaryName("alahly_dictionary.txt")
                            .bankFileName("alahly_bank_file.json")
                            .bankNumber(Constants.AL_AHLY_BANK_CODE)
                            .fromOutput(false)
                            .lang(lang)
                            .build();
                    startActivity(i);
                }
            }
        });
        // Same flow with the misr files and bank number 4, which BankTutorialActivity.skip maps to
        // show_misr_more_time_key.
        misrBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
                boolean showTutorial = prefs.getBoolean(getString(R.string.show_misr_more_time_key), true);
                if(showTutorial){
                    Intent i = Henson.with(BankChooserActivity.this)
                            .gotoBankTutorialActivity()
                            .bankDictionaryName("misr_dictionary.txt")
                            .bankFileName("misr_bank_file.json")
                            .bankNumber(Constants.MISR_BANK_CODE)
                            .lang(lang)
                            .build();
                    startActivity(i);
                }else{
                    Intent i = Henson.with(BankChooserActivity.this)
                            .gotoMainActivity()
                            .bankDictionaryName("misr_dictionary.txt")
                            .bankFileName("misr_bank_file.json")
                            .bankNumber(Constants.MISR_BANK_CODE)
                            .fromOutput(false)
                            .lang(lang)
                            .build();
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // NEW_TASK | CLEAR_TASK removes every activity in the current task before
            // ModeChooserActivity opens, so back cannot return to the bank list.
            case R.id.select_mode_action_main:
                Intent i = new Intent(this,ModeChooserActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.about_us_action:
                Intent aboutActivity = new Intent(this,AboutActivity.class);
                startActivity(aboutActivity);
                break;
            // Unhandled items go to the superclass and return its result; the two handled items
            // fall through to return true.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
