package com.pelbevia.comprehensive.calculator.utils.tencent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class QQ {

    /**
     * Opens QQ's chat with the given QQ number. QQ must be installed.
     */
    public static void openQQFriend(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        context.startActivity(intent);
    }
}
