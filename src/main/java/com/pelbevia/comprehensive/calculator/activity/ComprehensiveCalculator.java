/*
 * Main screen of a calculator app: it holds a fragment container, a toolbar menu, a floating chart
 * button and two reusable bottom dialogs shared by the welcome, update and feedback prompts.
 * onCreate can start a background update check, which copies update data from GetDataFromCloud
 * into static fields and compares versions; the result picks a forced single-button dialog or a
 * two-button dialog. Both dialogs report clicks to one handler, which uses the integer tags to
 * tell their purposes apart, so each tag must be set before its dialog is shown. Navigation
 * replaces the fragment in the container and pushes the change onto the back stack.
 */
package com.pelbevia.comprehensive.calculator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import adsdk.core.common.nm.sp.SpotManager;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.app.AppInfo;
import com.pelbevia.comprehensive.calculator.app.appUpdate.GetDataFromCloud;
import com.pelbevia.comprehensive.calculator.data.BrowserFragmentSetData;
import com.pelbevia.comprehensive.calculator.data.GetDataFromDisk;
import com.pelbevia.comprehensive.calculator.fragment.AboutFragment;
import com.pelbevia.comprehensive.calculator.fragment.BrowserFragment;
import com.pelbevia.comprehensive.calculator.fragment.ChartFragment;
import com.pelbevia.comprehensive.calculator.fragment.FirstFragment;
import com.pelbevia.comprehensive.calculator.fragment.SecondFragment;
import com.pelbevia.comprehensive.calculator.fragment.SettingsFragment;
import com.pelbevia.comprehensive.calculator.fragment.ThreeFragment;
import com.pelbevia.comprehensive.calculator.utils.PackageUtils;
import com.pelbevia.comprehensive.calculator.utils.net.Internet;
import com.pelbevia.comprehensive.calculator.utils.tencent.QQ;
import com.pelbevia.comprehensive.calculator.widget.dialog.CustomDialog;

public class ComprehensiveCalculator extends BaseActivity implements CustomDialog.BottomDialog.OnBottomItemClickListener {

    /**
     * Installed version name, filled by checkUpdateState and compared with serverVersion.
     */
    protected String localVersion;

    //用于检查APP更新的变量
    protected static String serverVersion, upgradeInfo, updateAppDownloadUrl;
    /**
     * Filled by initAppUpdateData; onPostExecute reads it to choose the non-cancelable
     * single-button dialog (true) or the two-button dialog (false).
     */
    protected static Boolean isForce;
    //控制Toolbar菜单是否显示
    public static boolean optionMenuOn = true;
    protected FloatingActionButton floatingActionButton;
    protected Toolbar toolbarAction;
    public ImageButton toolbarBack;
    public TextView toolbarTitle;
    /**
     * Last menu passed to onPrepareOptionsMenu, stored so the static checkOptionMenu can reach it;
     * null until the first menu preparation.
     */
    private static Menu aMenu;

    //Fragment
    protected FirstFragment firstFragment;
    protected SecondFragment secondFragment;
    protected ThreeFragment threeFragment;
    protected AboutFragment aboutFragment;
    protected SettingsFragment settingsFragment;
    protected BrowserFragment browserFragment;
    protected ChartFragment chartFragment;

    //Dialog
    protected CustomDialog.BottomDialog sinDialog;
    protected CustomDialog.BottomDialog doubleDialog;

    //对话框按钮标签
    protected Integer doubleBtnDialogTag = 0;
    /**
     * 0 makes the single button start the update download. Any other value, such as the 1 set for
     * the welcome dialog, makes OnBottomItemClick do nothing for that button.
     */
    protected Integer singleBtnDialogTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_calculator);
        initView();//初始化
        //判断是否自动检查更新
        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("auto_check_update", true)) {
            // The static update fields are loaded here on the main thread and loaded again inside
            // checkUpdateState on the worker thread.
            initAppUpdateData();
            //APP更新线程
            checkAppUpdate checkAppUpdate = new checkAppUpdate();
            // An exception from starting the task is printed, and the rest of onCreate, including
            // the first-run check, still runs.
            try {
                checkAppUpdate.execute();//开始进行APP更新检查.
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //第一次运行弹出对话框
        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("first_run", true)) {
            // Tag 1 stops the welcome button from starting a download; if the update check later
            // finds a forced update, it sets the tag back to 0 before showing its dialog.
            singleBtnDialogTag = 1;//设置对话框标签
            SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
            // The flag is cleared before the dialog is shown, so the welcome appears once even if
            // the button is never pressed.
            editor.putBoolean("first_run", false);//设置为已经运行过
            editor.apply();//应用设置
            showSinDialog("欢迎", "一键导入文件并计算综合测评成绩,省心省力.\n【软件功能】\n1.支持导入xls、xlsx格式的文档\n2.支持自动分析文档\n3.支持文档行列参数设置\n【注意】\n1.目前仅支持山东农业大学的综合测评成绩的算法。\n2.该软件目前处于功能测试阶段,可能会不稳定,可能会出现崩溃等问题,请您及时反馈,谢谢!\n3.如果你有好的功能建议或创意,也请您及时反馈,谢谢!", "知道啦");
        }
    }

    //初始化
    private void initView() {
        //初始化ToolBar.
        toolbarAction = (Toolbar) findViewById(R.id.activity_com_action_bar);
        //初始化Toolbar标题
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        //初始化Toolbar的后退按钮
        toolbarBack = (ImageButton) findViewById(R.id.toolbar_back);
        //将Toolbar设为ActionBar
        setSupportActionBar(toolbarAction);
        // The back button is hidden on the start screen.
        toolbarBack.setVisibility(View.GONE);
        //初始化FloatingActionButton
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_btn_chart);
        //设置监听
        floatingActionButton.setOnClickListener(this);
        //设置开始第一个Fragment
        firstFragment = new FirstFragment();
        // Each fragment is built once and reused by transFragment, except the help page opened
        // from the feedback dialog, which gets a new BrowserFragment each time.
        secondFragment = new SecondFragment();
        threeFragment = new ThreeFragment();
        aboutFragment = new AboutFragment();
        settingsFragment = new SettingsFragment();
        browserFragment = new BrowserFragment();
        chartFragment = new ChartFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first fragment is added, not replaced, and is not put on the back stack, so it is
        // the base that later replace transactions stack on.
        transaction.add(R.id.ll_show_main_fragments, firstFragment).commit();
        //初始化单按钮对话框
        sinDialog = new CustomDialog.BottomDialog(this, R.layout.dialog_single_btn, new int[]{R.id.single_btn_dg_btn_yes});
        // Both dialogs send their clicks to OnBottomItemClick, which switches on the clicked
        // view's id.
        sinDialog.setOnBottomItemClickListener(this);//初始化监听对话框
        //初始化双按钮对话框
        doubleDialog = new CustomDialog.BottomDialog(this, R.layout.dialog_double_btn, new int[]{R.id.double_btn_dg_btn_yes, R.id.double_btn_dg_btn_no});
        doubleDialog.setOnBottomItemClickListener(this);//初始化监听对话框
    }


    /**
     * Returns 0 when the installed version name equals the server's, 1 when they differ and the
     * server name is not empty, and 2 otherwise. Any exception, including a null name from either
     * source, also gives 2. For example, local "1.0" and server "1.1" give 1, and a server name of
     * "" gives 2. It runs on the background thread through checkAppUpdate.
     */
    protected int checkUpdateState() {
        int tag = 2;
        try {
            localVersion = AppInfo.getAppVersionName(ComprehensiveCalculator.this);
            initAppUpdateData();
            // Names are compared only for equality, with no ordering, so any server name that
            // differs and is not empty counts as an update.
            if (localVersion.equals(serverVersion)) {
                tag = 0;
            } else if (!serverVersion.equals("")) {
                tag = 1;
            }
        } catch (Exception e) {
            tag = 2;
        }
        return tag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_action_btn_chart:
                // The toast is only a warning; the chart fragment is still shown whether or not
                // saved data exists.
                if (!GetDataFromDisk.isHaveDataOnDisk(this)) {
                    Toast.makeText(this, "还没有数据哦先去解析文件吧！", Toast.LENGTH_SHORT).show();
                }
                BrowserFragmentSetData.setActionToolBarTitle("图表");
                transFragment(chartFragment);

                break;
            default:
                break;
        }
    }

    //对话框点击监听
    @Override
    public void OnBottomItemClick(CustomDialog.BottomDialog dialog, View view) {
        SharedPreferences.Editor editor;
        switch (view.getId()) {
            case R.id.double_btn_dg_btn_yes://确认按钮
                switch (doubleBtnDialogTag) {
                    case 0://更新APP
                        // When the Wi-Fi-only setting is on and Wi-Fi is not connected, only a
                        // toast appears, and the flag below is still written.
                        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("download_update_only_wifi", false)) {
                            if (Internet.NetWork.isWifiConnected(ComprehensiveCalculator.this)) {
                                Intent intent = new Intent();
                                // A VIEW intent with the download url hands the download to a
                                // browser or another app that can open the link.
                                intent.setAction("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setData(Uri.parse(updateAppDownloadUrl));
                                startActivity(intent);
                                Toast.makeText(this, "开始下载", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ComprehensiveCalculator.this, "清连接到WIFI后再下载", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setData(Uri.parse(updateAppDownloadUrl));
                            startActivity(intent);
                            Toast.makeText(this, "开始下载", Toast.LENGTH_LONG).show();
                        }
                        // Written on every path of the update branch, including the Wi-Fi refusal.
                        editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
                        editor.putBoolean("flag_auto_check_updated", true);
                        editor.apply();
                        break;
                    case 1://查看帮助
                        BrowserFragmentSetData.setUrl("file:///android_asset/html/Help.html");
                        BrowserFragmentSetData.setActionToolBarTitle("帮助");
                        transFragment(new BrowserFragment());
                        // Reset so the next two-button dialog is treated as the update prompt
                        // unless a caller sets the tag again.
                        doubleBtnDialogTag = 0;//重置双按钮点击值
                        break;
                }
                break;
            case R.id.double_btn_dg_btn_no://取消按钮
                switch (doubleBtnDialogTag) {
                    case 0://忽略更新
                        // Ignoring the update records the same flag as accepting it.
                        editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
                        editor.putBoolean("flag_auto_check_updated", true);
                        editor.apply();
                        break;
                    case 1://QQ联系
                /*查询是否安装QQ,安装则打开QQ聊天界面，没有安装则提示
                 */
                        if (!PackageUtils.isAppInstalled(ComprehensiveCalculator.this, "com.tencent.mobileqq")) {
                            Toast.makeText(ComprehensiveCalculator.this, "请先安装QQ", Toast.LENGTH_SHORT).show();
                        } else {/*
                     * Tip:调用QQ.openQQFriend(Context,QQ)并传入QQ号码进入对应QQ的聊天界面
                     * 参数:(上下文，传入QQ号字符串)
                     */
                            QQ.openQQFriend(ComprehensiveCalculator.this, "123456789");
                        }
                        doubleBtnDialogTag = 0;
                        break;
                }
                break;
            case R.id.single_btn_dg_btn_yes://单个按钮
                // The same download flow as the two-button confirm, used by the forced-update
                // dialog.
                if (singleBtnDialogTag == 0) {
                    if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("download_update_only_wifi", false)) {
                        if (Internet.NetWork.isWifiConnected(ComprehensiveCalculator.this)) {
                            //使用浏览器下载
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setData(Uri.parse(updateAppDownloadUrl));
                            this.startActivity(intent);
                            Toast.makeText(ComprehensiveCalculator.this, "开始下载", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ComprehensiveCalculator.this, "清连接到WIFI后再下载", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //使用浏览器下载
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setData(Uri.parse(updateAppDownloadUrl));
                        this.startActivity(intent);
                        Toast.makeText(ComprehensiveCalculator.this, "开始下载", Toast.LENGTH_LONG).show();
                    }
                    editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
                    editor.putBoolean("flag_auto_check_updated", true);
                    editor.apply();//应用设置
                }
                break;
        }
    }

    //根据optionMenuOn显示或隐藏Toolbar菜单
    public static void checkOptionMenu() {
        // Does nothing before the first onPrepareOptionsMenu call; after that, each item is both
        // shown and enabled, or both hidden and disabled.
        if (aMenu != null) {
            if (optionMenuOn) {//元素为真则显示
                for (int i = 0; i < aMenu.size(); i++) {
                    aMenu.getItem(i).setVisible(true);//显示
                    aMenu.getItem(i).setEnabled(true);//可点击
                }
            } else {
                for (int i = 0; i < aMenu.size(); i++) {
                    aMenu.getItem(i).setVisible(false);//隐藏
                    aMenu.getItem(i).setEnabled(false);//不可点击
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the stored reference and the item
        // visibility match optionMenuOn at that moment.
        aMenu = menu;
        checkOptionMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    //初始化ToolbarMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //第一个参数（groupId）是条目所属组的ID
        //第二个参数（itemId）是这项条目的唯一值
        //第三个参数（order）是菜单的顺序
        menu.add(0, 0, 0, "设置");
        menu.add(0, 1, 1, "帮助");
        menu.add(0, 2, 2, "关于");
        menu.add(0, 3, 3, "功能反馈及建议");
        menu.add(0, 4, 4, "开源代码许可");
        return true;
    }

    //实现上面菜单键的点击监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                BrowserFragmentSetData.setActionToolBarTitle("设置");
                transFragment(settingsFragment);
                return true;
            case 1:
                // The help and license pages share one browserFragment; the url and title are set
                // through BrowserFragmentSetData before the transition.
                BrowserFragmentSetData.setUrl("file:///android_asset/html/Help.html");
                BrowserFragmentSetData.setActionToolBarTitle("帮助");
                transFragment(browserFragment);
                return true;
            case 2:
                transFragment(aboutFragment);
                BrowserFragmentSetData.setActionToolBarTitle("关于");
                return true;
            case 3:
                // The tag is set before the dialog is shown, so OnBottomItemClick treats the
                // buttons as view help and contact instead of update.
                doubleBtnDialogTag = 1;//设置标签
                showDoubleDialog("反馈", "先仔细看看帮助吧,或许可以解决你的问题哦!(^_^.)", "查看帮助", "继续反馈");
                return true;
            case 4:
                BrowserFragmentSetData.setUrl("file:///android_asset/html/OpenSourceLicense.html");
                BrowserFragmentSetData.setActionToolBarTitle("开源代码许可");
                transFragment(browserFragment);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void transFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Fragment切换声明
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The entering fragment slides in from the right; the exit animation and both back-stack
        // animations use the left-out slide.
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_out, R.anim.slide_left_out);
        transaction.replace(R.id.ll_show_main_fragments, fragment);
        // The back-stack entry lets the back key undo this replacement and show the previous
        // fragment again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //显示双按钮对话框并设定消息
    protected TextView doubleTitle, doubleMessage;
    protected Button doubleBtnYes, doubleBtnNo;

    private void showDoubleDialog(String title, String message, String btnYes, String btnNo) {
        // The dialog is shown first, and its views are looked up after that on every call.
        doubleDialog.show();
        initDoubleDialogView();//初始化Dialog视图
        doubleTitle.setText(title);
        doubleMessage.setText(message);
        doubleBtnYes.setText(btnYes);
        doubleBtnNo.setText(btnNo);
    }

    //初始化双按钮对话框视图
    private void initDoubleDialogView() {
        // The fields are looked up again on each call and overwrite the earlier references.
        doubleTitle = (TextView) doubleDialog.findViewById(R.id.double_btn_dg_title);
        doubleMessage = (TextView) doubleDialog.findViewById(R.id.double_btn_dg_message);
        doubleBtnYes = (Button) doubleDialog.findViewById(R.id.double_btn_dg_btn_yes);
        doubleBtnNo = (Button) doubleDialog.findViewById(R.id.double_btn_dg_btn_no);
    }

    //单按钮
    protected TextView sinDiaTitle, sinDiaMsg;
    protected Button sinDiaBtnYes;

    /**
     * Public, unlike showDoubleDialog; the tag for its button must be set by the caller
     * beforehand.
     */
    public void showSinDialog(String title, String message, String yesText) {
        sinDialog.show();
        initSinDialog();
        sinDiaTitle.setText(title);
        sinDiaMsg.setText(message);
        sinDiaBtnYes.setText(yesText);
    }

    private void initSinDialog() {
        sinDiaTitle = (TextView) sinDialog.findViewById(R.id.single_btn_dg_title);
        sinDiaMsg = (TextView) sinDialog.findViewById(R.id.single_btn_dg_message);
        sinDiaBtnYes = (Button) sinDialog.findViewById(R.id.single_btn_dg_btn_yes);
    }

    //APP更新检查线程
    protected class checkAppUpdate extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {
            // checkUpdateState runs here, off the main thread, and also overwrites the static
            // update fields that onPostExecute reads.
            return checkUpdateState();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Result 2 (an exception or an empty server name) has no case and falls through with
            // no action, the same as 0.
            switch (result) {
                case 0://是最新版本则无动作直接退出后台线程
                    break;
                case 1://有新版本则进行下载提示
                    if (isForce) {
                        try {
                            // Tag 0 even after the welcome dialog set 1, so the button downloads.
                            singleBtnDialogTag = 0;
                            showSinDialog("新版本" + serverVersion, upgradeInfo, "更新");
                            // A forced update dialog cannot be closed with back or an outside
                            // touch, so the update button is the only way out.
                            sinDialog.setCancelable(false);
                            sinDialog.setCanceledOnTouchOutside(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ComprehensiveCalculator.this, getString(R.string.app_get_unknown_errors), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            showDoubleDialog("新版本" + serverVersion, upgradeInfo, "更新", "取消");//设置消息
                            // The two-button dialog also blocks outside touches and back, so the
                            // user has to pick update or cancel.
                            doubleDialog.setCanceledOnTouchOutside(false);
                            doubleDialog.setCancelable(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ComprehensiveCalculator.this, getString(R.string.app_get_unknown_errors), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Copies the four update values from GetDataFromCloud into the static fields; called from
     * onCreate and again from checkUpdateState.
     */
    private void initAppUpdateData() {
        serverVersion = GetDataFromCloud.getServerVersion();
        isForce = GetDataFromCloud.getIsForce();
        updateAppDownloadUrl = GetDataFromCloud.getUpdateAppDownloadUrl();
        upgradeInfo = GetDataFromCloud.getUpgradeInfo();
    }

    /**
     * Tells SpotManager the app is exiting before calling the base implementation.
     */
    @Override
    protected void onDestroy() {
        //应用关闭
        SpotManager.getInstance(ComprehensiveCalculator.this).onAppExit();
        super.onDestroy();
    }
}
