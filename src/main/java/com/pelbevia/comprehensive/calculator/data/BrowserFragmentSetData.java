package com.pelbevia.comprehensive.calculator.data;

/**
 * What the next screen shows: the page BrowserFragment loads and the title that
 * UiUtils.actionBarUIChange puts on the toolbar. Set by whoever opens the screen.
 */
public class BrowserFragmentSetData {
    private static String url;
    private static String actionToolBarTitle;

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        BrowserFragmentSetData.url = url;
    }

    public static String getActionToolBarTitle() {
        return actionToolBarTitle;
    }

    public static void setActionToolBarTitle(String actionToolBarTitle) {
        BrowserFragmentSetData.actionToolBarTitle = actionToolBarTitle;
    }
}
