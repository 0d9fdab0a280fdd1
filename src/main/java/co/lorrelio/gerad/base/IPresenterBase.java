/*
 * Declares the single call that ActivityBase makes on back navigation.
 */
package co.lorrelio.gerad.base;

public interface IPresenterBase {
  void cancelNetworkOperations();
}
