/*
 * Stand-in for Firebase Instance ID, which needs Google's servers and Play services: the device's
 * push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
