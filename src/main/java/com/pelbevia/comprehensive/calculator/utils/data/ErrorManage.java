/*
 * Process-wide list where getCourses records, as text, the indexes of rows too short to read.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

import java.util.ArrayList;

public class ErrorManage {
    public static ArrayList<String> errorRowOfGetCourses = new ArrayList<>();
}
