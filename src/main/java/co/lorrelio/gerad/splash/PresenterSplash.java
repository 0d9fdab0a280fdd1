/*
 * Sits between the splash view and ModelSplash. It builds the login User from credentials saved in
 * shared preferences, then forwards each request to the model and each response or error back to
 * the view. AttachView wires both directions, so it must come before any request.
 */
package co.lorrelio.gerad.splash;

import android.content.Context;
import android.os.Bundle;

import co.lorrelio.core.Framework;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.VersionAppModel;

public class PresenterSplash implements Contract.PresenterSplash {
    HttpUtils httpUtils = new HttpUtils();
    private Contract.ViewSplash view;
    private Context context;
    private Contract.ModelSplash model = new ModelSplash();
    /**
     * Replaced on every RequestLogin call by the User just built.
     */
    private User user = new User();

    @Override
    public void AttachView(Contract.ViewSplash view) {
        this.view = view;
        model.AttachPresenter(this);
    }

    /**
     * Does nothing; the model is bound in AttachView instead.
     */
    @Override
    public void AttachPresenter(Contract.PresenterSplash presenter) {

    }


    @Override
    public void RequestLogin(Context context) {
        // A fresh User is built on each call, so blanked credentials from an earlier refusal are
        // not carried over.
        User user = new User();

        String sharedUserName = SharedPrefrence.getStringPref(context, "Username");
        String sharedPassword = SharedPrefrence.getStringPref(context, "Password");

        // Both stored values are decrypted with the app's key only when a username is stored. The
        // password is decrypted even if it is empty.
        if (sharedUserName.length() > 0) {
            user.setUsername(Framework.Decrypt(sharedUserName, TyamApp.Encryptionkey));
            user.setPassword(Framework.Decrypt(sharedPassword, TyamApp.Encryptionkey));
        }

        // If either value is null, both become empty strings, so the model always receives
        // non-null credentials.
        if (user.getUsername() == null || user.getPassword() == null) {
            user.setUsername("");
            user.setPassword("");
        }

        // The app key and grant type "password" are set on every call, including empty-credential
        // logins.
        user.setAppKey(TyamApp.AppKey);
        user.setGrant_type("password");
        this.user = user;
        this.context = context;
        model.RequestLogin(context, user);
    }

    @Override
    public void ResponseLogin(JwtToken response) {
        view.ResponseLogin(response);
    }

    @Override
    public void handelError(String err) {
        view.handelError(err);
    }

    @Override
    public void RequestGetNotification(Context context,Bundle extras) {
        model.RequestGetNotification(context,extras);
    }

    @Override
    public void ResponseGetNotification(Message message) {
        view.ResponseGetNotification(message);
    }

    @Override
    public void RequestCheckUpdate(Context context) {
        this.context = context;
        model.RequestCheckUpdate(context);
    }

    @Override
    public void ResponseCheckUpdate(VersionAppModel object) {
        view.ResponseCheckUpdate(object);
    }
}
