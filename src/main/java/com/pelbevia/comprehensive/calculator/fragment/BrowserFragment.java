/*
 * Reads the page address from the static holder when the view is created, so callers must set it
 * before the fragment is shown. Toolbar setup and back handling follow the same path as the other
 * BaseFragment screens.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.data.BrowserFragmentSetData;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;

/**
 * Shows the page and title set in BrowserFragmentSetData, such as the help page.
 */
public class BrowserFragment extends BaseFragment {
    /**
     * Protected so that subclasses can reach the loaded page.
     */
    protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        UiUtils.floatingActionButtonChartDisplay(this, false);
        UiUtils.actionBarUIChange(this, this);
        webView = (WebView) view.findViewById(R.id.fragment_browser_web_view);
        // The address is read once here, so changing the holder later has no effect until the view
        // is created again.
        webView.loadUrl(BrowserFragmentSetData.getUrl());
        return view;
    }
}
