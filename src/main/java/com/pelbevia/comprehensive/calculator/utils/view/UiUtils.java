/*
 * Switches the host activity's toolbar between a top-level state and a drill-down state, and shows
 * or hides the chart button, by looking up views in the fragment's activity. Each toolbar change
 * also sets ComprehensiveCalculator.optionMenuOn and calls checkOptionMenu. The fragment must be
 * attached, because getActivity() and every looked-up view are used without null checks.
 */
package com.pelbevia.comprehensive.calculator.utils.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.activity.ComprehensiveCalculator;
import com.pelbevia.comprehensive.calculator.data.BrowserFragmentSetData;
import com.pelbevia.comprehensive.calculator.fragment.BaseFragment;

public class UiUtils {
    /**
     * 更改 ActionBar返回按钮状态
     */
    public static void actionBarUIBack(Fragment fragment) {
        // Top-level state: the title is reset to the app name, the back button is hidden and
        // optionMenuOn is set to true.
        TextView actionToolBar = fragment.getActivity().findViewById(R.id.toolbar_title);
        actionToolBar.setText(fragment.getString(R.string.app_name));
        ImageButton imageButton = fragment.getActivity().findViewById(R.id.toolbar_back);
        if (imageButton.getVisibility() != View.GONE) {
            imageButton.setVisibility(View.GONE);
        }
        ComprehensiveCalculator.optionMenuOn = true;
        ComprehensiveCalculator.checkOptionMenu();
    }

    /**
     * 改变 ActionBar 返回按钮 状态
     */
    public static void actionBarUIChange(BaseFragment fragment, View.OnClickListener listener) {
        // 提取控件
        TextView actionToolBar = fragment.getActivity().findViewById(R.id.toolbar_title);
        // 更改Action bar的标题
        actionToolBar.setText(BrowserFragmentSetData.getActionToolBarTitle());
        //开启返回按钮
        ImageButton imageButton = fragment.getActivity().findViewById(R.id.toolbar_back);

        // The visibility checks only skip redundant set calls and have no other effect.
        if (imageButton.getVisibility() != View.VISIBLE) {
            imageButton.setVisibility(View.VISIBLE);
        }
        // 设置点击事件
        imageButton.setOnClickListener(listener);
        // Drill-down state: the title comes from BrowserFragmentSetData, the back button is shown
        // with the caller's listener, and optionMenuOn is set to false.
        ComprehensiveCalculator.optionMenuOn = false;
        ComprehensiveCalculator.checkOptionMenu();
    }
    /**
     * 判断图标必要性
     */
    public static void floatingActionButtonChartDisplay(Fragment fragment, Boolean isDisplay) {

        FloatingActionButton floatingActionButton = fragment.getActivity().findViewById(R.id.floating_action_btn_chart);
        // isDisplay is a Boolean, so passing null throws when it is unboxed.
        if (isDisplay) {
if (floatingActionButton.getVisibility() != View.VISIBLE) {
    floatingActionButton.setVisibility(View.VISIBLE);
}

        } else {
            if (floatingActionButton.getVisibility() != View.GONE) {
                floatingActionButton.setVisibility(View.GONE);
            }
        }
    }
}
