/*
 * Implements the four callbacks of Contract.ViewMain that PresenterMain forwards model results to:
 * a refreshed token, a user-info success flag, a notification message, and product prices together
 * with the cart map keyed by int.
 */
package co.lorrelio.gerad.main;

import android.util.SparseArray;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import java.util.List;

public class ViewMain  implements Contract.ViewMain {

    @Override
    public void getRefreshToken(JwtToken jwtToken) {

    }

    @Override
    public void ResponseLoadUserInfo(Boolean isSuccess) {

    }
    @Override
    public void ResponseGetNotification(Message message) {

    }

    @Override
    public void onProductPricesResponse(boolean isSuccess, List<ProductBoxAppModel> productBoxAppModels, SparseArray<CartProductAppModel> cartProductAppModelSparseArray) {

    }
}
