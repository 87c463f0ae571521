/*
 * Fills a RecyclerView with one row per Lessons entry. Each row is inflated from
 * main_recycler_view and shows the lesson's name, its image resource fitted by Picasso inside a
 * 200 by 200 box, and its time passed through Utils.getTimeInFormat. A tap on a row starts
 * DetailsPageActivity with these extras: "from" set to "main_page", the constructor's name as
 * "tab_name", and the lesson's name, formatted time, url and details.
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
import com.lantera.WorkoutRoutinesForMenLite.helpers.Utils;
import com.lantera.WorkoutRoutinesForMenLite.models.Lessons;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private ArrayList<Lessons> myLessons;
    private Context context;
    private String name;

    /**
     * The list is kept by reference, and getItemCount and onBindViewHolder read it by index, so
     * bound positions must stay within its size.
     */
    public MainAdapter(Context context, String name, ArrayList<Lessons> myDataset) {
        this.context = context;
        this.name = name;
        myLessons = myDataset;
    }

    @Override
    public MainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_recycler_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String lessonName = myLessons.get(position).getName();
        final int imageId = myLessons.get(position).getImageId();
        // The time is formatted once here, so the row text and the "time" extra carry the same
        // string.
        final String time = Utils.getTimeInFormat(myLessons.get(position).getTime());
        final String url = myLessons.get(position).getUrl();
        final String detail = myLessons.get(position).getDetails();

        holder.mText.setText(lessonName);
        Picasso.with(context).load(imageId).resize(200, 200).centerInside()
                .into(holder.mImage);
        holder.mTime.setText(time);

        // Each bind sets a fresh listener over the previous one, so a recycled holder opens the
        // lesson it now shows rather than the one it was first bound to.
        holder.mLLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsPageActivity.class);
                intent.putExtra("from", "main_page");
                intent.putExtra("tab_name", name);
                intent.putExtra("name", lessonName);
                intent.putExtra("time", time);
                intent.putExtra("url", url);
                intent.putExtra("detail", detail);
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
         * The four views are looked up once per inflated row and reused on every later bind.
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
