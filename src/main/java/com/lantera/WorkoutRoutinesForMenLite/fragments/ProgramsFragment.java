/*
 * Shows the weekday list in a vertical RecyclerView inflated from the shared fragment_main layout,
 * with a divider under each row. The adapter is refreshed each time the fragment resumes, so the
 * per-day counts stay current.
 */
package com.lantera.WorkoutRoutinesForMenLite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.adapters.ProgramsAdapter;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DividerItemDecoration;

/**
 * Lists the seven days with their workout counts.
 */
public class ProgramsFragment extends Fragment {
    private ProgramsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        RecyclerView rv_one = view.findViewById(R.id.rv_one);
        rv_one.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_one.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.divider));
        // The adapter is kept in a field because onResume needs it. In the fragment lifecycle
        // onCreateView runs before onResume, so the field is already set when onResume uses it.
        adapter = new ProgramsAdapter(getContext());
        rv_one.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are read again, so workouts added or removed on other screens show.
        adapter.notifyDataSetChanged();
    }
}
