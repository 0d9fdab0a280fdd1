/*
 * Sends the verification screen's requests to account endpoints under TyamApp.BaseUri and turns
 * each reply into a presenter callback. Each request serializes its model with Gson, sends it
 * through VolleyHelper with the shared TyamApp.JWT_Token, and parses the reply; success goes to
 * the matching presenter Response method and failure to handelError. The presenter must be
 * attached through AttachPresenter before any reply arrives, since every listener calls it.
 */
package co.lorrelio.gerad.validate;

import android.content.Context;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.PhoneConfirmAppModel;
import co.lorrelio.gerad.model.ResetPasswordAppModel;
import co.lorrelio.gerad.model.ResetPasswordVerifyAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.CustomerProfileViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ModelAccountValidate implements Contract.ModelFragmentAccountValidate {

    /**
     * Set by AttachPresenter; the only outlet for results and errors from the listeners below.
     */
    Contract.PresenterFragmentAccountValidate presenter;

    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccountValidate presenter)
    {
        this.presenter=presenter;
    }

    @Override
    public void RequestValidate(Context context, PhoneConfirmAppModel phoneConfirmAppModel,Boolean errorShow)
    {
        Gson mGson = new  Gson();
        // The model's fields become the JSON body posted to setPhoneConfirm.
        String form = mGson.toJson(phoneConfirmAppModel);

        VolleyHelper volleyHelper=new VolleyHelper();
        volleyHelper.PostJsonByToken(TyamApp.BaseUri+"v1.0/account/setPhoneConfirm",TyamApp.JWT_Token,form,context,new VolleyResponseListener()
        {
            @Override
            public void onResponse(Object response) {
                Gson mGson = new  Gson();
                Type supType = new TypeToken<Result>(){}.getType();
                // The reply is read as a Result; only its success flag and its error list are used
                // here.
                Result resultViewModel = mGson.fromJson(response.toString(),supType);

                if (resultViewModel.getIs_success())
                {
                    presenter.ResponseValidate(resultViewModel);
                }
                else
                {
                    // With errorShow false a rejected code produces no callback at all, so the
                    // automatic SMS path stays silent.
                    if(errorShow) {
                        presenter.handelError(resultViewModel.getItems_errors().get(0).toString());
                    }

                }
            }

            @Override
            public void onError(String message) {
                // Transport failures pass their message straight through whatever errorShow is.
                presenter.handelError(message);
            }
        });
    }

    @Override
    public void RequestResetPasswordVerify(Context context, ResetPasswordVerifyAppModel resetPasswordVerifyAppModel) {
        Gson mGson = new  Gson();
        String form = mGson.toJson(resetPasswordVerifyAppModel);

        VolleyHelper volleyHelper=new VolleyHelper();
        // Same shape as RequestValidate, except that a rejection is always reported.
        volleyHelper.PostJsonByToken(TyamApp.BaseUri+"v1.0/account/verifyResetPassword",TyamApp.JWT_Token,form,context,new VolleyResponseListener()
        {
            @Override
            public void onResponse(Object response) {
                Gson mGson = new  Gson();
                Type supType = new TypeToken<Result>(){}.getType();
                Result resultViewModel = mGson.fromJson(response.toString(),supType);

                if (resultViewModel.getIs_success())
                {
                    presenter.ResponseResetPasswordVerify(resultViewModel);
                }
                else
                {
                    // Only the first listed error is shown.
                    presenter.handelError(resultViewModel.getItems_errors().get(0).toString());
                }
            }

            @Override
            public void onError(String message) {
                presenter.handelError(message);
            }
        });
    }

    @Override
    public void RequestGetToken(Context context, User user)
    {
        VolleyHelper volleyHelper=new VolleyHelper();
        // Only the username and password from user are passed; its app key and grant type are not
        // sent by this call.
        volleyHelper.GetUserToken(TyamApp.BaseUri,user.getUsername(), user.getPassword(),context,new VolleyResponseListener()
        {
            @Override
            public void onResponse(Object response) {
                Gson mGson = new  Gson();
                Type supType = new TypeToken<JwtToken>(){}.getType();
                // The reply is parsed straight into a JwtToken with no success check before it is
                // forwarded.
                JwtToken jwtToken = mGson.fromJson(response.toString(),supType);
                presenter.ResponseGetToken(jwtToken);
            }

            @Override
            public void onError(String message) {
                // A failed token request reports an empty message, which still clears the loading
                // dialog.
                presenter.handelError("");
            }
        });
    }

    @Override
    public void RequestSendSecurityCode(Context context, CustomerProfileViewModel userInfoViewModel) {
        Map<String,String> params=new HashMap<>();
        // The mobile number goes as the userName query parameter of a GET instead of a JSON body.
        params.put("userName",userInfoViewModel.getMobile());

        VolleyHelper volleyHelper=new VolleyHelper();
        volleyHelper.GetByToken(TyamApp.BaseUri+"v1.0/account/getPhoneNumberToken",TyamApp.JWT_Token,params,context,new VolleyResponseListener()
        {
            @Override
            public void onResponse(Object response) {
                Gson mGson = new  Gson();
                // The reply is read as Result<String>; on success its result field is forwarded,
                // else its errors are shown.
                Type supType = new TypeToken<Result<String>>(){}.getType();
                Result resultViewModel = mGson.fromJson(response.toString(),supType);
                if (resultViewModel.getIs_success())
                    presenter.ResponseSendSecurityCode((String)resultViewModel.getResult());
                else
                    presenter.handelError(Helper.breakLineStrings(resultViewModel.getItems_errors()));
            }

            @Override
            public void onError(String message) {
                presenter.handelError(message);
            }
        });
    }

    @Override
    public void RequestResetPassword(Context context, ResetPasswordAppModel resetPasswordAppModel) {
        Gson mGson = new  Gson();
        String form = mGson.toJson(resetPasswordAppModel);

        VolleyHelper volleyHelper=new VolleyHelper();
        // Posts the new password with the verified code as token; on rejection only the first
        // listed error is shown.
        volleyHelper.PostJsonByToken(TyamApp.BaseUri+"v1.0/account/resetPassword",TyamApp.JWT_Token,form,context,new VolleyResponseListener()
        {
            @Override
            public void onResponse(Object response) {
                Gson mGson = new  Gson();
                Type supType = new TypeToken<Result>(){}.getType();
                Result resultViewModel = mGson.fromJson(response.toString(),supType);

                if (resultViewModel.getIs_success())
                {
                    presenter.ResponseResetPassword(resultViewModel);
                }
                else
                {
                    presenter.handelError(resultViewModel.getItems_errors().get(0).toString());
                }
            }

            @Override
            public void onError(String message) {
                presenter.handelError(message);
            }
        });
    }
}
