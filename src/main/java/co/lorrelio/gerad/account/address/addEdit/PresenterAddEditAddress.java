/*
 * Talks to the server for the address form: it fetches provinces and cities by GET and saves an
 * address by posting it as JSON, both with the stored JWT token. Each response is parsed with Gson
 * into a Result wrapper. A failure flag sends the joined item errors to the view's error display,
 * and success sends the payload to the matching view callback. Requests go through volleyHelper
 * from PresenterBase, and every answer, including transport errors, reaches the fragment only
 * through the ViewAddEditAddress interface.
 */
package co.lorrelio.gerad.account.address.addEdit;

import android.content.Context;

import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.AddressViewModel;
import co.lorrelio.gerad.model.PlaceAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterAddEditAddress extends PresenterBase {

    private String TAG = "PresenterAddEditAddress";
    /**
     * Kept for the response listeners, which report back through view.
     */
    private Context context;
    private ViewAddEditAddress view;

    public PresenterAddEditAddress(Context context, ViewAddEditAddress view) {
        super(context, view);
        super.setTag(TAG);
        this.context = context;
        this.view = view;
    }

    /**
     * Requests the province list with fixed language, parent and site parameters and the stored
     * JWT token.
     */
    public void getProvinces() {
        Map<String, String> kvPair = new HashMap<>();
        kvPair.put("LanguageId", "1");
        kvPair.put("ParentRow", "1");
        kvPair.put("SelectedSiteId", "1");

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/standard/getState",
                TyamApp.JWT_Token,
                kvPair, context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the full generic type for Gson, since a plain class
                        // literal would lose the list's element type.
                        TypeToken<Result<List<PlaceAppModel>>> token = new TypeToken<Result<List<PlaceAppModel>>>(){};
                        Result<List<PlaceAppModel>> result = gson.fromJson(response.toString(), token.getType());
                        // A failure flag shows the item errors joined by Helper.breakLineStrings;
                        // success hides the progress indicator and hands the list to the view.
                        if (result.getIs_success () == false){
                            view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                        }else {
                            view.hideProgressDialog();
                            view.onProvincesResponse(result.getResult());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Transport errors reach the view as a message.
                        view.displayErrorMessage(message);
                    }
                });
    }

    /**
     * Same request and response handling as getProvinces, with the chosen stateCode sent as
     * StateId, so 23 is sent as "23".
     */
    public void getCities(int stateCode) {
        Map<String, String> kvPair = new HashMap<>();
        kvPair.put("LanguageId", "1");
        kvPair.put("StateId", stateCode + "");
        kvPair.put("SelectedSiteId", "1");
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/standard/getCity",
                TyamApp.JWT_Token,
                kvPair, context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<List<PlaceAppModel>>> token = new TypeToken<Result<List<PlaceAppModel>>>(){};
                        Result<List<PlaceAppModel>> result = gson.fromJson(response.toString(), token.getType());
                        if (result.getIs_success () == false){
                            view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                        }else {
                            view.hideProgressDialog();
                            view.onCitiesResponse(result.getResult());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.displayErrorMessage(message);
                    }
                });
    }

    /**
     * Shows progress, serializes the whole model to JSON with Gson and posts it; the server's
     * Boolean result goes to onSucceedResponse, which decides whether the save counts as done.
     */
    public void addUserAddress(AddressViewModel addressViewModel) {
        view.displayProgressDialog();
        Gson gson = new Gson();
        String json = gson.toJson(addressViewModel);

        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/account/addUserAddress",
                TyamApp.JWT_Token,
                json,
                context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<Boolean>> token = new TypeToken<Result<Boolean>>(){};
                        Result<Boolean> result = gson.fromJson(response.toString(), token.getType());
                        if (!result.getIs_success())
                            view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                        else
                            view.onSucceedResponse(result.getResult());
                    }

                    @Override
                    public void onError(String message) {
                        view.displayErrorMessage(message);
                    }
                });
    }

    /**
     * Same flow as addUserAddress but posts to the edit endpoint; here the model also carries
     * rowNo.
     */
    public void editUserAddress(AddressViewModel addressViewModel) {
        view.displayProgressDialog();
        Gson gson = new Gson();
        String json = gson.toJson(addressViewModel);

        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/account/editUserAddress",
                TyamApp.JWT_Token,
                json,
                context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<Boolean>> token = new TypeToken<Result<Boolean>>(){};
                        Result<Boolean> result = gson.fromJson(response.toString(), token.getType());
                        if (!result.getIs_success())
                            view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                        else
                            view.onSucceedResponse(result.getResult());
                    }

                    @Override
                    public void onError(String message) {
                        view.displayErrorMessage(message);
                    }
                });
    }


}
