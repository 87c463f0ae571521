/*
 * Shows a bundled HTML page from the app's assets in a WebView and asks the application object to
 * show an ad when the screen opens. A back button acts like the system back key.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.WorkoutApplication;

/**
 * Shows the privacy policy page that ships with the app.
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WorkoutApplication.getInstance().showAd();

        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WebView web_view = findViewById(R.id.web_view);
        web_view.loadUrl(PRIVACY_POLICY_URL);
    }
}
