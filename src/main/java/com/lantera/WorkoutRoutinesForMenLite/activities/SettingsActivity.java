/*
 * Settings screen that ties two switches to booleans in a private shared-preferences file and
 * sends three buttons to back navigation, a web page screen and a purchase screen. Switch states
 * are read once in onCreate, and each toggle writes its new value straight back with apply(). The
 * sound switch writes two keys, and pref_sound_status is the one StartWorkoutActivity reads on
 * resume to decide whether to build its sound pool. The purchase screen is started for a result,
 * and onActivityResult hides the remove-ads button once that result is OK and the no-ad check
 * passes.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.WorkoutApplication;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Settings;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences preferences;
    private Button btn_remove_ads;
    private SwitchButton switch_wifi;
    private SwitchButton switch_sound;

    /**
     * Request code that links the purchase screen's result to its branch in onActivityResult; any
     * other request code falls through to the superclass.
     */
    private static final int REQ_PURCHASE_NO_ADS = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        WorkoutApplication.getInstance().showAd();


        // StartWorkoutActivity opens the preferences file by this same name, so the sound keys
        // written here are the ones it reads.
        preferences = getSharedPreferences(getString(R.string.preferences_settings), MODE_PRIVATE);

        ImageView btn_back = findViewById(R.id.btn_back);
        Button btn_privacy_policy = findViewById(R.id.btn_privacy_policy);
        btn_remove_ads = findViewById(R.id.btn_remove_ads);
        switch_wifi = findViewById(R.id.switch_wifi);
        switch_sound = findViewById(R.id.switch_sound);

        // Keys that are not yet stored read as true, so on a first run both switches start in the
        // on position.
        switch_wifi.setChecked(preferences.getBoolean(getString(R.string.pref_wifi_switch_status), true));
        switch_sound.setChecked(preferences.getBoolean(getString(R.string.pref_sound_switch_status), true));


        switch_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch_wifi.setChecked(isChecked);
                if (isChecked) {
                    preferences.edit().putBoolean(getString(R.string.pref_wifi_switch_status), true).apply();
                    Toast.makeText(SettingsActivity.this, "ON", Toast.LENGTH_LONG).show();
                } else {
                    preferences.edit().putBoolean(getString(R.string.pref_wifi_switch_status), false).apply();
                    Toast.makeText(SettingsActivity.this, "OFF", Toast.LENGTH_LONG).show();
                }
            }
        });

        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch_sound.setChecked(isChecked);
                // Sound keeps two keys in step, the switch status shown on this screen and the
                // sound status that StartWorkoutActivity checks in onResume, so both must be
                // written on every toggle.
                if (isChecked) {
                    preferences.edit().putBoolean(getString(R.string.pref_sound_switch_status), true).apply();
                    preferences.edit().putBoolean(getString(R.string.pref_sound_status), true).apply();
                    Toast.makeText(SettingsActivity.this, "ON", Toast.LENGTH_LONG).show();
                } else {
                    preferences.edit().putBoolean(getString(R.string.pref_sound_switch_status), false).apply();
                    preferences.edit().putBoolean(getString(R.string.pref_sound_status), false).apply();
                    Toast.makeText(SettingsActivity.this, "OFF", Toast.LENGTH_LONG).show();
                }
            }
        });


        btn_back.setOnClickListener(this);
        btn_privacy_policy.setOnClickListener(this);
        btn_remove_ads.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, and only the three buttons registered at the end of onCreate
        // send clicks here.
        switch (view.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_privacy_policy:
                Intent intent = new Intent(this, WebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_remove_ads:
                Intent paymentIntent = new Intent(this, ActivityNoAdsPurchasing.class);
                startActivityForResult(paymentIntent, REQ_PURCHASE_NO_ADS);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQ_PURCHASE_NO_ADS:
                // A cancelled or failed purchase leaves the button visible, and even an OK result
                // hides it only if the no-ad check passes at that moment.
                if (resultCode == RESULT_OK) {
                    if (Settings.isNoAdVersion(getApplicationContext()))
                        btn_remove_ads.setVisibility(View.GONE);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
