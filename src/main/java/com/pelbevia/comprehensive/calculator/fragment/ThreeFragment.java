/*
 * Result screen that reads a student name from the "student_info" preferences and calculated
 * scores from the "calculator_score" preferences. It shows them as a greeting, a six-row list, a
 * weighted-sum formula line and a failed-course message. initView creates an empty list and binds
 * it to the adapter; initData then fills that same list and calls notifyDataSetChanged, so
 * initView must run first. Any missing score string is displayed as the literal text "null".
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.adapter.ScoreResultListViewAdapter;
import com.pelbevia.comprehensive.calculator.data.ScoreCalculatorResult;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreeFragment extends Fragment{
    /**
     * Set from getActivity in initView; initData reads both preference files through it.
     */
    private Context context;

    protected TextView textViewWelcome;
    protected TextView textViewComprehensiveScore;
    protected TextView textViewNotOfPass;
    /**
     * Shared by reference with the adapter, so rows added to it by initData appear in the list
     * view after notifyDataSetChanged.
     */
    protected List<ScoreCalculatorResult> scoreCalculatorResultsList;
    protected ListView listViewScoreResult;
    protected ScoreResultListViewAdapter scoreResultListViewAdapter;
    protected View listViewScoreResultHeader;




    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_three, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view){
        UiUtils.floatingActionButtonChartDisplay(this,true);
        UiUtils.actionBarUIBack(this);

        context=getActivity();
        textViewWelcome=(TextView)view.findViewById(R.id.fragment_three_tv_welcome);
        textViewComprehensiveScore = (TextView) view.findViewById(R.id.fragment_three_tv_comprehensive_score);
        textViewNotOfPass = (TextView) view.findViewById(R.id.fragment_three_tv_not_of_pass);
        scoreCalculatorResultsList = new ArrayList<>();
        listViewScoreResultHeader = view.findViewById(R.id.fragment_three_lv_score_result_item_header);

        scoreResultListViewAdapter = new ScoreResultListViewAdapter(context,R.layout.lv_score_result_item, scoreCalculatorResultsList);

        listViewScoreResult = (ListView) view.findViewById(R.id.fragment_three_lv_score_result);
        listViewScoreResult.setAdapter(scoreResultListViewAdapter);
    }

    private void initData(){
        SharedPreferences sp;

        String word="";
        sp=context.getSharedPreferences("student_info", Activity.MODE_PRIVATE);
        // A missing name reads as an empty string, so the greeting still shows, just without a
        // name.
        word+=sp.getString("studentName","");
        textViewWelcome.setText("亲爱的"+word+"同学您好,您的成绩报告如下！");

        // Labels and values are paired by index, so this array and subjectValues must keep the
        // same length and order.
        String[] subjectChineseNames={"总学分","总成绩","智育成绩","思想道德素质","身心素质","科技人文"};
        sp=context.getSharedPreferences("calculator_score",Activity.MODE_PRIVATE);
        String[] subjectValues={
                sp.getString("sumOfCredits","null"),
                sp.getString("sumOfScores","null"),
                sp.getString("intellectualScore","null"),
                sp.getString("moralScore","null"),
                sp.getString("physicalScore","null"),
                sp.getString("technologyScore","null")};
        ScoreResultListViewAdapter.addScoreResultItems(scoreCalculatorResultsList,subjectChineseNames,subjectValues);
        // Rows were added to the list the adapter already holds, so the adapter only needs to be
        // told to redraw.
        scoreResultListViewAdapter.notifyDataSetChanged();
        // The percentages 15%, 70%, 5% and 10% are plain text that adds up to 100%. The
        // comprehensive score shown after "=" is read from preferences, not computed here.
        textViewComprehensiveScore.setText("思想道德素质 "+sp.getString("moralScore","null")+"×15% + "
                +"智育素质 "+sp.getString("intellectualScore","null")+"×70% + "
                +"身心素质 "+sp.getString("physicalScore","null")+"×5% + "
                +"科技人文素质 "+sp.getString("technologyScore","null")+"×10% = "
                +sp.getString("comprehensiveScore","null"));

        // A missing count reads as 0, so the all-passed message is shown when the key was never
        // stored.
        if (sp.getInt("sum_of_not_pass",0)==0) {
            textViewNotOfPass.setText("恭喜你全部通过,没有挂科 \n\n *٩(๑´∀`๑)ง*");
        }else{
            textViewNotOfPass.setText("天啊!  Σ(ŎдŎ|||)ﾉﾉ\n你挂了 "+sp.getInt("sum_of_not_pass",0)
            +" 门课\n不要伤心,再接再厉,继续加油! \n\n （；￣ェ￣）    ←_←");
        }
    }



}
