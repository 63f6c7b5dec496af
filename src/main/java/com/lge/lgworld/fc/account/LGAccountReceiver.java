/*
 * Logs the action of each broadcast it receives, under the tag LGAccountReceiver, and does nothing
 * else.
 */
package com.lge.lgworld.fc.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.lgworld.lib.util.LogUtil;

public class LGAccountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logInfo("LGAccountReceiver", intent.getAction());
    }
}
