/*
 * Builds and sends the account screen's server requests and hands each outcome back to the
 * attached presenter. Network calls go through VolleyHelper, and Gson parses each reply into a
 * Result or a JwtToken. Each outcome is reported through a presenter Response method or through
 * handelError. The menu list and the stored credentials come from resources and SharedPrefrence
 * instead of the network, and that step answers synchronously. AttachPresenter must run before any
 * request, since every callback calls the presenter field.
 */
package co.lorrelio.gerad.account.accountSigned;

import android.content.Context;
import android.util.Log;

import co.lorrelio.core.Framework;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.account.Data;
import co.lorrelio.gerad.model.ChangePasswordAppModel;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelAccountSigned implements Contract.ModelFragmentAccount {
    /**
     * Set by AttachPresenter; each success and error callback calls it.
     */
    Contract.PresenterFragmentAccount presenter;
    /**
     * Holds the path segment chosen by the most recent RequestOnClickList call.
     */
    String route = "";

    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccount thePresenter) {
        presenter = thePresenter;
    }

    @Override
    public void RequestUserInfo(Context context) {
        HashMap<String, String> map = new HashMap();

        VolleyHelper volleyHelper = new VolleyHelper();
        // GET with an empty parameter map. Only the payload inside the Result envelope is
        // forwarded to the presenter.
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/account/findUserProfileById", TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                Type t = new TypeToken<Result<CustomerProfileViewModel>>() {}.getType();
                Result<CustomerProfileViewModel> result = gson.fromJson(response.toString(), t);

                presenter.ResponseUserInfo(result.getResult());
            }

            @Override
            public void onError(String err) {
                presenter.handelError(err);
            }
        });
    }

    @Override
    public void RequestLoadUserInfo(Context context, CustomerProfileViewModel customerProfileViewModel) {
        // The rows appear in the order they are added here. Their ids drive both the fragment's
        // click routing and the route choice in RequestOnClickList.
        List<Data> listData = new ArrayList<>();
        listData.add(new Data(101, "مشاهده سوابق", context.getResources().getDrawable(R.drawable.ic_history)));
        listData.add(new Data(104, "رمز عبور باشگاه مشتریان", context.getResources().getDrawable(R.drawable.ic_unlock)));
        listData.add(new Data(105, "نوع کارت باشگاه مشتریان", context.getResources().getDrawable(R.drawable.ic_id_card)));
        listData.add(new Data(106, "میزان اعتبار", context.getResources().getDrawable(R.drawable.ic_id_card2)));
        listData.add(new Data(107, "بن ها و کارت های تخفیف", context.getResources().getDrawable(R.drawable.ic_gift_card)));
        listData.add(new Data(110, "پیگیری سفارشات", context.getResources().getDrawable(R.drawable.ic_bags)));
        listData.add(new Data(108, "قرعه کشی", context.getResources().getDrawable(R.drawable.ic_gift)));

        listData.add(new Data(112, "علاقه مندی ها",context.getResources().getDrawable(R.drawable.ic_heart)));
        listData.add(new Data(109,"آدرس ها",context.getResources().getDrawable(R.drawable.ic_map_marker_outline)));
        listData.add(new Data(111, "تغییر رمز عبور", context.getResources().getDrawable(R.drawable.ic_lock)));


        // Both fields are overwritten with the stored preferences, decrypted with
        // TyamApp.Encryptionkey, whatever the server profile carried. The fragment's username
        // check tests this value.
        customerProfileViewModel.username = Framework.Decrypt(SharedPrefrence.getStringPref(context, "Username"), TyamApp.Encryptionkey);
        customerProfileViewModel.password = Framework.Decrypt(SharedPrefrence.getStringPref(context, "Password"), TyamApp.Encryptionkey);

        // No network here, so the presenter is called back before this method returns.
        presenter.ResponseLoadUserInfo(customerProfileViewModel, listData);
    }

    @Override
    public void RequestExitAccount(Context context) {

        VolleyHelper volleyHelper = new VolleyHelper();
        // Exit calls GetUserToken against TyamApp.BaseUri instead of a v1.0/account route.
        volleyHelper.GetUserToken(TyamApp.BaseUri, "", "", context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                Type t = new TypeToken<JwtToken>() {
                }.getType();
                // The token is replaced before the credentials are cleared and before the
                // presenter hears of it, so any later request uses the new token.
                TyamApp.JWT_Token = gson.fromJson(response.toString(), t);
                SharedPrefrence.setStringPref(context, "Username", "");
                SharedPrefrence.setStringPref(context, "Password", "");

                presenter.ResponseExitAccount(true);
            }

            @Override
            public void onError(String err) {
                presenter.handelError(err);
            }
        });
    }

    @Override
    public void RequestChangePassword(Context context, ChangePasswordAppModel changePassword) {
        Gson gson = new Gson();
        String json = gson.toJson(changePassword);

        VolleyHelper volleyHelper = new VolleyHelper();
        // The body is the Gson JSON of the model filled by the fragment's three password dialogs.
        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/account/changePassword", TyamApp.JWT_Token, json, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                Type t = new TypeToken<Result<String>>() {}.getType();
                Result<String> result = gson.fromJson(response.toString(), t);
                // On success the new password is stored encrypted, so a later RequestLoadUserInfo
                // decrypts the new value. On failure the first entry of items_errors becomes the
                // error message.
                if (result.getIs_success()) {
                    SharedPrefrence.setStringPref(context, "Password", Framework.Encrypt(changePassword.getPassword(), TyamApp.Encryptionkey));
                    presenter.ResponseChangePassword(result);
                } else presenter.handelError(result.getItems_errors().get(0).toString());
            }

            @Override
            public void onError(String err) {
                presenter.handelError(err);
            }
        });

    }

    @Override
    public void RequestOnClickList(final Context context, final Data data) {
        // Maps a row id to a route; for example, id 105 calls BaseUri +
        // "v1.0/account/getClubCard". Id 101 returns before any request is made.
        if (data.getId() == 101) {
            Log.i("", "other Activity");
            return;
        } else if (data.getId() == 102) {
            route = "";
        } else if (data.getId() == 103) {
            route = "";
        } else if (data.getId() == 104) {
            route = "getPassword";
        } else if (data.getId() == 105) {
            route = "getClubCard";
        } else if (data.getId() == 106) {
            route = "getCredit";
        } else if (data.getId() == 107) {
            route = "getCustomerVoucher";
        }
        HashMap<String, String> map = new HashMap();

        VolleyHelper volleyHelper = new VolleyHelper();
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/account/" + route, TyamApp.JWT_Token, map, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The try also covers the presenter and view callbacks, so any exception there, as
                // well as a parse failure, ends as the error_conection toast.
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<Result<String>>() {
                    }.getType();
                    Result<String> result = gson.fromJson(response.toString(), t);

                    presenter.ResponseOnClickList(result, data);
                } catch (Exception ex) {
                    presenter.handelError(context.getResources().getString(R.string.error_conection));
                    Log.i("err", ex.getMessage().toString());
                }
            }

            @Override
            public void onError(String err) {
                presenter.handelError(err);
            }

        });

    }
}
