/*
 * Stand-in for smsverifycatcher (com.stfalcon:smsverifycatcher), which no registry here serves.
 * Between onStart and onStop it listens for received SMS and hands the text of each one from an
 * allowed sender (all senders when no filter is set) to the listener.
 */
package com.stfalcon.smsverifycatcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.HashSet;
import java.util.Set;

public class SmsVerifyCatcher {

    private final Activity activity;
    private final OnSmsCatchListener<String> listener;
    private final Set<String> senders = new HashSet<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (parts == null || parts.length == 0) return;
            String sender = parts[0].getOriginatingAddress();
            if (!senders.isEmpty() && !senders.contains(sender)) return;
            StringBuilder text = new StringBuilder();
            for (SmsMessage part : parts) text.append(part.getMessageBody());
            listener.onSmsCatch(text.toString());
        }
    };

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Adds a sender whose messages are caught.
     */
    public void setPhoneNumberFilter(String phoneNumber) {
        senders.add(phoneNumber);
    }

    public void onStart() {
        activity.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void onStop() {
        activity.unregisterReceiver(receiver);
    }
}
