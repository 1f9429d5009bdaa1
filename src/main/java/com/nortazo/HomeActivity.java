/*
 * Menu screen that opens three other screens. onCreate attaches one shared click listener to the
 * three buttons. The listener maps the tapped view id to a screen class and hands it to open,
 * which starts that screen and applies the slide animation.
 */
package com.nortazo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

/**
 * The screen that registration leads to: it opens Study Zone, Scholarship and Test Explanation.
 */
public class HomeActivity extends AppCompatActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * One listener serves all the buttons; a view id that is not in the switch does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnStudyZone:
                    open(StudyZoneContainer.class);
                    break;
                case R.id.btnScholarship:
                    open(ScholarshipContainer.class);
                    break;
                case R.id.btnTestExplanation:
                    open(SchoolTestCodeActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.d(TAG, "onCreate: ");
        findViewById(R.id.btnStudyZone).setOnClickListener(clickListener);
        findViewById(R.id.btnScholarship).setOnClickListener(clickListener);
        findViewById(R.id.btnTestExplanation).setOnClickListener(clickListener);
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Must come right after startActivity, since it sets the transition of the activity just
        // started; HomeActivityTest checks the enter animation.
        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
    }
}
