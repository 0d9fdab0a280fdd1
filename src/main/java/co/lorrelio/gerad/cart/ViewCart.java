/*
 * The cart screen's view contract; it adds nothing to ViewBase.
 */
package co.lorrelio.gerad.cart;

import co.lorrelio.gerad.base.ViewBase;

public interface ViewCart extends ViewBase {

}
