/*
 * Receives an outcome: onResponse gets an untyped result, onError gets a message.
 */
package co.lorrelio.core.Network;

public interface VolleyResponseListener {
    void onResponse(Object response);

    void onError(String message);
}
