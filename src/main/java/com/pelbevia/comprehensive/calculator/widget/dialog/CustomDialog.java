/*
 * Holds the app's dialog types. BottomDialog takes a layout and the ids of the views to watch,
 * inflates the layout and wires those views in onCreate, and sends each click to the listener set
 * through setOnBottomItemClickListener. That listener must be set before any watched view can be
 * clicked, because onClick calls it without a check.
 */
package com.pelbevia.comprehensive.calculator.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbevia.comprehensive.calculator.R;

public class CustomDialog {
    /**
     * 底部弹出对话框: shows any layout at the bottom of the screen and passes the clicks of the
     * listed views to its listener.
     */
    public static class BottomDialog extends Dialog implements View.OnClickListener {

        /**
         * Kept to read the display width when the window is sized.
         */
        private Context context;
        private int layoutResID;
        /**
         * Each id must exist in the layout, because findViewById would give null and onCreate
         * would then throw.
         */
        private int[] listenedItems;
        /**
         * Receives every watched click; one listener can tell the items apart by the view's id.
         */
        private OnBottomItemClickListener listener;

        public BottomDialog(Context context, int layoutResID, int[] listenedItems) {
            super(context, R.style.dialog_custom);
            this.context = context;
            this.layoutResID = layoutResID;
            this.listenedItems = listenedItems;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();
            // Anchors the window to the bottom edge, where the bottom_dialog_animation style
            // plays.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_dialog_animation);
            setContentView(layoutResID);
            // 95% of the screen width, as in CustomViewDialog.
            WindowManager.LayoutParams p = window.getAttributes();
            // Multiplying before dividing avoids integer division rounding 95 / 100 down to 0; a
            // 1080 px wide screen gives 1080 * 95 / 100 = 1026 px.
            p.width = context.getResources().getDisplayMetrics().widthPixels * 95 / 100;
            // The width only takes effect once the changed attributes are written back to the
            // window.
            window.setAttributes(p);
            // A tap outside the dialog cancels it without reaching the listener.
            this.setCanceledOnTouchOutside(true);
            // Runs after setContentView, because the ids can only be found once the layout has
            // been inflated.
            for (int i : listenedItems) {
                findViewById(i).setOnClickListener(this);
            }
        }

        public interface OnBottomItemClickListener {
            void OnBottomItemClick(BottomDialog dialog, View view);
        }

        public void setOnBottomItemClickListener(OnBottomItemClickListener l) {
            this.listener = l;
        }

        @Override
        public void onClick(View v) {
            // Dismissed before the callback runs, as in CustomViewDialog.
            this.dismiss();
            listener.OnBottomItemClick(this, v);
        }
    }
}
