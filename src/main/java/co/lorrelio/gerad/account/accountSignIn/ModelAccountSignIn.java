/*
 * Performs the network and storage work of sign-in with VolleyHelper and reports each outcome to
 * the attached presenter, so AttachPresenter must be called before any request. Network replies
 * are parsed with Gson, mostly as a Result wrapper whose payload goes to the matching presenter
 * Response method, while failures go to handelError. RequestLogin stores the token in
 * TyamApp.JWT_Token. The phone-confirmation, security-code and reset-password calls read that
 * field instead of taking a token argument, so they depend on what the last login set. Saving user
 * info is local and calls back synchronously.
 */
package co.lorrelio.gerad.account.accountSignIn;

import android.content.Context;

import co.lorrelio.core.Framework;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.ErrorAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ModelAccountSignIn implements Contract.ModelFragmentAccountSignIn {
    Contract.PresenterFragmentAccountSignIn presenter;

    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccountSignIn presenter) {
        this.presenter = presenter;
    }

    //region verificar client existe

    @Override
    public void RequestLogin(Context context, User user) {
        new VolleyHelper().GetUserToken(TyamApp.BaseUri, user.getUsername(), user.getPassword(), context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<JwtToken> responseType = new TypeToken<JwtToken>() {
                };
                // The anonymous TypeToken subclass carries the full target type to Gson, and since
                // JwtToken is not generic this acts like passing the class.
                JwtToken jwtToken = gson.fromJson(response.toString(), responseType.getType());
                // The token is stored globally before the presenter is notified, so the
                // token-based requests below can read it.
                TyamApp.JWT_Token = jwtToken;
                presenter.ResponseLogin(jwtToken);
            }

            @Override
            public void onError(String message) {
                Gson gson = new Gson();
                TypeToken<ErrorAppModel> responseType = new TypeToken<ErrorAppModel>() {
                };
                ErrorAppModel errorAppModel = new ErrorAppModel();
                try {
                    // Stripping the Volley class-name prefix leaves the JSON body. For example,
                    // com.android.volley.VolleyError:{"error":"invalid_grant"} becomes
                    // {"error":"invalid_grant"} and takes the invalid_grant branch.
                    message = message.replace("com.android.volley.VolleyError:", "");
                    errorAppModel = gson.fromJson(message, responseType.getType());
                } catch (Exception e) {
                    presenter.handelError("خطا ،سعی مجدد");
                    return;
                }
                // A null model or one without an error code also gets the generic message.
                if (errorAppModel == null || errorAppModel.getError() == null) {
                    presenter.handelError("خطا ،سعی مجدد");
                } else if (errorAppModel.getError().equals("invalid_grant_user_access_failed_remain")) {
                    // The two codes below splice the server's error_description into the shown
                    // text, and unknown codes fall back to the generic message.
                    presenter.handelError("رمز عبور اشتباه می باشد \nتعداد " + errorAppModel.getError_description() + " بار برای سعی مجدد باقی مانده");
                } else if (errorAppModel.getError().equals("invalid_grant_user_lockedout_enddate")) {
                    presenter.handelError("حساب کاربری شما موقتا غیر فعال شده است\nزمان " + errorAppModel.getError_description() + " مانده به فعال سازی مجدد");
                } else if (errorAppModel.getError().equals("invalid_grant")) {
                    presenter.handelError("نام کاربری یا رمز عبور اشتباه می باشد ");
                } else {
                    presenter.handelError("خطا ،سعی مجدد");
                }

            }
        });
    }

    //endregion

    //region obtencion de datos del cliente

    @Override
    public void RequestUserInfo(Context context, JwtToken jwtToken) {
        // The map stays empty, and this call uses the jwtToken argument rather than the stored
        // TyamApp.JWT_Token.
        Map params = new HashMap();

        new VolleyHelper().GetByToken(TyamApp.BaseUri + "v1.0/account/findUserProfileById", jwtToken, params,
                context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<CustomerProfileViewModel>> responseType = new TypeToken<Result<CustomerProfileViewModel>>() {
                        };
                        Result<CustomerProfileViewModel> result = gson.fromJson(response.toString(), responseType.getType());
                        // The Result wrapper is unwrapped and its payload handed to
                        // ResponseUserInfo.
                        presenter.ResponseUserInfo(result.getResult());
                    }

                    @Override
                    public void onError(String message) {
                        // The raw Volley error text is passed through unchanged, unlike the parsed
                        // messages in RequestLogin.
                        presenter.handelError(message);
                    }
                });
    }

    //endregion

    //region analisis de datos del cliente

    @Override
    public void RequestSaveUserInfo(Context context, CustomerProfileViewModel user) {
        // Username and password are stored encrypted with Framework.Encrypt and
        // TyamApp.Encryptionkey, and the other profile fields are stored as given.
        SharedPrefrence.setStringPref(context, "Username", Framework.Encrypt(user.username, TyamApp.Encryptionkey));
        SharedPrefrence.setStringPref(context, "Password", Framework.Encrypt(user.password, TyamApp.Encryptionkey));
        SharedPrefrence.setStringPref(context, "First_name", user.firstName);
        SharedPrefrence.setStringPref(context, "Last_name", user.lastName);
        SharedPrefrence.setStringPref(context, "Email", user.email);
        SharedPrefrence.setStringPref(context, "Mobile", user.phoneNumber);
        SharedPrefrence.setStringPref(context, "Gender", user.gender);
        SharedPrefrence.setStringPref(context, "Club_code", user.customerClubCode);
        SharedPrefrence.setStringPref(context, "User_id", user.userId);
        // Nothing here waits on I/O, so ResponseSaveUserInfo runs before this method returns.
        presenter.ResponseSaveUserInfo(user);
    }

    @Override
    public void RequestPhoneconfirm(Context context, CustomerProfileViewModel user) {
        Map params = new HashMap();
        // The account name goes as the userName parameter, and the token is the one RequestLogin
        // stored.
        params.put("userName", user.username);

        new VolleyHelper().GetByToken(TyamApp.BaseUri + "v1.0/account/phoneNumberConfirmed", TyamApp.JWT_Token, params,
                context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<Boolean>> responseType = new TypeToken<Result<Boolean>>() {
                        };
                        Result<Boolean> data = gson.fromJson(response.toString(), responseType.getType());
                        // The Boolean payload is passed as is to ResponsePhoneconfirm.
                        presenter.ResponsePhoneconfirm(data.getResult());
                    }

                    @Override
                    public void onError(String message) {
                        presenter.handelError(message);
                    }
                });
    }

    @Override
    public void RequestSendSecurityCode(Context context, CustomerProfileViewModel user) {
        Map params = new HashMap();
        params.put("userName", user.username);

        new VolleyHelper().GetByToken(TyamApp.BaseUri + "v1.0/account/getPhoneNumberToken", TyamApp.JWT_Token, params,
                context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<String>> responseType = new TypeToken<Result<String>>() {
                        };
                        Result<String> data = gson.fromJson(response.toString(), responseType.getType());
                        // A parsed reply can still report failure through is_success. In that case
                        // its item errors are joined by Helper.breakLineStrings into one message.
                        if (data.getIs_success())
                            presenter.ResponseSendSecurityCode(data.getResult());
                        else
                            presenter.handelError(Helper.breakLineStrings(data.getItems_errors()));
                    }

                    @Override
                    public void onError(String message) {
                        presenter.handelError(message);
                    }
                });
    }

    //endregion

    @Override
    public void RequestForgotPassword(Context context, User user) {
        Map params = new HashMap();
        params.put("userName", user.getUsername());

        // This call also reads TyamApp.JWT_Token, so it sends whatever the last login stored.
        new VolleyHelper().GetByToken(TyamApp.BaseUri + "v1.0/account/getResetPasswordToken", TyamApp.JWT_Token, params,
                context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson gson = new Gson();
                        TypeToken<Result<String>> responseType = new TypeToken<Result<String>>() {
                        };
                        Result<String> reset = gson.fromJson(response.toString(), responseType.getType());
                        // A null reply and a failed reply both take the error branch. The message
                        // is the generic retry text when there is no reply or no item error, and
                        // otherwise the first item error's toString.
                        if (reset != null && reset.getIs_success()) {
                            presenter.ResponseForgotPassword(reset);

                        } else {
                            presenter.handelError(reset == null || reset.getItems_errors().isEmpty()
                                    ? "خطا ،سعی مجدد" : reset.getItems_errors().get(0).toString());
                        }

                    }

                    @Override
                    public void onError(String message) {
                        presenter.handelError(message);
                    }
                });

    }


}
