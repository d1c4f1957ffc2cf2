/*
 * Checks CalculatorData's sums and its intellectual score. That score is the credit-weighted mean
 * of the scores, plus 0.2 per passed credit when passed credits exceed 15, otherwise minus 5 per
 * credit short of 15. Scores below 60 count as failed.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CalculatorDataTest {

    private static float intellectual(String[] scores, String[] credits) {
        return CalculatorData.getIntellectualScore(scores, credits);
    }

    @Test
    public void allPassedAddsOrTakesPointsByCredits() {
        // More than 15 credits: 1700 / 20 + 20 * 0.2.
        assertEquals(89f, intellectual(new String[]{"80", "90"}, new String[]{"10", "10"}), 1e-4);
        // At most 15: 1020 / 12 - (15 - 12) * 5; exactly 15 takes nothing.
        assertEquals(70f, intellectual(new String[]{"80", "90"}, new String[]{"6", "6"}), 1e-4);
        // 7.5 + 7.5 credits make exactly 15: 1275 / 15 = 85.
        assertEquals(85f, intellectual(new String[]{"80", "90"}, new String[]{"7.5", "7.5"}), 1e-4);
        assertEquals(0, (int) CalculatorData.sumOfNotPass(new String[]{"60", "90"}));
    }

    @Test
    public void failedCoursesCountOnlyPassedCreditsTowardsTheRule() {
        // Passed credits 16: (50 * 4 + 90 * 16) / 20 + 16 * 0.2.
        assertEquals(85.2f, intellectual(new String[]{"50", "90"}, new String[]{"4", "16"}), 1e-4);
        // Passed credits 10: (50 * 10 + 90 * 10) / 20 - (15 - 10) * 5.
        assertEquals(45f, intellectual(new String[]{"50", "90"}, new String[]{"10", "10"}), 1e-4);
        // 59.5 and 30 fail, while a score of exactly 60, as in the first test, passes.
        assertEquals(2, (int) CalculatorData.sumOfNotPass(new String[]{"59.5", "90", "30"}));
    }

    @Test
    public void sums() {
        assertEquals(7.5f, CalculatorData.sumOfCredits(new String[]{"4", "3.5"}), 0);
        assertEquals(170f, CalculatorData.sumOfScores(new String[]{"80", "90"}), 0);
    }
}
