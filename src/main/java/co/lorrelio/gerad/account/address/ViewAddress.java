/*
 * Extends ViewBase with the callback PresenterAddress uses to deliver a loaded, non-empty address
 * list.
 */
package co.lorrelio.gerad.account.address;

import co.lorrelio.gerad.base.ViewBase;
import co.lorrelio.gerad.model.UserAddressesViewModel;

import java.util.List;

public interface ViewAddress extends ViewBase {
    void onAddressesRespnose(List<UserAddressesViewModel> addresses);
}
