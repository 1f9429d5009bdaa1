/*
 * Renders HTML text held in SharedData under a title taken from the intent. The shared text is
 * read once in onCreate, so it has to be stored before this activity starts.
 */
package com.nortazo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.nortazo.classes.SharedData;

/**
 * Shows the "title" extra as its header and the HTML text held in SharedData.getExpResult(),
 * rendered.
 */
public class HtmlTextViewer extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_text_viewer);
        ((TextView) findViewById(R.id.center_text2)).setText(getIntent().getStringExtra("title"));
        // A null value shows an empty description instead of being rendered.
        String html = SharedData.getExpResult();
        ((TextView) findViewById(R.id.tvDescription)).setText(html == null ? "" : Html.fromHtml(html));
    }
}
