/*
 * Shows stored scores as a bar chart, one bar per course. On view creation initView loads the
 * scores and course names through GetDataFromDisk and passes them to the static setBarChart.
 * setBarChart styles the axes and legend, then calls setBarChartData to build or refresh the
 * chart's single data set. Courses and scores are paired by position: element i of each array
 * becomes the bar at x = i and that bar's label. The toolbar back button pops the fragment back
 * stack.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.data.GetDataFromDisk;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartFragment extends BaseFragment {
    private static final String LOG_TAG = "ChartFragment";

    // UI references.
    protected BarChart barChart;
    protected List<String> xAxisValue;//柱形图横轴标签
    protected List<Float> yAxisValue;//柱形图纵轴值
    protected Context context;
    protected String[] courses;
    protected Float[] scores;
    private GetDataFromDisk getDataFromDisk;

    public ChartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        context = getActivity();
        UiUtils.floatingActionButtonChartDisplay(this, false);
        UiUtils.actionBarUIChange(this, this);
        getDataFromDisk = new GetDataFromDisk();

        xAxisValue = new ArrayList<>();
        yAxisValue = new ArrayList<>();

        barChart = (BarChart) view.findViewById(R.id.chat_fragment_barChat);

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
            }

            @Override
            public void onNothingSelected() {
            }
        });

        try {
            // The two arrays should have the same length and order, since index i of scores is
            // drawn above index i of courses. Any exception while reading or charting, such as a
            // null array reaching Arrays.asList, is caught below and reported with a toast.
            scores = getDataFromDisk.getScoresFromDiskFloat(context);
            courses = getDataFromDisk.getCoursesFromDisk(context);
            setBarChart(barChart, Arrays.asList(courses), Arrays.asList(scores), "各项成绩", 16f, R.color.colorLLightBlue);
        } catch (Exception e) {
            Toast.makeText(context, "显示失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 初始化柱形图
     *
     * @param barChart
     * @param xValues  横轴的标注
     * @param yValues  纵轴的数值
     * @param label    标签
     */
    public static void setBarChart(BarChart barChart, List<String> xValues, List<Float> yValues,
                                   String label, float textSize, Integer barColor) {
        // design
        barChart.getDescription().setEnabled(false);  //不显示图表描述
        barChart.setPinchZoom(true); // 启用/禁用双指缩放

        // x轴的设置
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴的数据在底部显示
        xAxis.setDrawGridLines(true);  //是否显示X轴的网线
        xAxis.setGranularity(1f); // 标签最小间隔为1
        // IndexAxisValueFormatter treats a bar's x value as a list index, so the bar at x = 2f is
        // labelled xValues.get(2). The granularity of 1 keeps fractional x positions from getting
        // labels of their own.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));
        xAxis.setTextSize(textSize); //设置x轴字体大小为
        // Asks for one label per course; the -90 rotation below draws each name vertically under
        // its bar.
        xAxis.setLabelCount(xValues.size());


        barChart.getXAxis().setLabelRotationAngle(-90);// 设置x轴标签倾斜角度

        // y轴的设置
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); //设置y轴标签的位置
        // Pins the bottom of the axis at zero instead of letting the library choose it from the
        // data.
        axisLeft.setAxisMinimum(0f);  //设置y轴坐标左侧最小值
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawLabels(true);
        axisLeft.setDrawAxisLine(true);

        // 不显示右侧坐标轴
        barChart.getAxisRight().setEnabled(false);



        // 设置坐标描述属性：位置 排列方式 大小 形状
        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.LINE);
        // A form size of 0 hides the legend's marker, so only the label text is drawn.
        legend.setFormSize(0f);
        legend.setTextSize(16f);

        // 设置柱形图显示的数据
        setBarChartData(barChart, yValues, label, barColor);

        // Adds 10 dp of space below the chart; the animation then grows the bars over 1500 ms.
        barChart.setExtraBottomOffset(10f);//图表底部额外偏移
        // 设置柱的宽度是否与两边对齐
        barChart.setFitBars(true);
        //y轴动画效果
        barChart.animateY(1500);
    }

    /**
     * 添加数据
     *
     * @param barChart
     * @param values
     * @param label    每一项的标签名称
     */
    private static void setBarChartData(BarChart barChart, List<Float> values, String label, Integer barColor) {
        // Each value becomes a BarEntry at x = i, the same index the x axis formatter uses for its
        // label. For values [80, 90] the entries are (0, 80) and (1, 90).
        ArrayList<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < values.size(); i++) {
            entries.add(new BarEntry(i, values.get(i)));
        }

        BarDataSet barDataSet;
        BarData barData;
        // If the chart already holds a data set, only its entries are replaced, and both the data
        // and the chart are notified so bounds are recomputed. label and barColor are not applied
        // on this path, so the first call fixes them.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(entries, label);
            // A null barColor gives every bar the app accent color. Any non-null value, whatever
            // it is, switches to the library's VORDIPLOM palette and draws the values above the
            // bars.
            if (barColor == null) {
                barDataSet.setColor(ContextCompat.getColor(barChart.getContext(), R.color.colorAccent));
            } else {
                barDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                barDataSet.setDrawValues(true);
            }

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet); // 添加一行数据 可以添加多行

            barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            // Bar width is in x units, so 0.9 leaves a 0.1 gap between bars spaced 1 apart.
            barData.setBarWidth(0.9f); // 设置柱的宽度
            barChart.setData(barData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button returns to the previous fragment on the back stack.
            case R.id.toolbar_back:
                getFragmentManager().popBackStack();
                break;
        }

    }

}
