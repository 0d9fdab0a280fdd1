/*
 * Fetches the data the shop details screen needs from the backend and reports it to a
 * ViewShopDetails. The methods fetch province and city lists, check total stock for a set of
 * products, and save a factor. Each method sends one request through the inherited volleyHelper
 * with TyamApp.JWT_Token and parses the reply with Gson into a Result wrapper. When is_success is
 * true, the payload goes to one view callback; otherwise the server's item errors go to
 * displayErrorMessage. Transport failures arrive in onError and go to displayErrorMessage as well,
 * and nothing is cached between calls.
 */
package co.lorrelio.gerad.cart.shopDetails;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.FactorParametersViewModel;
import co.lorrelio.gerad.model.PlaceAppModel;
import co.lorrelio.gerad.model.ProductMojodiAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterShopDetails extends PresenterBase {

    MyClass mClass = new MyClass();
    private Context context;
    private final ViewShopDetails view;

    private String TAG = getClass().getName();

    public PresenterShopDetails(Context context, ViewShopDetails view) {
        super(context, view);
        this.context = context;
        this.view = view;
        super.setTag(TAG);
    }


    public void getProvinces() {
        Map<String, String> params = new HashMap();
        params.put("LanguageId", "1");
        params.put("ParentRow", "1");
        params.put("SelectedSiteId", "1");

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/standard/getState", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // PlaceAppModel elements instead of generic maps and the unchecked cast on the
                // list below holds.
                Type type = new TypeToken<Result<List<PlaceAppModel>>>() {}.getType();
                Result res = gson.fromJson(response.toString(), type);
                if (res.getIs_success()) {
                    // The progress dialog is hidden only in this branch; the error branches call
                    // displayErrorMessage alone.
                    view.hideProgressDialog();
                    List<PlaceAppModel> list = (List<PlaceAppModel>) res.getResult();
                    view.onProvincesResponse(list);
                }
                else {
                    view.displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                }

            }

            @Override
            public void onError(String message) {

                view.displayErrorMessage(message);
            }
        });

    }
    /**
     * Follows the same flow as getProvinces against getCity, with the state's id sent in string
     * form (12 becomes "12"); the results go to onCitiesResponse.
     */
    public void getCities(int stateID) {

        Map<String, String> params = new HashMap();
        params.put("LanguageId", "1");
        params.put("StateId", stateID+"");
        params.put("SelectedSiteId", "1");

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/standard/getCity", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<Result<List<PlaceAppModel>>>() {}.getType();
                Result res = gson.fromJson(response.toString(), type);
                if (res.getIs_success()) {
                    view.hideProgressDialog();
                    List<PlaceAppModel> list = (List<PlaceAppModel>) res.getResult();
                    view.onCitiesResponse(list);
                }
                else {
                    view.displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                }
            }

            @Override
            public void onError(String message) {
                view.displayErrorMessage(message);
            }
        });
    }



    /**
     * Posts the product ids as a JSON array, e.g. [3, 7, 12], and passes the returned stock list
     * to onTotalMojodiResponse along with fpv. fpv is not sent; it is only carried through so the
     * view gets back the factor parameters it asked about. No progress dialog is hidden here.
     */
    public void checkTotalInventory(List<Integer> productIds, FactorParametersViewModel fpv) {

        Gson gson = new Gson();
        String json = gson.toJson(productIds);

        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/product/getTotalMojodi", TyamApp.JWT_Token, json, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<Result<List<ProductMojodiAppModel>>>() {}.getType();
                Result res = gson.fromJson(response.toString(), type);
                if (res.getIs_success()) {
                    List<ProductMojodiAppModel> list = (List<ProductMojodiAppModel>) res.getResult();
                    view.onTotalMojodiResponse(list, fpv);
                }
                else {
                    view.displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                }

            }

            @Override
            public void onError(String message) {

                view.displayErrorMessage(message);
            }
        });

    }


    /**
     * Posts the whole factor as JSON and expects a Result<Integer> whose payload is the tracking
     * code.
     */
    public void saveFactor(FactorParametersViewModel factorParameters) {

        Gson gson = new Gson();
        String json = gson.toJson(factorParameters);

        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/factor/saveFactor", TyamApp.JWT_Token, json, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                Type type = new TypeToken<Result<Integer>>() {}.getType();
                Result res = gson.fromJson(response.toString(), type);

                if (res.getIs_success()) {
                    // The payload is unboxed from Integer. A value of -1 is treated as a failed
                    // save even though is_success is true, so a fixed error text is shown instead
                    // of calling onSaveFactorResponse.
                    int trackingCode = (int) res.getResult();
                    if (trackingCode == -1) {
                        view.displayErrorMessage("عدم موفقیت در ثبت خرید "+"لطفا دوباره تلاش نمایید.");
                    }
                    else {
                        view.onSaveFactorResponse(trackingCode);
                    }

                }
                else {
                    view.displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                }


            }

            @Override
            public void onError(String message) {
                view.displayErrorMessage(message);
            }
        });
    }


}
