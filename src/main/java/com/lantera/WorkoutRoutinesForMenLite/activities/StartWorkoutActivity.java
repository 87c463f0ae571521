/*
 * Countdown timer for one workout whose name, time and detail arrive as intent extras. Start
 * parses the typed minute count, posts every per-second clockTask in advance through one shared
 * Handler, and logs a workout record to the database. Each tick steps clockValue down, redraws
 * four digit images and beeps. Stop, reset and onDestroy all cancel the pending ticks with
 * removeCallbacks on the same Runnable. The sound pool is built or released in onResume from the
 * saved sound preference, and every play call checks it for null, so the screen stays silent while
 * sound is off.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.WorkoutApplication;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Utils;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutDataModel;

public class StartWorkoutActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_name, tv_time, tv_detail;
    private EditText et_countdown_time;
    private Button btn_start, btn_reset;
    private ImageView iv_min_1, iv_min_2, iv_sec_1, iv_sec_2;
    /**
     * True from a start until the next stop or the tick that reaches zero; it decides whether the
     * start button starts or stops.
     */
    private boolean isStarted = false;
    private DatabaseHelper db;
    private String name;
    private String time;
    private String detail;
    /**
     * Remaining time packed as minutes × 100 + seconds, set by startClock and then changed only by
     * clockTask.
     */
    private int clockValue;
    private ImageView btn_back;
    private SharedPreferences preferences;
    private SoundPool soundpool;
    private int readySetGoSoundId;
    private int beepSoundId;
    private int endingBeepSoundId;
    /**
     * One Handler and one Runnable are reused for every tick, which is what lets a single
     * removeCallbacks cancel a whole countdown.
     */
    private Handler handler;
    private Runnable clockTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_workout);

        WorkoutApplication.getInstance().showAd();


        initializeViews();
        db = DatabaseHelper.getInstance(this);
        preferences = getSharedPreferences(getString(R.string.preferences_settings), MODE_PRIVATE);

        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        detail = getIntent().getStringExtra("detail");

        tv_name.setText(name);
        tv_time.setText(time);
        tv_detail.setText(detail);

        handler = new Handler();

        clockTask = new Runnable() {
            @Override
            public void run() {
                // clockValue holds the remaining time as minutes × 100 + seconds, for example 300
                // for 3 minutes. A value ending in 00 takes the larger step to the minute before,
                // for example 200 → 159.
                if (clockValue % 100 == 0)
                    clockValue = clockValue - 41;
                else
                    clockValue--;

                // digits[0] to digits[3] go to the two minute images and then the two second
                // images, in that order.
                int[] digits = Utils.getTimeDigits(clockValue);
                iv_min_1.setImageResource(Utils.imageResIdGenerator(StartWorkoutActivity.this, "t", String.valueOf(digits[0])));
                iv_min_2.setImageResource(Utils.imageResIdGenerator(StartWorkoutActivity.this, "t", String.valueOf(digits[1])));
                iv_sec_1.setImageResource(Utils.imageResIdGenerator(StartWorkoutActivity.this, "t", String.valueOf(digits[2])));
                iv_sec_2.setImageResource(Utils.imageResIdGenerator(StartWorkoutActivity.this, "t", String.valueOf(digits[3])));

                if (soundpool != null) {
                    // The tick that reaches 0 plays the ending beep instead of the seconds beep.
                    if (clockValue == 0) {
                        soundpool.play(endingBeepSoundId, 1, 1, 1, 0, 1f);
                    } else {
                        soundpool.play(beepSoundId, 1, 1, 1, 0, 1f);
                    }
                }
                // By this tick every post has run, so only the buttons and the flag need setting
                // back for another start.
                if (clockValue == 0) {
                    btn_reset.setAlpha(1);
                    btn_reset.setEnabled(true);
                    btn_start.setText("Start");
                    isStarted = false;
                }

            }
        };


        setListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a sound change made in SettingsActivity takes effect when
        // the user comes back to this screen.
        if (preferences.getBoolean(getString(R.string.pref_sound_status), true)) {
            if (soundpool == null) {
                // Up to three streams can play at once; the three ids returned by load are kept
                // for the play calls.
                soundpool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
                readySetGoSoundId = soundpool.load(this, R.raw.ready_set_go, 1);
                beepSoundId = soundpool.load(this, R.raw.beep_seconds, 1);
                endingBeepSoundId = soundpool.load(this, R.raw.ending_beep, 1);
            }
        } else {
            // Releasing and dropping the pool turns off every play call guarded by the null
            // checks; a later resume with sound on builds a new one.
            releaseSoundPool();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ticks still posted would outlive the screen, and the pool holds native audio.
        handler.removeCallbacks(clockTask);
        releaseSoundPool();
    }

    private void releaseSoundPool() {
        if (soundpool != null) {
            soundpool.release();
        }
        soundpool = null;
    }

    private void initializeViews() {
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_detail = findViewById(R.id.tv_detail);
        et_countdown_time = findViewById(R.id.et_countdown_time);
        btn_start = findViewById(R.id.btn_start);
        btn_reset = findViewById(R.id.btn_reset);
        btn_back = findViewById(R.id.btn_back);

        iv_min_1 = findViewById(R.id.iv_min_1);
        iv_min_2 = findViewById(R.id.iv_min_2);
        iv_sec_1 = findViewById(R.id.iv_sec_1);
        iv_sec_2 = findViewById(R.id.iv_sec_2);
    }

    private void setListeners() {
        btn_start.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_start:
                String countdownTime = et_countdown_time.getText().toString();
                // An empty field is treated like stop, so pressing Start with no minutes only
                // resets the display and never reaches the parsing below.
                if (isStarted || countdownTime.equals("")) {

                    if (soundpool != null) {
                        soundpool.play(endingBeepSoundId, 1, 1, 1, 0, 1f);
                    }
                    btn_start.setText("Start");
                    isStarted = false;
                    resetClock();
                    btn_reset.setEnabled(true);
                    btn_reset.setAlpha(1);

                } else {

                    if (soundpool != null) {
                        soundpool.play(readySetGoSoundId, 1, 1, 1, 0, 1f);
                    }

                    et_countdown_time.clearFocus();
                    // The keyboard is hidden with the clicked button's window token, which belongs
                    // to the same window as the text field.
                    View focusedView = getCurrentFocus();
                    if (focusedView != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    btn_start.setText("Stop");
                    isStarted = true;
                    // Reset stays disabled while the clock runs; it is enabled again by stop or by
                    // the tick that reaches zero.
                    btn_reset.setEnabled(false);
                    btn_reset.setAlpha(.5f);

                    // Precondition: the field holds a whole number of minutes, since parseInt here
                    // and in startClock throws a NumberFormatException on any other text.
                    startClock(countdownTime);

                    // Each start is logged with today's date, the minute count and the workout
                    // name, before the first tick runs.
                    WorkoutDataModel workoutDataModel = new WorkoutDataModel(Utils.getCurrentDate(), Integer.parseInt(countdownTime), name);
                    db.createWorkoutData(workoutDataModel);
                }
                break;

            case R.id.btn_reset:
                if (soundpool != null) {
                    soundpool.play(endingBeepSoundId, 1, 1, 1, 0, 1f);
                }
                resetClock();
                // Reset also clears the typed minutes, whereas stop keeps them for a restart.
                et_countdown_time.setText("");
                et_countdown_time.requestFocus();
                break;
        }
    }

    /**
     * All ticks are scheduled up front: 60 × minutes posts, one per second, the first at 1 s. For
     * example, "2" gives 120 posts over 1–120 s and sets clockValue to 200 by appending "00".
     */
    private void startClock(String countdownTime) {
        int minutes = Integer.parseInt(countdownTime);
        clockValue = Integer.parseInt(countdownTime + "00");
        // Delays are 1000, 2000, … ms from now, so there is one tick per second of countdown.
        // clockTask takes 200 to 0 in exactly 120 steps: 200→159, 59 steps to 100, 100→59, then 59
        // steps to 0.
        for (int clock = 1; clock <= 60 * minutes; clock++) {
            handler.postDelayed(clockTask, clock * 1000);
        }
    }

    private void resetClock() {
        if (handler != null) {
            // removeCallbacks drops every pending post of clockTask, as onDestroy does too.
            handler.removeCallbacks(clockTask);
        }
        // The digit images are set straight to the zero drawable, not through the resource-name
        // generator.
        iv_min_1.setImageResource(R.drawable.t_0);
        iv_min_2.setImageResource(R.drawable.t_0);
        iv_sec_1.setImageResource(R.drawable.t_0);
        iv_sec_2.setImageResource(R.drawable.t_0);
    }
}
