/*
 * Shows the about text, opened from the options menus.
 */
package com.selsavan.atm4deaf.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selsavan.atm4deaf.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
