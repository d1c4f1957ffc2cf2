package com.pelbevia.comprehensive.calculator.utils.view;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFonts {
    private static Typeface typeface;
    /**
     * 设置自定义字体
     * @param context 上下文
     * @param pathName 字体路径
     * @return 字体
     */
    public static Typeface setFont(Context context , String pathName){
// The face is cached on the first call, and later calls return it whatever pathName they pass.
if (typeface == null){
    typeface = Typeface.createFromAsset(context.getAssets(),"fonts/"+ pathName);
}return typeface;
    }
}
