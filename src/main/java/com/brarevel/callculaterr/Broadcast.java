package com.brarevel.callculaterr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarevel.callculaterr.Activity.ActivityTaskAttempt;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;

public class Broadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a URI such as "package:x" this yields "x", the part after the scheme.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        if(Util.isTaskInstall) {
            Util.isTaskInstall = false;
            Preference.setTimer(0);
            // The flag is cleared first so a repeated broadcast cannot report again; installTask is
            // passed before it is reset to "".
            ActivityTaskAttempt.pushData("1","",packageName,Util.installTask);
            Util.installTask= "";
        }
    }
}
