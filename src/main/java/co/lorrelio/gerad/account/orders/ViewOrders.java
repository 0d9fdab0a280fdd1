/*
 * Adds to ViewBase the callback through which PresenterOrders delivers a non-empty order list to
 * the screen.
 */
package co.lorrelio.gerad.account.orders;

import co.lorrelio.gerad.base.ViewBase;
import co.lorrelio.gerad.model.CustomerOrdersAppModel;

import java.util.List;

public interface ViewOrders extends ViewBase {

    void onOrdersRespnose(List<CustomerOrdersAppModel> orderList);
}
