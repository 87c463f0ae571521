/*
 * Builds the home screen: a ViewPager whose pages come from the tabs string array, with one lesson
 * list per name followed by the days page and the statistics page, and a button that opens the
 * settings screen. PagesAdapter maps each position to a fragment and to a title using the same
 * split on tabs.length. getItem, getCount and getPageTitle must therefore keep agreeing on that
 * page order.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.fragments.MainFragment;
import com.lantera.WorkoutRoutinesForMenLite.fragments.ProgramsFragment;
import com.lantera.WorkoutRoutinesForMenLite.fragments.StatisticsFragment;

/**
 * The start: a pager with one lesson list per tab, then the days page and the statistics page,
 * and a button to the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // The tab names are read once here, and n names give n + 2 pages. For example, 3 names
        // give positions 0 to 2 for lessons, 3 for the days page and 4 for statistics.
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.tabs)));

        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    /**
     * One page per lesson tab, named as the tabs of the lessons asset, then the days and the
     * statistics pages.
     */
    private class PagesAdapter extends FragmentPagerAdapter {
        private String[] tabs;

        PagesAdapter(FragmentManager fm, String[] tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            if (position < tabs.length) {
                return MainFragment.newInstance(tabs[position]);
            } else if (position == tabs.length) {
                return new ProgramsFragment();
            }
            return StatisticsFragment.newInstance(getString(R.string.page_statistics));
        }

        @Override
        public int getCount() {
            // The two fixed pages come after the lesson tabs. getItem sends every position above
            // tabs.length to statistics, so this count bounds the pages that can be built.
            return tabs.length + 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < tabs.length) {
                return tabs[position];
            }
            // Within getCount, only positions tabs.length and tabs.length + 1 reach this line.
            return getString(position == tabs.length ? R.string.page_programs : R.string.page_statistics);
        }
    }
}
