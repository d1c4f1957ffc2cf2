/*
 * Defines a dialog anchored to the bottom of the screen, with a title, a message and two buttons,
 * sized to 95% of the screen width. onCreate inflates the layout and registers the dialog as click
 * listener on both buttons. Any click dismisses the dialog and passes it and the clicked view to
 * the listener set through setOnDoubleButtonBottomItemClickListener. The texts appear only through
 * showDialog, which shows the dialog before filling in its views.
 */
package com.pelbevia.comprehensive.calculator.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.R;

public class CustomViewDialog {
    /**
     * 双按钮及底部弹出对话框
     */
    public static class doubleButtonBottomDialog extends Dialog implements android.view.View.OnClickListener{

        /**
         * Must be an Activity, because onCreate casts it to reach the WindowManager; any other
         * Context type throws ClassCastException there.
         */
        private Context context;
        private String title;
        private String message;
        private String btnYes;
        private String btnNo;
        private int[] listenedItems;
        private OnDoubleButtonBottomClickListener listener;
        private String TAG = "doubleButtonBottomDialog";

        public doubleButtonBottomDialog(Context context) {
            super(context, R.style.dialog_custom);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            //设置弹出对话框位置
            Window window = this.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Gravity and animation style are set on the window before the content view is
            // inflated.
            window.setWindowAnimations(R.style.bottom_dialog_animation);
            //加载布局
            setContentView(R.layout.dialog_double_btn);

            //获取默认显示器
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            DisplayMetrics outMetrics = new DisplayMetrics();

            //在虚拟机中使用这个获取准确分辨率
            //m.getHeight()、m.getWidth()获取的是件内容显示窗口（控件可占区域）的高度和宽度
            m.getDefaultDisplay().getMetrics(outMetrics);

            // Multiplying before the integer division keeps precision: a 1080 px wide screen gives
            // 1080 * 95 / 100 = 1026.
            p.width = outMetrics.widthPixels * 95 / 100;

            Log.d(TAG, "Screen Width：" + outMetrics.widthPixels + "或" + d.getWidth());
            Log.d(TAG, "Dialog Width:" + p.width);
            // Only the width is changed; every other attribute keeps the value read from the
            // window.
            window.setAttributes(p);
            //点击屏幕空白处销毁
            this.setCanceledOnTouchOutside(true);
            listenedItems = new int[]{R.id.double_btn_dg_btn_yes, R.id.double_btn_dg_btn_no};
            //绑定事件监听

            for (int i : listenedItems) {
                // Both ids must exist in dialog_double_btn, or findViewById returns null and this
                // call throws.
                findViewById(i).setOnClickListener(this);
            }
        }

        //定义回调接口OnDoubleButtonBottomClickListener
        public interface OnDoubleButtonBottomClickListener {
            void OnDoubleButtonBottomClick(doubleButtonBottomDialog dialog, View view);
        }

        //设置点击事件回调
        public void setOnDoubleButtonBottomItemClickListener(OnDoubleButtonBottomClickListener l) {
            this.listener = l;
        }

        @Override
        public void onClick(View v) {
            this.dismiss();
            // A listener must be set before any button is clicked, otherwise this call throws
            // after the dialog is dismissed.
            listener.OnDoubleButtonBottomClick(this,v);
        }

        public void showDialog(Context context,String title, String message, String btnYes, String btnNo, int message_textColor) {
            // show() comes first because the dialog's onCreate, which inflates the layout, runs on
            // the first show. Before that, the lookups below would find no views.
            this.show();
            TextView dg_title = findViewById(R.id.double_btn_dg_title);
            TextView dg_message = findViewById(R.id.double_btn_dg_message);
            Button dg_btnYes = findViewById(R.id.double_btn_dg_btn_yes);
            Button dg_btnNo = findViewById(R.id.double_btn_dg_btn_no);

            dg_title.setText(title);
            // message_textColor is used as a color resource id and is applied to the title, not
            // the message.
            dg_title.setTextColor(context.getResources().getColor(message_textColor));
            dg_message.setText(message);
            dg_btnYes.setText(btnYes);
            dg_btnNo.setText(btnNo);

        }
    }

}
