/*
 * Charts values from the database across one month as a line through (0, 0) and five points at x =
 * 7, 14, 21, 28 and 31. Those points stand for the day ranges 1–7, 8–14, 15–21, 22–28 and 29–31.
 * The previous and next buttons move selectedMonth, and showMonth turns its distance from
 * currentMonth into a Calendar month, updates the label and rebuilds the chart through
 * setChartData. MonthAxisValueFormatter labels the x axis with a day number and the month name
 * taken from that same offset. The chart is rebuilt on every resume as well as when the view is
 * created.
 */
package com.lantera.WorkoutRoutinesForMenLite.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Utils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class StatisticsFragment extends Fragment {
    private DatabaseHelper db;
    private LineChart mChart;
    private TextView tv_month;
    private int currentMonth, selectedMonth;

    public static StatisticsFragment newInstance(String name) {
        StatisticsFragment myFragment = new StatisticsFragment();

        Bundle args = new Bundle();
        args.putString("name", name);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_statistics, container, false);

        db = DatabaseHelper.getInstance(getContext());
        // Characters 5 and 6 of the current-date string are parsed as the month, so that string
        // must hold a two-digit month at those positions; both fields start equal, giving an
        // offset of zero.
        currentMonth = selectedMonth = Integer.parseInt(Utils.getCurrentDate().substring(5, 7));

        tv_month = view.findViewById(R.id.tv_month);
        TextView tv_previous = view.findViewById(R.id.tv_previous);
        TextView tv_next = view.findViewById(R.id.tv_next);

        tv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedMonth has no bounds, because only its difference from currentMonth is
                // used and Calendar.add carries across years. For example, with currentMonth 1,
                // two taps here give an offset of -2, which lands on November of the previous
                // year.
                selectedMonth -= 1;
                showMonth();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMonth += 1;
                showMonth();
            }
        });

        mChart = view.findViewById(R.id.chart_stats);
        setUpGraph();
        return view;
    }

    private void showMonth() {
        Calendar c = Calendar.getInstance();
        int offset = selectedMonth - currentMonth;
        c.add(Calendar.MONTH, offset);
        int monthNumber = c.get(Calendar.MONTH) + 1;
        // Both formats use the default locale; the second gives the "yyyy-MM" prefix that
        // setChartData extends with a day.
        SimpleDateFormat sf = new SimpleDateFormat("MMMM, yyyy");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM");
        tv_month.setText(sf.format(c.getTime()));
        setChartData(sf2.format(c.getTime()));
    }

    private void setUpGraph() {
        mChart.setDrawGridBackground(true);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        // The data is loaded before the axis formatter is installed; the invalidate at the end
        // redraws the chart with the formatter in place.
        showMonth();

        mChart.setDescription(null);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getAxisRight().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        MonthAxisValueFormatter formatter = new MonthAxisValueFormatter(mChart);
        xAxis.setValueFormatter(formatter);

        mChart.invalidate();
    }

    /**
     * dates holds five start/end day pairs and data holds the x value for each pair, so pair j/2
     * is plotted at data[j/2]. For example, j = 8 queries from yymm-29 to yymm-31 and plots at x =
     * 31. The end day is 31 for every month, and the y value is the int the database returns for
     * that range.
     */
    public void setChartData(String yymm) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<String> dates = new ArrayList<>();
        dates.add("01");
        dates.add("07");
        dates.add("08");
        dates.add("14");
        dates.add("15");
        dates.add("21");
        dates.add("22");
        dates.add("28");
        dates.add("29");
        dates.add("31");

        ArrayList<Integer> data = new ArrayList<>();
        data.add(7);
        data.add(14);
        data.add(21);
        data.add(28);
        data.add(31);

        // The fixed origin point makes the line start at zero, and the formatter labels x = 0 as
        // "0".
        values.add(new Entry(0, 0));
        for (int j = 0; j < dates.size(); j += 2) {
            Log.d("j---- ", String.valueOf(j));
            String startDay = dates.get(j);
            String endDay = dates.get(j + 1);
            String startDate = yymm + "-" + startDay;
            String endDate = yymm + "-" + endDay;
            int count = db.getAllDataForRange(startDate, endDate);
            Float value = (float) count;
            Float key = (float) data.get(j / 2);
            Log.d("key ---- ", String.valueOf(key));
            Log.d("value ---- ", String.valueOf(value));

            values.add(new Entry(key, value));
        }

        // create a dataset
        LineDataSet set1 = new LineDataSet(values, "Workout Time (minutes)");
        set1.setLineWidth(5f);
        set1.setCircleColor(Color.BLACK);
        set1.setCircleHoleRadius(4f);
        set1.setCircleRadius(6f);
        set1.setColor(Color.BLUE);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);
        // set data
        mChart.animateX(1000, Easing.EasingOption.EaseInOutQuart);
        mChart.setData(lineData);
        mChart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        showMonth();
    }

    public class MonthAxisValueFormatter implements IAxisValueFormatter {

        String[] mMonths = new String[]{
                "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
        };

        private BarLineChartBase<?> chart;

        MonthAxisValueFormatter(BarLineChartBase<?> chart) {
            this.chart = chart;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int days = (int) value;

            int year = determineYear(days);
            int month = determineMonth(days);
            String yearName = String.valueOf(year);

            Calendar c = Calendar.getInstance();
            int offset = selectedMonth - currentMonth;
            c.add(Calendar.MONTH, offset);
            // The month name comes from the selected offset, not from the value, so every label
            // names the month being charted.
            int monthNumber = c.get(Calendar.MONTH);
            String monthName = mMonths[monthNumber];

            String s;

            // With x values only from 0 to 31, the visible range stays under 180, so labels take
            // the day-and-month branch.
            if (chart.getVisibleXRange() > 180) {
                s = monthName + " " + yearName;
            } else {
                // For x values up to 31, year is 2016 and month is 0, so the second argument is 0
                // and the day of month equals the x value; e.g. 21 gives "21st" followed by the
                // month name.
                int dayOfMonth = determineDayOfMonth(days, month + 12 * (year - 2016));
                String appendix = "th";
                switch (dayOfMonth) {
                    case 1:
                        appendix = "st";
                        break;
                    case 21:
                        appendix = "st";
                        break;
                    case 31:
                        appendix = "st";
                        break;
                    case 2:
                        appendix = "nd";
                        break;
                    case 22:
                        appendix = "nd";
                        break;
                    case 3:
                        appendix = "rd";
                        break;
                    case 23:
                        appendix = "rd";
                        break;
                }
                if (dayOfMonth == 0) {
                    s = "0";
                } else {
                    s = dayOfMonth + appendix + " " + monthName;
                }
            }
            return s;
        }

        /**
         * Months are zero-based here, so 1 is February and 3, 5, 8 and 10 are the 30-day months. A
         * year divisible by 4 is leap unless its remainder modulo 400 is 100, 200 or 300, and the
         * remainder is made positive so negative years follow the same rule.
         */
        private int getDaysForMonth(int month, int year) {
            int days = 31;
            if (month == 1) {
                int mod = year % 400;
                if (mod < 0) mod = -mod;
                boolean leapYear = (year % 4 == 0) && (mod != 100 && mod != 200 && mod != 300);
                if (leapYear)
                    days = 29;
                else
                    days = 28;
            } else if (month == 3 || month == 5 || month == 8 || month == 10)
                days = 30;
            return days;
        }

        /**
         * Adds month lengths until the running total reaches dayOfYear and returns the zero-based
         * month that reached it, so a day equal to a month's closing total stays in that month: 31
         * gives 0 and 32 gives 1. For 0 or less the loop never runs and Math.max turns -1 into 0.
         */
        private int determineMonth(int dayOfYear) {
            int month = -1;
            int days = 0;
            while (days < dayOfYear) {
                month = month + 1;
                if (month >= 12)
                    month = 0;

                int year = determineYear(days);
                days += getDaysForMonth(month, year);
            }
            return Math.max(month, 0);
        }

        /**
         * Subtracts from days the total length of the given number of months, counted from month 0
         * and wrapping every 12; with month 0 nothing is subtracted.
         */
        private int determineDayOfMonth(int days, int month) {
            int count = 0;
            int daysForMonths = 0;
            while (count < month) {
                int year = determineYear(daysForMonths);
                daysForMonths += getDaysForMonth(count % 12, year);
                count++;
            }
            return days - daysForMonths;
        }

        /**
         * Maps a day count to a year by fixed thresholds, with 366 or fewer giving 2016 and
         * anything above 1458 giving 2020.
         */
        private int determineYear(int days) {
            if (days <= 366)
                return 2016;
            else if (days <= 730)
                return 2017;
            else if (days <= 1094)
                return 2018;
            else if (days <= 1458)
                return 2019;
            else
                return 2020;
        }
    }
}
