/*
 * Shows the lessons of one tab, named by the "name" argument, in a vertical list with dividers.
 * Loading runs in an AsyncTask. While the "<name>_added" preference is false, it parses the
 * bundled JSON asset, builds Lessons for the matching tab and writes each one to the database as a
 * DataModel; once the flag is true, it reads the list back from the database instead. Afterwards
 * the task hides the progress bar, sets that flag and attaches a MainAdapter. Every field the task
 * reads is assigned in onCreate or onCreateView before the task starts.
 */
package com.lantera.WorkoutRoutinesForMenLite.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.adapters.MainAdapter;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DividerItemDecoration;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Utils;
import com.lantera.WorkoutRoutinesForMenLite.models.DataModel;
import com.lantera.WorkoutRoutinesForMenLite.models.Lessons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {
    private String name;
    private ProgressBar progressBar;
    private DatabaseHelper db;
    private RecyclerView rv_one;
    private ArrayList<Lessons> lessonsList;
    private SharedPreferences preferences;

    public static MainFragment newInstance(String name) {
        MainFragment myFragment = new MainFragment();

        Bundle args = new Bundle();
        args.putString("name", name);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, as newInstance does, and this
        // line would then throw.
        name = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        rv_one = view.findViewById(R.id.rv_one);
        // One preferences file serves every tab; each tab keeps its own flag, whose key is
        // prefixed with its name.
        preferences = getActivity().getSharedPreferences(getString(R.string.preferences_settings), Context.MODE_PRIVATE);

        db = DatabaseHelper.getInstance(getContext());
        LinearLayoutManager lLManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rv_one.setLayoutManager(lLManager);
        rv_one.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.divider));
        // Started last, after every field the task reads has been assigned.
        new LoadData().execute();
        return view;
    }

    private class LoadData extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made, as the fragment may be detached before the task ends.
        private final Context context = getContext().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // For a tab named X the flag key is "X_added"; while it is false, the list is built
            // from the asset rather than the database.
            if (!preferences.getBoolean(name + "_added", false)) {
                try {
                    lessonsList = new ArrayList<>();
                    JSONArray jArray = new JSONArray(Utils.loadJSONFromAsset(context));
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        Log.d("Details-->", jObject.getString("name"));
                        String tabName = jObject.getString("name");
                        if (tabName.equals(name)) {
                            // Setting i to the array length ends the outer loop once the matching
                            // tab has been handled, so only the first object with this name is
                            // used.
                            i = jArray.length();
                            JSONArray jLessons = jObject.getJSONArray("lessions");
                            for (int j = 0; j < jLessons.length(); j++) {
                                JSONObject object = jLessons.getJSONObject(j);
                                String lessonName = object.getString("name");
                                String url = object.getString("url");
                                String details = object.getString("details");
                                String time = object.getString("time");
                                // The image resource is derived from both the tab name and the
                                // lesson name.
                                int imageId = Utils.imageResIdGenerator(context, name, lessonName);
                                lessonsList.add(new Lessons(lessonName, imageId, url, details, time));

                                DataModel model = new DataModel(name, lessonName, imageId, time, url, details);
                                db.createData(model);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lessonsList = db.getAllDataForTab(name);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // The flag is set whether the parse succeeded or not, so every later load of this tab
            // reads from the database.
            preferences.edit().putBoolean(name + "_added", true).apply();
            // A fragment detached meanwhile has no list to fill.
            if (getContext() == null) {
                return;
            }
            MainAdapter adapter = new MainAdapter(getContext(), name, lessonsList);
            rv_one.setAdapter(adapter);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task does not reach onPostExecute, so the progress bar is hidden here
            // and the flag stays unset.
            progressBar.setVisibility(View.GONE);
        }
    }
}
