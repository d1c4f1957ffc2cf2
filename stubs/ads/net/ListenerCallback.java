package ads.net;

import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the handler callback that passes the loaded ad manager's messages to the
 * listeners held by AdManager2. No ad service sends any here, so it handles none.
 */
public class ListenerCallback implements Handler.Callback {

    public ListenerCallback(AdManager2 adManager) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
