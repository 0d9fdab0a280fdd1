/*
 * Receives a database result as an Object, or an error message.
 */
package co.lorrelio.core.Database;

public interface DBResponseListener {
    void onResponse(Object response);

    void onError(String error);
}
