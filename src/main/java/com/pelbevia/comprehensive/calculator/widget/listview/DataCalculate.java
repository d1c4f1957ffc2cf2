/*
 * Sets a ListView's layout height to the sum of all its items' measured heights plus the dividers
 * between them, then requests a new layout.
 */
package com.pelbevia.comprehensive.calculator.widget.listview;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DataCalculate {
    private static final String TAG = "DataCalculate";

    /**
     * 手动调整 ListView 高度
     */
    public static void setListViewHeightBaseOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // Each item view is built fresh from the adapter with no recycled view. It is measured
        // with 0 specs, which means unspecified, so each item reports its natural height without
        // any size limit from the list.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // getLayoutParams must not be null, so the list needs layout params already, for example
        // from being added to a parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items. Three 100 px items with a 2 px divider give
        // 300 + 2 * 2 = 304, and an empty list gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listView.getCount() - 1, 0));

        Log.d(TAG, "ListView total height" + Integer.toString(params.height));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
