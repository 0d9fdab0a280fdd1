/*
 * Sends the favorites requests with volleyHelper from PresenterBase, each as a GET with the JWT
 * token and a parameter map. Results are reported to a ViewFavorites. A fetch parses the JSON with
 * Gson into a Result wrapper and hands over the list or the joined item errors. The single and
 * all-item deletes read the user id from shared preferences and only check whether the request
 * failed.
 */
package co.lorrelio.gerad.account.favorites;

import android.content.Context;

import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterFavorites extends PresenterBase {
    private ViewFavorites view;
    private Context context;
    private final String TAG = "PresenterFavorites";


    PresenterFavorites(Context context, ViewFavorites view) {
        super(context, view);
        super.setTag(TAG);
        this.view = view;
        this.context = context;
    }

    public void getUserFavorites(boolean showProgress) {
        if (showProgress)
            view.displayProgressDialog();
        // Any earlier error text is cleared before the new request, so it is not left over the new
        // result.
        view.hideErrorMessage();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("LanguageId", "1");
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/product/getUserFavoritesApp", TyamApp.JWT_Token, hashMap, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the nested generic type, which Gson needs to build
                // ProductBoxAppModel objects and not untyped maps.
                Type type = new TypeToken<Result<List<ProductBoxAppModel>>>() {
                }.getType();
                Result<List<ProductBoxAppModel>> result = gson.fromJson(response.toString(), type);
                // When getIs_success is false, the server's item errors go through
                // Helper.breakLineStrings into one message.
                if (result.getIs_success()) {
                    List<ProductBoxAppModel> favorites = result.getResult();
                    // The loading dialog is closed before the list is shown. The failure branch
                    // relies on displayErrorMessage to close it instead.
                    view.hideProgressDialog();
                    view.onFavoritesResponse(favorites);

                } else
                    view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
            }

            @Override
            public void onError(String errorMessage) {
                view.displayErrorMessage(errorMessage);
            }
        });
    }

    public void removeFromFavorites(final int productCode) {
        String userId = SharedPrefrence.getStringPref(context, "User_id");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ProductCode", productCode + "");
        hashMap.put("LanguageId", "1");
        hashMap.put("UserCode", userId);
        hashMap.put("SelectedSiteId", "2");
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/product/deleteFavoriteProducts",TyamApp.JWT_Token, hashMap, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The view is told of a removal on success, and shown the message on an error.
                view.onRemoveFavorite(productCode);
            }

            @Override
            public void onError(String errorMessage) {
                view.displayErrorMessage(errorMessage);
            }
        });
    }
    public void removeAllFavorites() {
        String userId = SharedPrefrence.getStringPref(context, "User_id");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("LanguageId", "1");
        hashMap.put("UserCode", userId);
        hashMap.put("SelectedSiteId", "2");
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/product/deleteAllFavoriteProducts",TyamApp.JWT_Token, hashMap, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The response body is not parsed. The host is told first, then the fragment gets
                // a new empty list, which resets the adapter and shows the empty-state text.
                view.onRemoveAllFavorites();
                List<ProductBoxAppModel> emptyList = new ArrayList<>();
                view.onFavoritesResponse(emptyList);
            }

            @Override
            public void onError(String errorMessage) {
                view.displayErrorMessage(errorMessage);
            }
        });
    }
}
