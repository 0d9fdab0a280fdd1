/*
 * Serves PresenterMain's requests for the main screen and answers each one through the attached
 * presenter, so AttachPresenter must be called before any request. Token refresh and product
 * pricing go over the network through VolleyHelper and answer in its callbacks, while sign-in
 * state and notifications are answered at once.
 */
package co.lorrelio.gerad.main;

import android.content.Context;
import android.util.SparseArray;

import co.lorrelio.core.Framework;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.InputProcodesAppModel;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

public class ModelMain implements Contract.ModelMain {

    Contract.PresenterMain presenter;

    @Override
    public void AttachPresenter(Contract.PresenterMain presenterMain) {
        presenter = presenterMain;
    }


    /**
     * Sends the token held in TyamApp.JWT_Token to the refresh endpoint; the parsed reply replaces
     * that shared token, so later requests use it, and is then passed to the presenter.
     */
    @Override
    public void RefreshToken(Context context, JwtToken jwtToken) {
        new VolleyHelper().RefreshToken(TyamApp.BaseUri, TyamApp.JWT_Token, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<JwtToken> token = new TypeToken<JwtToken>() {
                };
                TyamApp.JWT_Token = gson.fromJson(response.toString(), token.getType());
                presenter.getRefreshToken(TyamApp.JWT_Token);
            }

            @Override
            public void onError(String message) {
                // Failures reach the presenter with an empty message text.
                presenter.handelError("");

            }
        });
    }

    @Override
    public void RequestLoadUserInfo(Context context) {
        // A user counts as signed in when the stored Username decrypts to a string longer than two
        // characters; e.g. "ab" gives false and "abc" gives true.
        String userName = Framework.Decrypt(SharedPrefrence.getStringPref(context, "Username"), TyamApp.Encryptionkey);
        Boolean signed = false;
        if (userName != null && userName.length() > 2)
            signed = true;
        presenter.ResponseLoadUserInfo(signed);
    }

    /**
     * Passes the message, null included, straight to the presenter.
     */
    @Override
    public void RequestGetNotification(Context context, Message message) {
        if (message != null) {
            presenter.ResponseGetNotification(message);
        } else {
            presenter.ResponseGetNotification(null);
        }

    }

    /**
     * Posts the product codes with languageId 1 and reports through onProductPricesResponse;
     * cartItemsMap is handed back unchanged in every case so the view can match fresh prices to
     * cart items.
     */
    @Override
    public void getProductPrices(List<Integer> procodes, SparseArray<CartProductAppModel> cartItemsMap, Context context, JwtToken token) {
        Gson gson = new Gson();
        InputProcodesAppModel inputProcodesAppModel = new InputProcodesAppModel();
        inputProcodesAppModel.procodes = procodes;
        inputProcodesAppModel.languageId = 1;
        String jsonBody = gson.toJson(inputProcodesAppModel);

        new VolleyHelper().PostJsonByToken(TyamApp.BaseUri + "v1.0/product/getProductsPricesApp", token, jsonBody, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<Result<List<ProductBoxAppModel>>> res = new TypeToken<Result<List<ProductBoxAppModel>>>() {
                };
                Result<List<ProductBoxAppModel>> result = gson.fromJson(response.toString(), res.getType());
                if (result.getIs_success()) {
                    List<ProductBoxAppModel> products = result.getResult();
                    presenter.onProductPricesResponse(true, products, cartItemsMap);
                } else {
                    // An unsuccessful result and a network error both report false with an empty
                    // list.
                    presenter.onProductPricesResponse(false, Collections.emptyList(), cartItemsMap);
                }


            }

            @Override
            public void onError(String message) {
                presenter.onProductPricesResponse(false, Collections.emptyList(), cartItemsMap);
            }
        });
    }
}
