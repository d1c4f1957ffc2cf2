package com.pelbevia.comprehensive.calculator.fragment;

import android.view.View;

import com.pelbevia.comprehensive.calculator.R;

/**
 * Base of the screens that take clicks, such as the toolbar's back button set by UiUtils.
 */
public abstract class BaseFragment extends CommonFragment implements View.OnClickListener {

    /**
     * The toolbar's back button returns to the previous screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            getFragmentManager().popBackStack();
        }
    }
}
