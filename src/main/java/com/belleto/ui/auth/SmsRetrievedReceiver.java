/*
 * Narrows the SMS Retriever broadcast to a successful result that carries a message, and forwards
 * the whole message text (not a parsed code) to receivers in this package.
 */
package com.belleto.ui.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever's result and passes the message text on inside the app as
 * "com.belleto.SmsReceived" with extra "code", which the verification screens listen for.
 */
public class SmsRetrievedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        // A timeout or any other non-success status, a missing status or a missing message ends
        // here without a broadcast, so listeners only hear of messages actually received.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS || message == null) {
            return;
        }
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent("com.belleto.SmsReceived")
                .setPackage(context.getPackageName())
                .putExtra("code", message));
    }
}
