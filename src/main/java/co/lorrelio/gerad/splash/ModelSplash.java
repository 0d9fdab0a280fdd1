/*
 * Does the data work for the splash flow. It requests a token through VolleyHelper with the user's
 * credentials, turns the reply into a JwtToken and stores it globally. It reads a notification out
 * of launch extras, and fetches the Android version record using that token. Results and errors go
 * back only through the attached presenter, so AttachPresenter must be called before any request.
 */
package co.lorrelio.gerad.splash;

import android.content.Context;
import android.os.Bundle;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.VersionAppModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ModelSplash implements Contract.ModelSplash {
    Contract.PresenterSplash presenter;

    @Override
    public void AttachPresenter(Contract.PresenterSplash presenter) {
        this.presenter = presenter;
    }


    @Override
    public void RequestLogin(Context context, User user) {
        VolleyHelper volleyHelper = new VolleyHelper();
        // Asks for a token at the base URI, using the username and password that the presenter
        // filled in.
        volleyHelper.GetUserToken(TyamApp.BaseUri, user.getUsername(), user.getPassword(), context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<JwtToken> typeToken = new TypeToken<JwtToken>() {
                };
                // The raw response is read as a string and mapped onto JwtToken by Gson.
                JwtToken jwtToken = gson.fromJson(response.toString(), typeToken.getType());
                // The token is stored before the presenter is told, so that RequestCheckUpdate,
                // which reads TyamApp.JWT_Token, finds it.
                TyamApp.JWT_Token = jwtToken;
                presenter.ResponseLogin(jwtToken);
            }

            @Override
            public void onError(String err) {
                // The token server's error body names the refusal, e.g. {"error":"invalid_grant",...}.
                if (err.contains("\"invalid_grant")) {
                    // On an invalid_grant refusal the saved credentials are blanked. A later
                    // PresenterSplash.RequestLogin then sees an empty stored username and skips
                    // decryption.
                    SharedPrefrence.setStringPref(context, "Username", "");
                    SharedPrefrence.setStringPref(context, "Password", "");
                    user.setUsername("");
                    user.setPassword("");
                    // Retries at once with the same User object, now with empty credentials but
                    // the same app key and grant type.
                    RequestLogin(context, user);
                } else {
                    // Other login errors reach the view with an empty string; the view builds its
                    // own message.
                    presenter.handelError("");
                }
            }
        });
    }

    @Override
    public void RequestGetNotification(Context context ,Bundle extras) {
        Message     message=new Message();

        if (extras != null) {
            // If "dataNotification" is missing, getString yields null and Gson's fromJson returns
            // null for null input. The view then receives null.
            String jsonMessage = extras.getString("dataNotification");
            Gson gson = new Gson();
            TypeToken<Message> typeToken = new TypeToken<Message>() {
            };
            message = gson.fromJson(jsonMessage, typeToken.getType());

            presenter.ResponseGetNotification(message);
        } else {
            // With no extras at all, the view gets null and later passes an empty string to the
            // main screen.
            presenter.ResponseGetNotification(null);
        }
    }

    @Override
    public void RequestCheckUpdate(Context context) {

        Map<String, String> params = new HashMap<>();

        VolleyHelper volleyHelper = new VolleyHelper();
        // GET request on the version endpoint, authorised with the stored token and sent with an
        // empty parameter map.
        volleyHelper.GetByToken(TyamApp.BaseUri + "version/getAndroidVersion", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<Result<VersionAppModel>> typeToken = new TypeToken<Result<VersionAppModel>>() {
                };

                Result<VersionAppModel> responseResult = gson.fromJson(response.toString(), typeToken.getType());
                // Only the inner result goes on. If it is null, the view goes straight to the main
                // screen.
                presenter.ResponseCheckUpdate(responseResult.getResult());
            }

            @Override
            public void onError(String err) {
                // Unlike login errors, the raw error text is forwarded here.
                presenter.handelError(err);
            }
        });
    }
}
