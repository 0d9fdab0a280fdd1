/*
 * Callbacks a presenter uses on its screen. In ActivityBase only displayErrorMessage has a body.
 */
package co.lorrelio.gerad.base;

public interface ViewBase {
    void onSucceedResponse(Object entity);
    void displayErrorMessage(String msg);
    void displayProgressDialog();
    void hideProgressDialog();
    void displayLoginSection();
}
