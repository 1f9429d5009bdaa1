package com.nortazo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shown when the server answers a registration with insert status "2": the app has expired. It
 * shows the "title" and "desc" extras.
 */
public class AppExpiredActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_expired);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvDescription)).setText(getIntent().getStringExtra("desc"));
    }
}
