/*
 * Asks the server for a lottery draw using the stored token, then reports the outcome to the
 * attached presenter as either a result string or an error message.
 */
package co.lorrelio.gerad.home.spin;

import android.content.Context;

import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ModelSpin implements Contract.ModelSpin {

    /**
     * Set by AttachPresenter. The request callbacks call into it, so attaching must come before
     * GetLotteryResult.
     */
    private Contract.PresenterSpin presenter;

    @Override
    public void AttachPresenter(Contract.PresenterSpin presenter) {
        this.presenter = presenter;
    }

    @Override
    public void GetLotteryResult(Context context) {
        VolleyHelper volleyHelper = new VolleyHelper();
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/account/doLottery", TyamApp.JWT_Token, null, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic argument that a plain class literal
                // would lose to erasure, so the JSON parses as Result<String>.
                Type type = new TypeToken<Result<String>>() {
                }.getType();
                Result<String> result = gson.fromJson(response.toString(), type);
                if (result.getIs_success()) {
                    presenter.ResponseLotteryResult(result.getResult());
                } else {
                    // Only the first entry of the error list is passed on; an empty list passes
                    // null, which the view shows as its generic error.
                    presenter.HandleError(result.getItems_errors().isEmpty() ? null : result.getItems_errors().get(0));
                }
            }

            @Override
            public void onError(String message) {
                // Network failures pass the listener's message through unchanged. The view
                // replaces it with its own text if it is null or empty.
                presenter.HandleError(message);
            }
        });
    }
}
