package com.sm.golfmaster;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the MainActivity work posted with the codes 102 to 110 (myHandler takes the others).
 */
public class MessageHandler extends Handler {
    private final MainActivity activity;

    public MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every exception is caught and printed, as in MyHandler, so a malformed string from the
        // game cannot crash the app.
        try {
            switch (msg.what) {
                case 102:
                    activity.FacebookLink();
                    break;
                case 103:
                    activity.Callback_FacebookLink((String) msg.obj);
                    break;
                case 104:
                    activity.notifyMsg((String) msg.obj);
                    break;
                case 105:
                    activity.CancelNotify((Integer) msg.obj);
                    break;
                case 106:
                    activity.flurryLogEvent((String) msg.obj);
                    break;
                case 107:
                    activity.flurryLogEventMap((String) msg.obj);
                    break;
                case 110:
                    activity.ShowHelp();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
