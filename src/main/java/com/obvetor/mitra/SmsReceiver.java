/*
 * Handles incoming SMS broadcasts. It decodes each PDU in the intent and keeps only messages whose
 * displayed sender contains a fixed tag. The bodies of those messages go to the single listener
 * set through bindListener.
 */
package com.obvetor.mitra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.obvetor.mitra.Utils.DebugTools.UED_Log;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves every receiver instance, and each bindListener call replaces
     * it.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data  = intent.getExtras();

        UED_Log.printLogE("Received","SMSSSSSSSS");

        // One broadcast can carry several PDUs, and each is decoded separately.
        Object[] pdus = (Object[]) data.get("pdus");

        for(int i=0;i<pdus.length;i++){
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdus[i]);

            String sender = smsMessage.getDisplayOriginatingAddress();

            //You must check here if the sender is your provider and not another one with same text.

            if(sender.contains("DEMOSMS")) {

                String messageBody = smsMessage.getMessageBody();

                UED_Log.printLogE("Sms Received", "" + messageBody);

                // With no listener bound, this call throws; the catch prints the error, and the
                // loop moves on to the next PDU.
                try {
                    mListener.messageReceived(messageBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
