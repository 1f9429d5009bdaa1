/*
 * Activity hosting a TabLayout bound to a ViewPager, with a header text above them. initData picks
 * the header text with the same id membership test that the pager adapter uses in getCount, then
 * attaches the adapter. Page 0 is a TestListFragment configured through arguments; any other page
 * is a ScholarshipFragment. Tab labels come from getPageTitle.
 */
package com.nortazo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ScholarshipContainer extends AppCompatActivity {
    private static final String TAG = ScholarshipContainer.class.getSimpleName();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static List<HashMap<String, String>> tabList;
    private TextView centerText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_container);
        Log.d(TAG, "onCreate: ");
        centerText=findViewById(R.id.tvCenterText);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        initData();
    }

    private void initData() {

        // 1317 is not in {2009, 2016}, so the else branch runs and the header reads "Scholarship";
        // getCount makes the same test.
        if(Arrays.asList(new Long[]{2009L, 2016L}).contains(1317L)){
            centerText.setText("Aptitude");
        }else{
            centerText.setText("Scholarship");
        }
        ScholarshipPagerAdapter adapter = new ScholarshipPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finish closes the activity and the reverse slide
        // animation is applied.
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    static class ScholarshipPagerAdapter extends FragmentStatePagerAdapter {


        public ScholarshipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.v(TAG, "getItem => " + position + " " + getPageTitle(position));

            // Position 0 gets fixed arguments: empty category and subcategory, exam_id "100023",
            // and src "Scholarship".
            if(position==0){
                TestListFragment fragment = new TestListFragment();
                Bundle bundle=new Bundle();
                bundle.putString("category", "");
                bundle.putString("exam_id", "100023");
                bundle.putString("subcategory", "");
                bundle.putString("src", "Scholarship");
                fragment.setArguments(bundle);
                return fragment;
            }else {
                return new ScholarshipFragment();
            }

        }

        @Override
        public int getCount() {
            // With 1317 absent from the list, this returns 2, giving both the Test and Scholarship
            // tabs.
            if(Arrays.asList(new Long[]{2009L, 2016L}).contains(1317L)){
                return 1;
            }else {
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "Test";
            else return "Scholarship";
        }
    }

}
