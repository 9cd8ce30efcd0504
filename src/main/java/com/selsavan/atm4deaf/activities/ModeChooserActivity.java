/*
 * Records which of two modes the user tapped as an int in private shared preferences, then moves
 * on to the language chooser. Both buttons share one click handler that picks the value by view
 * id.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.app.Constants;

public class ModeChooserActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageButton deafModeButton;
    private AppCompatImageButton illiterateModeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_chooser);


        deafModeButton = findViewById(R.id.mode_deaf);
        illiterateModeButton = findViewById(R.id.mode_illiterate);

        deafModeButton.setOnClickListener(this);
        illiterateModeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.mode_illiterate:
                writeModeToPrefs(Constants.ILLITERATE_MODE);
                break;
            case R.id.mode_deaf:
                writeModeToPrefs(Constants.DEAF_MODE);
                break;
        }
    }

    /**
     * The preferences file name and key come from string resources, so anything reading the mode
     * must use the same resources. apply writes asynchronously, and finish removes this screen so
     * that back does not return to it.
     */
    private void writeModeToPrefs(int mode) {
        SharedPreferences preferences = getSharedPreferences(
                getString(R.string.prefs_name),
                MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getString(R.string.operating_mode_pref_key), mode);
        editor.apply();

        startActivity(new Intent(this, LangChooserActivity.class));
        finish();
    }
}
