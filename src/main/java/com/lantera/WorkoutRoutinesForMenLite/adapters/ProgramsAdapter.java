/*
 * Lists the entries of the days string array as rows, each showing the day and how many workouts
 * the database holds for it, with Saturday and Sunday drawn in red. A tap opens
 * WorkoutProgramListActivity with the tapped day as the "day" extra.
 */
package com.lantera.WorkoutRoutinesForMenLite.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.activities.WorkoutProgramListActivity;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;

public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> {
    private String[] mList;
    private Context context;
    private DatabaseHelper db;

    public ProgramsAdapter(Context context) {
        this.context = context;
        db = DatabaseHelper.getInstance(context);
        mList = context.getResources().getStringArray(R.array.days);
    }

    @Override
    public ProgramsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.program_recycler_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProgramsAdapter.ViewHolder holder, final int position) {
        holder.mText.setText(mList[position]);
        // A database count runs on every bind, and the number is shown with a fixed suffix, e.g. 3
        // becomes "3 workouts".
        holder.mTotal.setText(db.getAllWorkoutCountForDay(mList[position]) + " workouts");
        // Both branches set both colours because holders are recycled: without the black branch, a
        // row reused from a weekend would stay red. The match is on the exact day strings.
        if (mList[position].equals("Saturday") || mList[position].equals("Sunday")) {
            holder.mText.setTextColor(Color.RED);
            holder.mTotal.setTextColor(Color.RED);
        } else {
            holder.mText.setTextColor(Color.BLACK);
            holder.mTotal.setTextColor(Color.BLACK);
        }

        holder.mLLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WorkoutProgramListActivity.class);
                // The position is read when the tap happens, so the day matches the holder's
                // current place in the list.
                intent.putExtra("day", mList[holder.getAdapterPosition()]);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 7, so the days array needs at least seven entries or binding
        // throws ArrayIndexOutOfBoundsException, and any entries past the seventh are never shown.
        return 7;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLLayout;
        TextView mText, mTotal;

        ViewHolder(View v) {
            super(v);
            mLLayout = v.findViewById(R.id.ll_rv_item);
            mText = v.findViewById(R.id.tv_day);
            mTotal = v.findViewById(R.id.tv_total_programs);

        }
    }
}
