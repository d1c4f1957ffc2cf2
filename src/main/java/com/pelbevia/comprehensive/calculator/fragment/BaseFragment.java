package com.pelbevia.comprehensive.calculator.fragment;

import android.view.View;

/**
 * Base of the screens that take clicks, such as the toolbar's back button set by UiUtils.
 */
public abstract class BaseFragment extends CommonFragment implements View.OnClickListener {
}
