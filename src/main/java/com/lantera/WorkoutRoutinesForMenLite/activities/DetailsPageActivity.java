/*
 * Shows one exercise from intent extras with its text, a placeholder image and a video that plays
 * from a local copy or streams from a string resource plus the url extra. The from extra picks
 * whether the screen offers adding the exercise to a program or editing it; each action button
 * stops playback, restores the placeholder and opens the next screen with the exercise extras.
 * Tapping the placeholder plays Video/<name>.mp4 from external storage when present. Otherwise a
 * dialog offers streaming or downloading, both gated by the Wi-Fi preference; ProgressBack
 * downloads the file through downloadFile and then plays it.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.WorkoutApplication;
import com.lantera.WorkoutRoutinesForMenLite.helpers.ConnectionDetector;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DetailsPageActivity extends AppCompatActivity {
    private VideoView vidView;
    private MediaController vidController;
    /**
     * Remote video address, made of the video_url string resource followed by the url extra and
     * set once in onCreate.
     */
    private String vidAddress;
    private ProgressBar progressBar;
    private ImageView btn_play;
    private ImageView iv_video_placeholder;
    private String from, tab_name, name, detail, day, time, url;
    private SharedPreferences preferences;
    private ConnectionDetector connectionDetector;
    private boolean isDownloadComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);

        // Each opening of this screen goes through the application's ad counter, which may show an
        // interstitial.
        WorkoutApplication.getInstance().showAd();
        // Holds the Wi-Fi-only switch read by both dialog actions.
        preferences = getSharedPreferences(getString(R.string.preferences_settings), MODE_PRIVATE);

        connectionDetector = new ConnectionDetector(this);

        vidView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar);
        btn_play = findViewById(R.id.btn_play);
        iv_video_placeholder = findViewById(R.id.iv_video_placeholder);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_time = findViewById(R.id.tv_time);
        TextView tv_detail = findViewById(R.id.tv_detail);
        ImageView btn_back = findViewById(R.id.btn_back);
        Button btn_start_workout = findViewById(R.id.btn_start_workout);
        Button btn_add_program = findViewById(R.id.btn_add_program);
        Button btn_edit_program = findViewById(R.id.btn_edit_program);

        from = getIntent().getStringExtra("from");
        tab_name = getIntent().getStringExtra("tab_name");
        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        url = getIntent().getStringExtra("url");
        detail = getIntent().getStringExtra("detail");

        // The from extra is required, since equals is called on it. Only the program_list caller
        // supplies a day, which the edit button passes on.
        if (from.equals("program_list")) {
            btn_add_program.setVisibility(View.GONE);
            btn_edit_program.setVisibility(View.VISIBLE);
            day = getIntent().getStringExtra("day");
        } else {
            btn_add_program.setVisibility(View.VISIBLE);
            btn_edit_program.setVisibility(View.GONE);
        }

        tv_name.setText(name);
        tv_time.setText(time);
        tv_detail.setText(detail);

        // The placeholder image resource is looked up from the tab and exercise name, then scaled
        // to 600 by 400 pixels.
        int imgId = Utils.imageResIdGeneratorForVideo(this, tab_name, name);
        Picasso.with(this).load(imgId).resize(600, 400).into(iv_video_placeholder);

        vidAddress = getString(R.string.video_url) + url;

        vidController = new MediaController(this);
        vidView.setMediaController(vidController);
        vidController.setAnchorView(vidView);

        // Once the player is prepared, the spinner and placeholder are hidden so the video surface
        // shows.
        vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                if (iv_video_placeholder.getVisibility() == View.VISIBLE) {
                    iv_video_placeholder.setVisibility(View.GONE);
                }

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                        Log.d("buffering --- ", String.valueOf(i));
                        progressBar.setVisibility(View.VISIBLE);

                        // Every buffering update first shows the spinner and hides it again only
                        // above 80 percent. For example, an update of 75 leaves it visible and one
                        // of 81 hides it, so once buffering passes 80 it stays hidden.
                        if (i > 80) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // On a size change the controller is replaced with a new one anchored to
                        // the video view again.
                        vidController = new MediaController(DetailsPageActivity.this);
                        vidView.setMediaController(vidController);
                        vidController.setAnchorView(vidView);
                    }
                });
            }
        });

        iv_video_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local copy is looked up by exercise name. A name that resolves outside the
                // Video folder, such as one containing ../, fails isInVideoFolder, and an empty
                // file counts as missing; both lead to the dialog.
                final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Video" + File.separator + name + ".mp4");

                if (isInVideoFolder(file) && file.exists() && file.length() > 0) {
                    btn_play.setVisibility(View.GONE);
                    vidView.setVideoPath(file.getPath());
                    vidView.start();
                } else {
                    showDialog();
                }
            }
        });

        btn_start_workout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback stops and the play icon and placeholder return before leaving, so
                // coming back shows the idle state.
                vidView.stopPlayback();
                btn_play.setVisibility(View.VISIBLE);
                iv_video_placeholder.setVisibility(View.VISIBLE);

                Intent i = new Intent(DetailsPageActivity.this, StartWorkoutActivity.class);
                i.putExtra("name", name);
                i.putExtra("time", time);
                i.putExtra("detail", detail);
                startActivity(i);
            }
        });

        btn_add_program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vidView.stopPlayback();
                btn_play.setVisibility(View.VISIBLE);
                iv_video_placeholder.setVisibility(View.VISIBLE);

                Intent i = new Intent(DetailsPageActivity.this, WorkoutProgramsActivity.class);
                i.putExtra("name", name);
                i.putExtra("time", time);
                i.putExtra("detail", detail);
                startActivity(i);
            }
        });

        btn_edit_program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vidView.stopPlayback();
                btn_play.setVisibility(View.VISIBLE);
                iv_video_placeholder.setVisibility(View.VISIBLE);

                Intent i = new Intent(DetailsPageActivity.this, WorkoutProgramsActivity.class);
                i.putExtra("name", name);
                i.putExtra("time", time);
                i.putExtra("detail", detail);
                // Unlike the add button, edit also passes day and the editMode flag.
                i.putExtra("day", day);
                i.putExtra("editMode", true);
                startActivity(i);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    private void showDialog() {
        // The dialog offers two choices, play online or download, and is built and shown fresh on
        // each tap of the placeholder without a saved copy.
        final AlertDialog videoDialog = new AlertDialog.Builder(DetailsPageActivity.this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_video_play, null);
        videoDialog.setView(view);

        TextView tv_play = view.findViewById(R.id.tv_dialog_play);
        TextView tv_download = view.findViewById(R.id.tv_dialog_download);

        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();

                // The Wi-Fi-only preference defaults to true when never set, so streaming requires
                // Wi-Fi unless the user turned it off; otherwise any internet connection is
                // enough.
                if (preferences.getBoolean(getString(R.string.pref_wifi_switch_status), true)) {
                    if (connectionDetector.isWifiAvailable()) {
                        btn_play.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        Uri vid = Uri.parse(vidAddress);
                        vidView.setVideoURI(vid);
                        vidView.start();
                    } else
                        Toast.makeText(DetailsPageActivity.this, "Wi-Fi connection not available", Toast.LENGTH_LONG).show();
                } else {
                    if (connectionDetector.isConnectedToInternet()) {
                        btn_play.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        Uri vid = Uri.parse(vidAddress);
                        vidView.setVideoURI(vid);
                        vidView.start();
                    } else
                        Toast.makeText(DetailsPageActivity.this, "Internet connection not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();

                // Downloads follow the same Wi-Fi rule as streaming.
                if (preferences.getBoolean(getString(R.string.pref_wifi_switch_status), true)) {
                    if (connectionDetector.isWifiAvailable())
                        new ProgressBack().execute(vidAddress);
                    else
                        Toast.makeText(DetailsPageActivity.this, "Wi-Fi connection not available", Toast.LENGTH_LONG).show();
                } else {
                    if (connectionDetector.isConnectedToInternet())
                        new ProgressBack().execute(vidAddress);
                    else
                        Toast.makeText(DetailsPageActivity.this, "Internet connection not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        DisplayMetrics displayMetrics = videoDialog.getContext().getResources().getDisplayMetrics();
        final int width = displayMetrics.widthPixels;

        videoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                View v = alertDialog.getWindow().getDecorView().findViewById(android.R.id.content);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                // The dialog is resized after it shows, to two thirds of the screen width, so a
                // 1080-pixel-wide screen gives 720. The content view's layout params are cast to
                // FrameLayout params, so they must come from a FrameLayout parent.
                params.width = (width * 4) / 6;
                params.gravity = Gravity.CENTER;
                v.setLayoutParams(params);
            }
        });
        videoDialog.show();
    }

    /**
     * Runs downloadFile on a background thread behind a progress dialog the user cannot cancel,
     * then plays the saved file on success or shows an error toast.
     */
    private class ProgressBack extends AsyncTask<String, Void, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(DetailsPageActivity.this, null, "Please Wait ...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... addresses) {
            // Only the first address is used, and the file is named after the exercise name field.
            return downloadFile(addresses[0], name);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if (result == true) {
                Toast.makeText(DetailsPageActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();
                iv_video_placeholder.setVisibility(View.GONE);
                btn_play.setVisibility(View.GONE);
                // Plays the same Video/<name>.mp4 path that downloadFile wrote and the placeholder
                // click checks.
                vidView.setVideoPath(Environment.getExternalStorageDirectory() + File.separator + "Video" + File.separator + name + ".mp4");
                vidView.start();
            } else
                Toast.makeText(DetailsPageActivity.this, "Error in Download", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isInVideoFolder(File file) {
        try {
            // The trailing separator means only paths inside the Video folder match, not siblings
            // sharing its prefix: with storage at /sdcard, /sdcard/Video2/a.mp4 does not start
            // with /sdcard/Video/. Canonical paths resolve .. first, so Video/../x.mp4 fails too,
            // and an IOException while resolving counts as outside.
            String base = new File(Environment.getExternalStorageDirectory(), "Video").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when the whole response body has been copied into Video/<name>.mp4; a name
     * that resolves outside that folder returns false before any network access.
     */
    private boolean downloadFile(String address, String name) {
        Boolean flag = false;
        if (!isInVideoFolder(new File(Environment.getExternalStorageDirectory() + File.separator + "Video" + File.separator + name + ".mp4"))) {
            return flag;
        }
        try {
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "Video";
            File file = new File(path);
            // The result of mkdir is ignored; if the folder cannot be made, creating or opening
            // the output file throws and the download reports failure.
            file.mkdir();
            File outputFile = new File(file, name + ".mp4");
            outputFile.createNewFile();
            URL url = new URL(address);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();
            // Both streams close and the connection ends whether the copy succeeds or fails.
            try (FileOutputStream fos = new FileOutputStream(outputFile);
                 InputStream is = c.getInputStream()) {
                byte[] buffer = new byte[1024];
                int count = 0;
                // The loop stops when read returns -1 at the end of the stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } finally {
                c.disconnect();
            }
            // Reached only when the copy and disconnect complete without an exception.
            flag = true;
        } catch (IOException e) {
            Log.d("Error....", e.toString());

            // After a failure the partial file is removed, so a later tap on the placeholder offers
            // the dialog again instead of playing part of a file. A delete that storage refuses is
            // not repeated, since it would fail again.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Video" + File.separator + name + ".mp4");
            if (file.exists()) {
                file.delete();
            }
        }

        return flag;
    }
}
