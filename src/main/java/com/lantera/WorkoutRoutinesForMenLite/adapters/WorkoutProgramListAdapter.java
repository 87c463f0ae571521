/*
 * Lists the workouts scheduled for one day, one WorkoutProgramDataModel per row, in the same
 * main_recycler_view layout that MainAdapter uses. The name, time and detail come from the model,
 * while the tab name, image resource and url are looked up in the database by the workout's name
 * on each bind. A tap opens DetailsPageActivity with "from" set to "program_list", those values,
 * and the day given to the constructor.
 */
package com.lantera.WorkoutRoutinesForMenLite.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.activities.DetailsPageActivity;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutProgramDataModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WorkoutProgramListAdapter extends RecyclerView.Adapter<WorkoutProgramListAdapter.ViewHolder> {
    private List<WorkoutProgramDataModel> myLessons;
    private Context context;
    private String day;
    private DatabaseHelper db;

    /**
     * The day is stored only to be forwarded as the "day" extra on taps.
     */
    public WorkoutProgramListAdapter(Context context, List<WorkoutProgramDataModel> myDataset, String day) {
        this.context = context;
        db = DatabaseHelper.getInstance(context);
        myLessons = myDataset;
        this.day = day;
    }

    @Override
    public WorkoutProgramListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_recycler_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String name = myLessons.get(position).getName();
        // Three lookups keyed on the workout name run on the main thread for every row bound.
        final String tab_name = db.getTabName(name);
        final int imageId = db.getImageId(name);
        // The time is shown as stored in the model; unlike in MainAdapter, it is not passed
        // through Utils.getTimeInFormat.
        final String time = myLessons.get(position).getTime();
        final String url = db.getUrl(name);
        final String detail = myLessons.get(position).getDetail();

        holder.mText.setText(name);
        Picasso.with(context).load(imageId).resize(200, 200).centerInside()
                .into(holder.mImage);
        holder.mTime.setText(time);

        // The listener is replaced on each bind and captures the final locals above, so a recycled
        // holder opens the workout it currently shows.
        holder.mLLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsPageActivity.class);
                intent.putExtra("from", "program_list");
                intent.putExtra("tab_name", tab_name);
                intent.putExtra("name", name);
                intent.putExtra("time", time);
                intent.putExtra("url", url);
                intent.putExtra("detail", detail);
                intent.putExtra("day", WorkoutProgramListAdapter.this.day);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myLessons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLLayout;
        ImageView mImage;
        TextView mText, mTime;

        /**
         * Row views are looked up once per inflated row and reused on later binds.
         */
        ViewHolder(View v) {
            super(v);
            mLLayout = v.findViewById(R.id.ll_rv_item);
            mImage = v.findViewById(R.id.iv_icon);
            mText = v.findViewById(R.id.tv_text);
            mTime = v.findViewById(R.id.tv_time);
        }
    }
}
