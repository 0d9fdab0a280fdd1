/*
 * Sends the product-details screen's requests to the server and routes the parsed answers to
 * ViewProductDetails. Each method builds a string parameter map and calls the inherited
 * volleyHelper.GetByToken with the app's JWT token. In the asynchronous callback, it parses the
 * response with Gson into Result<T> and branches on its success flag. getProductDetails chains
 * getSizeGuide after a successful load, and the progress dialog is hidden only in the size-guide
 * callbacks. The favorite and phone-consult calls read the user code from the "User_id" preference
 * and report success as a text message through displayErrorMessage.
 */
package co.lorrelio.gerad.category.productDetails;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.ProductDetailsAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class PresenterProductDetails extends PresenterBase {

    MyClass mClass = new MyClass();

    private final ViewProductDetails view;
    private Context context;
    private String TAG = "PresenterProductDetails";

    public PresenterProductDetails(Context context, ViewProductDetails _view) {
        super(context, _view);
        this.context = context;
        this.view = _view;
        // Gives the base presenter this class's tag.
        super.setTag(TAG);
    }

    /**
     * Method for load product details application
     */
    public void getProductDetails(final int productCode) {

        // The stored user id travels as the UserCode parameter, so details are requested on behalf
        // of the signed-in user.
        String userCode = SharedPrefrence.getStringPref(context, "User_id");

        Map<String, String> map = new HashMap<>();
        // The map holds only strings, so the int code is concatenated with an empty string to
        // convert it.
        map.put("Procode", productCode + "");
        map.put("LanguageId", "1");
        map.put("UserCode", userCode);

        String url = TyamApp.BaseUri + "v1.0/product/getProductDetailsApp";
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                // builds a Result holding a ProductDetailsAppModel rather than an untyped map.
                TypeToken<Result<ProductDetailsAppModel>> token = new TypeToken<Result<ProductDetailsAppModel>>(){};
                Result<ProductDetailsAppModel> result = gson.fromJson(response.toString(), token.getType());

                // The size guide is requested only after the details succeed, so the view always
                // receives details before the size guide. On failure the chain stops, and the
                // server's item errors, passed through Helper.breakLineStrings, are shown.
                if(result.getIs_success()){
                    view.onSucceedResponse(result.getResult());
                    getSizeGuide(productCode);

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

    /**
     * Method for load sizeGuide
     * @param productCode Product code
     */
    private void getSizeGuide(final int productCode) {

        Map<String, String> map = new HashMap<>();
        map.put("ProductCode", productCode + "");

        String url = TyamApp.BaseUri + "v1.0/product/getChartSize";
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<String>> token = new TypeToken<Result<String>>(){};
                Result<String> result = gson.fromJson(response.toString(), token.getType());
                // Every outcome here hides the progress dialog: success, an unsuccessful result,
                // and the error callback. Only on success is the size-guide string handed to the
                // view.
                if(result.getIs_success()){
                    view.hideProgressDialog();
                    view.onSizeGuideResponse(result.getResult());

                } else {
                    view.hideProgressDialog();
                }

            }

            @Override
            public void onError(String message) {
                view.hideProgressDialog();
            }
        });



    }

    /**
     * Method check Inventory product
     * @param productCode product code
     */
    public void checkInventory(final int productCode){

        Map<String, String> map = new HashMap<>();
        map.put("Procode", productCode + "");
        // The site id is a fixed value sent with every inventory request.
        map.put("SelectedSiteId", "2");

        String url = TyamApp.BaseUri + "v1.0/product/getMojodi";
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<Integer>> token = new TypeToken<Result<Integer>>(){};
                Result<Integer> result = gson.fromJson(response.toString(), token.getType());

                if(result.getIs_success()){
                    // Passes the server's integer result straight to the view as the inventory
                    // value.
                    view.onCheckInventory(result.getResult());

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

    public void addToFavorites(final int productCode) {
        String userCode = SharedPrefrence.getStringPref(context, "User_id");

        Map<String, String> map = new HashMap<>();
        map.put("ProductCode", productCode + "");
        map.put("LanguageId", "1");
        map.put("UserCode", userCode);
        map.put("SelectedSiteId", "2");

        String url = TyamApp.BaseUri + "v1.0/product/saveFavoriteProducts";
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<Integer>> token = new TypeToken<Result<Integer>>(){};
                Result<Integer> result = gson.fromJson(response.toString(), token.getType());

                // Adding counts as done only when the success flag is set and the returned integer
                // equals 0. Any other result, or a failed flag, gives the user no message and no
                // favorite-state change.
                if(result.getIs_success() && result.getResult() == 0){
                    // The confirmation text goes through the same displayErrorMessage channel used
                    // for errors.
                    view.displayErrorMessage("به لیست علاقه مندی ها اضافه شد.");
                    view.onFavoriteChanged();
                }
            }

            @Override
            public void onError(String message) {
                view.displayErrorMessage(message);
            }
        });

    }

    public void removeFromFavorites(final int productCode) {
        String userCode = SharedPrefrence.getStringPref(context, "User_id");

        Map<String, String> map = new HashMap<>();
        map.put("ProductCode", productCode + "");
        map.put("LanguageId", "1");
        map.put("UserCode", userCode);
        map.put("SelectedSiteId", "2");

        String url = TyamApp.BaseUri + "v1.0/product/deleteFavoriteProducts";
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<Integer>> token = new TypeToken<Result<Integer>>(){};
                Result<Integer> result = gson.fromJson(response.toString(), token.getType());

                // Unlike adding, removal needs only the success flag. The returned integer is
                // ignored.
                if(result.getIs_success()){
                    view.displayErrorMessage("از لیست علاقه مندی ها حذف شد.");
                    view.onFavoriteChanged();
                }

            }

            @Override
            public void onError(String message) {
                view.displayErrorMessage(message);
            }
        });

    }

    /**
     * The phone number is sent unchanged with the product and user codes. Success shows a
     * confirmation, an unsuccessful result shows nothing, and only transport errors show a
     * message.
     */
    public void savePhoneConsult(String phoneNumber, final int productCode) {

        String userCode = SharedPrefrence.getStringPref(context, "User_id");

        Map<String, String> map = new HashMap<>();
        map.put("PhoneNumber", phoneNumber);
        map.put("ProductCode", productCode + "");
        map.put("UserCode", userCode);

        String url = TyamApp.BaseUri + "v1.0/product/savePhoneConsult";
        volleyHelper.GetByToken(url, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {

                Gson gson = new Gson();
                TypeToken<Result<Integer>> token = new TypeToken<Result<Integer>>(){};
                Result<Integer> result = gson.fromJson(response.toString(), token.getType());

                if(result.getIs_success()){
                    view.displayErrorMessage("مشاوره  تلفنی با موفقیت ثبت شد.");
                }

            }

            @Override
            public void onError(String message) {
                view.displayErrorMessage(message);
            }
        });

    }
}
