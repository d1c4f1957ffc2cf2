package com.pelbevia.comprehensive.calculator;

import android.widget.TextView;
import com.pelbevia.comprehensive.calculator.activity.ComprehensiveCalculator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ComprehensiveCalculator a = Robolectric.buildActivity(ComprehensiveCalculator.class).setup().get();
        assertEquals("综合测评计算器", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
