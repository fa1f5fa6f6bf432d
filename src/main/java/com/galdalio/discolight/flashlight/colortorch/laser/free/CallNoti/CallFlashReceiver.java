/*
 * Starts the blinking call service when the phone rings and stops it when the call is answered or
 * ends, but only while call notifications are switched on in the stored preferences.
 */
package com.galdalio.discolight.flashlight.colortorch.laser.free.CallNoti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galdalio.discolight.flashlight.colortorch.laser.free.Utlis.PereferencesUtlis;

public class CallFlashReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        PereferencesUtlis pereferencesUtlis = new PereferencesUtlis(context);

        if (pereferencesUtlis.getIsNotiEnabled()) {
            // Outgoing-call broadcasts are skipped; any other action is treated as a phone-state
            // change and must carry the EXTRA_STATE extra.
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                // Idle and off-hook both stop the service, so the flash blinks only while ringing;
                // stopping a service that is not running does nothing.
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    context.stopService(new Intent(context, LEDNotiService.class));

                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    context.stopService(new Intent(context, LEDNotiService.class));
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    context.startService(new Intent(context, LEDNotiService.class));


                }


            }
        }
    }

}
