/*
 * Sends a registration to the server and reports the outcome to the sign-up presenter. The model
 * is serialised to JSON and posted with the token to the register endpoint under TyamApp.BaseUri.
 * The reply is parsed as a Result<Boolean> and mapped to either ResponseSignUp or handelError.
 * AttachPresenter must be called before RequestSignUp.
 */
package co.lorrelio.gerad.account.accountSignUp;

import android.content.Context;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.RegisterAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ModelAccountSignUp implements Contract.ModelFragmentAccountSignUp {

    /**
     * Stays null until AttachPresenter is called; every callback goes through it.
     */
    Contract.PresenterFragmentAccountSignUp presenter;
    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccountSignUp presenterFragment) {
        this.presenter = presenterFragment;
    }

    @Override
    public void RequestSignUp(Context context, RegisterAppModel registerViewModel, JwtToken jwtToken) {
        Gson gson = new Gson();
        String registerModel = gson.toJson(registerViewModel);
        new VolleyHelper().PostJsonByToken(TyamApp.BaseUri+"v1.0/account/register",jwtToken,registerModel,context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                // A TypeToken is used so that Gson keeps the Boolean type argument of Result when
                // it parses the reply.
                TypeToken<Result<Boolean>> token = new TypeToken<Result<Boolean>>(){};
                Result<Boolean> result = gson.fromJson(response.toString(),token.getType());
                // Three outcomes are possible: success with true means signed up, success with
                // false gives a general "please try again" message, and a failed result shows the
                // server's error.
                if(result.getIs_success()){
                    if(result.getResult())
                        presenter.ResponseSignUp();
                    else
                        presenter.handelError("ثبت نام با مشکلی مواجه گردید لطفا دوباره تلاش نمایید.");
                }else{
                    // Only the first entry of items_errors is shown to the user.
                    presenter.handelError(result.getItems_errors().get(0).toString());
                }

            }

            @Override
            public void onError(String error) {
                // Errors from the request layer are passed on to the presenter unchanged.
                presenter.handelError(error);
            }
        });

    }
}
