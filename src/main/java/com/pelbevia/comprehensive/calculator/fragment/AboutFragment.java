/*
 * Builds the about screen. It hides the chart floating button and sets up the toolbar through
 * UiUtils, with this fragment as click listener so that BaseFragment handles the back button. It
 * then shows the installed version from AppInfo.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.app.AppInfo;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;

/**
 * The app's name and installed version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        UiUtils.floatingActionButtonChartDisplay(this, false);
        UiUtils.actionBarUIChange(this, this);
        TextView textViewVersion = (TextView) view.findViewById(R.id.fragment_about_tv_version);
        // The text is "版本 " followed by the version name, so a package that can't be read leaves
        // only the prefix.
        textViewVersion.setText("版本 " + AppInfo.getAppVersionName(getActivity()));
        return view;
    }
}
