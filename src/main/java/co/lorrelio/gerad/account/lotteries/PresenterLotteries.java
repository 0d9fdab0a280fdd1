/*
 * Sits between the lottery screen and the network model. Requests from the view are checked and
 * passed to the model, and model results are passed back to the view. The store list from
 * GetStores is kept so that a store name chosen in the UI can be mapped back to its numeric code
 * in GetLotteries. AttachView must run before any request, since it also links the model back to
 * this presenter.
 */
package co.lorrelio.gerad.account.lotteries;

import android.content.Context;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.LotteryCodeAppModel;
import co.lorrelio.gerad.model.LotteryRewardAssignAppModel;
import co.lorrelio.gerad.model.StoreAppModel;

import java.util.ArrayList;
import java.util.List;

class PresenterLotteries implements Contract.PresenterLotteryGifts {

    private Contract.ViewLotteryGifts view;
    private Contract.ModelLotteryGifts model;
    /**
     * Null until the first store result arrives, and read by GetLotteries to find a shop code.
     */
    private List<StoreAppModel> storesList;

    PresenterLotteries() {
        model = new ModelLotteries();

    }

    @Override
    public void AttachView(Contract.ViewLotteryGifts view) {

        this.view = view;
        model.AttachPresenter(this);
    }

    @Override
    public void ResponseLotteriesResult(List<LotteryCodeAppModel> items) {
        view.ResponseLotteriesResult(items);
    }

    @Override
    public void HandleError(String message) {

        view.HandleError(message);
    }


    @Override
    public void GetStores(Context context) {
        model.GetStores(context);
    }

    @Override
    public void ResponseStoresResult(List<StoreAppModel> stores) {

        storesList = stores;
        List<String> namesList = new ArrayList<>();
        // The view only receives names, in server order, so the spinner choice can be matched back
        // through storesList.
        for (StoreAppModel store : stores) {
            namesList.add(store.shopName);
        }
        view.ResponseStoresResult(namesList);
    }

    @Override
    public void GetLotteries(Context context, String storeName, String serial) {

        // Store is checked before serial, so with both missing only the store message appears.
        if (storeName.isEmpty()) {
            view.HandleError("لطفا فروشگاه را انتخاب کنید.");
        } else if (serial == null || serial.isEmpty()) {
            view.HandleError("لطفا سریال قرعه کشی را وارد کنید.");
        } else {
            // The loop does not stop at the first match. With duplicate names the last matching
            // store's code wins, and with no match -1 is sent.
            int storeCode = -1;
            for (StoreAppModel store : storesList) {
                if (store.shopName.equals(storeName))
                    storeCode = store.shopCode;
            }
            model.GetLotteries(context, storeCode, serial);
        }
    }

    @Override
    public void GetGift(Context context, LotteryCodeAppModel item) {
        // Only the lottery code is sent. The model's result returns through ResponseGiftResult.
        model.GetGift(context, item.lotteryCode);
    }

    @Override
    public void ResponseGiftResult(LotteryRewardAssignAppModel item) {
        view.ResponseGiftResult(item);
    }

    @Override
    public void OnBackPressed() {
        view.OnBackPressed();
    }
}
