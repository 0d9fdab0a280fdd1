/*
 * Loads and deletes the signed-in user's addresses through the volleyHelper inherited from
 * PresenterBase, sending the stored JWT with each GetByToken call. Each response is parsed by Gson
 * into a Result wrapper and reported back through ViewAddress as a list, a hidden overlay, or an
 * error message.
 */
package co.lorrelio.gerad.account.address;

import android.content.Context;

import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.UserAddressesViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterAddress extends PresenterBase {


    private ViewAddress view;
    private Context context;
    private String TAG = "PresenterAddress";

    public PresenterAddress(Context myContext, ViewAddress view) {
        super(myContext, view);
        super.setTag(TAG);

        context = myContext;
        this.view = view;

    }

    /**
     * Get user's addresses from server
     */
    public void getUserAddresses() {
        // The overlay goes up before the request; each response path later ends in either
        // hideProgressDialog or displayErrorMessage.
        view.displayProgressDialog();
        super.volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/account/getUserAddresses", TyamApp.JWT_Token,
                null, context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object jsonResponse) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds UserAddressesViewModel objects instead of untyped maps.
                        TypeToken<Result<List<UserAddressesViewModel>>> token =
                                new TypeToken<Result<List<UserAddressesViewModel>>>() {
                                };
                        Result<List<UserAddressesViewModel>> result = gson.fromJson(jsonResponse.toString(),
                                token.getType());
                        if (result.getIs_success()) {
                            List<UserAddressesViewModel> addresses = result.getResult();
                            // An empty list is reported as the empty_address error and never
                            // reaches onAddressesRespnose, so any previously shown adapter stays
                            // in place.
                            if (!addresses.isEmpty()) {
                                view.hideProgressDialog();
                                view.onAddressesRespnose(addresses);
                            } else {
                                view.displayErrorMessage(context.getResources().getString(R.string.empty_address));
                            }
                        } else {
                            // The server's item errors are combined by Helper.breakLineStrings
                            // into one message for the error text.
                            view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.displayErrorMessage(message);
                    }
                });
    }

    /**
     * No overlay is shown for a delete, but a successful reply still calls hideProgressDialog.
     */
    public void deleteUserAddress(int id) {
        Map<String, String> params = new HashMap<>();
        // The row number is sent as a string parameter, so rowNo 12 becomes "Id" = "12".
        params.put("Id", "" + id);

        super.volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/account/deleteUserAddress", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object jsonResponse) {
                Gson gson = new Gson();
                TypeToken<Result<Boolean>> token =
                        new TypeToken<Result<Boolean>>() {
                        };
                Result<Boolean> result =
                        gson.fromJson(jsonResponse.toString(), token.getType());
                if (result.getIs_success()) {
                    view.hideProgressDialog();
                } else {
                    view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                }
            }

            @Override
            public void onError(String message) {
                view.displayErrorMessage(message);
            }
        });
    }
}
