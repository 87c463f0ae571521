/*
 * Lists the program entries stored for the day passed in the "day" extra, reading them from the
 * database once in onCreate. A non-empty result fills a vertical RecyclerView with dividers
 * through WorkoutProgramListAdapter. An empty result hides the list and shows the no-data layout
 * instead.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.WorkoutApplication;
import com.lantera.WorkoutRoutinesForMenLite.adapters.WorkoutProgramListAdapter;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DividerItemDecoration;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutProgramDataModel;

import java.util.List;

public class WorkoutProgramListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_program_list);

        WorkoutApplication.getInstance().showAd();


        DatabaseHelper db = DatabaseHelper.getInstance(this);

        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String day = getIntent().getStringExtra("day");

        // The day string goes to the query as it was received, so it must match the day names
        // stored with program entries, such as "Monday".
        List<WorkoutProgramDataModel> modelList = db.getAllWorkoutProgramDataForDay(day);

        RecyclerView rv_one = findViewById(R.id.rv_one);
        RelativeLayout rl_no_data = findViewById(R.id.rl_no_data);

        // Exactly one of rv_one and rl_no_data is left visible, and the layout manager, divider
        // and adapter are set up only when there are rows.
        if (modelList.size() > 0) {
            rl_no_data.setVisibility(View.GONE);

            LinearLayoutManager lLManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_one.setLayoutManager(lLManager);
            rv_one.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider));
            // The adapter gets the same day string that was used for the query, along with the
            // rows.
            WorkoutProgramListAdapter adapter = new WorkoutProgramListAdapter(this, modelList, day);
            rv_one.setAdapter(adapter);

        } else {
            rv_one.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        }

    }
}
