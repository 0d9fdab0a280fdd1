/*
 * Performs the lottery network calls and hands their parsed results to the attached presenter.
 * Each method builds an endpoint from TyamApp.BaseUri, sends a GET with the stored JWT through
 * VolleyHelper, and uses Gson to parse the reply into a Result wrapper. A successful Result goes
 * to the matching presenter callback, and otherwise the first error item goes to HandleError.
 * AttachPresenter must be called before any request, since every callback uses the presenter
 * field.
 */
package co.lorrelio.gerad.account.lotteries;

import android.content.Context;

import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.LotteryCodeAppModel;
import co.lorrelio.gerad.model.LotteryRewardAssignAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.StoreAppModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

class ModelLotteries implements Contract.ModelLotteryGifts {

    /**
     * Set by AttachPresenter, which the presenter calls when a view attaches.
     */
    private Contract.PresenterLotteryGifts presenter;

    @Override
    public void AttachPresenter(Contract.PresenterLotteryGifts presenter) {
        this.presenter = presenter;
    }

    @Override
    public void GetStores(Context context) {


        String url = TyamApp.BaseUri + "v1.0/lottery/getStores";
        VolleyHelper volleyHelper = new VolleyHelper();

        // The store list takes no query parameters, so null is passed where the other calls pass a
        // map.
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, null, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the nested generic type at runtime, so
                // Gson can build a Result holding a list of StoreAppModel rather than untyped
                // maps.
                TypeToken<Result<List<StoreAppModel>>> typeToken = new TypeToken<Result<List<StoreAppModel>>>() {
                };
                Result<List<StoreAppModel>> result = gson.fromJson(response.toString(), typeToken.getType());
                if (result.getIs_success()) {
                    presenter.ResponseStoresResult(result.getResult());
                } else {
                    // Only the first error item is shown. The screen is also closed, because
                    // without stores no lottery can be searched.
                    presenter.HandleError(result.getItems_errors().get(0));
                    presenter.OnBackPressed();
                }
            }

            @Override
            public void onError(String message) {

                presenter.HandleError(message);
                presenter.OnBackPressed();
            }
        });
    }

    @Override
    public void GetLotteries(Context context, int storeCode, String serial) {

        String url = TyamApp.BaseUri + "v1.0/lottery/getLotteries";
        VolleyHelper volleyHelper = new VolleyHelper();

        HashMap<String, String> params = new HashMap<>();
        // The code is sent as text. It is -1 when the presenter found no store with the chosen
        // name.
        params.put("shopCode", String.valueOf(storeCode));
        params.put("serial", serial);

        volleyHelper.GetByToken(url, TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<List<LotteryCodeAppModel>>> typeToken = new TypeToken<Result<List<LotteryCodeAppModel>>>() {
                };
                Result<List<LotteryCodeAppModel>> result = gson.fromJson(response.toString(), typeToken.getType());
                if (result.getIs_success()) {
                    presenter.ResponseLotteriesResult(result.getResult());
                } else {
                    presenter.HandleError(result.getItems_errors().get(0));
                }
            }

            @Override
            public void onError(String message) {
                presenter.HandleError(message);
            }
        });
    }

    @Override
    public void GetGift(Context context, String lotteryCode) {

        String url = TyamApp.BaseUri + "v1.0/lottery/getGift";
        VolleyHelper volleyHelper = new VolleyHelper();

        HashMap<String, String> params = new HashMap<>();
        params.put("lotteryCode", lotteryCode);

        volleyHelper.GetByToken(url, TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<LotteryRewardAssignAppModel>> typeToken = new TypeToken<Result<LotteryRewardAssignAppModel>>() {
                };
                Result<LotteryRewardAssignAppModel> result = gson.fromJson(response.toString(), typeToken.getType());
                if (result.getIs_success()) {
                    // A successful Result can still carry a gift-level error in its body. An empty
                    // or null message means the gift is valid.
                    String errorMessage = result.getResult().errorMessage;
                    if (errorMessage == null || errorMessage.isEmpty())
                        presenter.ResponseGiftResult(result.getResult());
                    else presenter.HandleError(errorMessage);
                } else {
                    presenter.HandleError(result.getItems_errors().get(0));
                }
            }

            @Override
            public void onError(String message) {
                presenter.HandleError(message);
            }
        });

    }
}
