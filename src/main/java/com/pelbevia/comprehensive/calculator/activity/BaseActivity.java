package com.pelbevia.comprehensive.calculator.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's activities: an AppCompatActivity that takes the clicks of its own views.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
}
