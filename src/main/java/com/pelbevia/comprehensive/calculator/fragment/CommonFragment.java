/*
 * Support-library fragment that can act as a list item click listener; its onItemClick does
 * nothing.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

public class CommonFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
