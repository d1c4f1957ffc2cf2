/*
 * Rebuilds the parsed sheet from SharedPreferences. Each array getter reads its own preferences
 * file but takes its size from the shared count, so all three arrays have the same length and
 * index i in each belongs to the same course. getScoresFromDiskFloat builds on the string getter.
 */
package com.pelbevia.comprehensive.calculator.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads back the arrays SecondFragment saved after a parse: keys "0" to "n-1" of the
 * "array_courses", "array_scores" and "array_credits" preferences, where n is
 * "array_scores_length" in "student_info".
 */
public class GetDataFromDisk {

    /**
     * A count of 0 and a count that was never written both mean there is no data.
     */
    public static boolean isHaveDataOnDisk(Context context) {
        return getLength(context) > 0;
    }

    public static String[] getCoursesFromDisk(Context context) {
        return getStringArray(context, "array_courses");
    }

    public static String[] getScoresFromDisk(Context context) {
        return getStringArray(context, "array_scores");
    }

    public static String[] getCreditsFromDisk(Context context) {
        return getStringArray(context, "array_credits");
    }

    public static Float[] getScoresFromDiskFloat(Context context) {
        String[] scores = getScoresFromDisk(context);
        Float[] scoresFloat = new Float[scores.length];
        for (int i = 0; i < scores.length; i++) {
            // Float.parseFloat throws NumberFormatException on a non-numeric score, including the
            // "" that a missing key gives.
            scoresFloat[i] = Float.parseFloat(scores[i]);
        }
        return scoresFloat;
    }

    private static int getLength(Context context) {
        return context.getSharedPreferences("student_info", Context.MODE_PRIVATE)
                .getInt("array_scores_length", 0);
    }

    private static String[] getStringArray(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The count is read again for each array; when it is 0 the result is an empty array.
        String[] array = new String[getLength(context)];
        for (int i = 0; i < array.length; i++) {
            // A missing key gives "" rather than null, so no element is ever null.
            array[i] = preferences.getString(String.valueOf(i), "");
        }
        return array;
    }
}
