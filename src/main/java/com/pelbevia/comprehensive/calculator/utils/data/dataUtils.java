/*
 * Tests whether a whole string is a plain signed decimal.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

public class dataUtils {

    /**
     * 判断是不是数字
     */
    public static boolean isNumber(String str){

        // "-12.5" passes, while "+1", ".5" and "1." fail. A null str throws.
        return str.matches("^(-?\\d+)(\\.\\d+)?");
    }

}
