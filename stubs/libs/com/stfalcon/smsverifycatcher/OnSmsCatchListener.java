/*
 * Stand-in for smsverifycatcher (com.stfalcon:smsverifycatcher), which no registry here serves:
 * receives the text of an SMS caught by SmsVerifyCatcher.
 */
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(T message);
}
