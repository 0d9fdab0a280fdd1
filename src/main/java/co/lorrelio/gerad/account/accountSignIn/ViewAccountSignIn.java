/*
 * Implements the sign-in view contract with callbacks that do nothing. A presenter attached to
 * this view calls the methods, but every token, profile, flag and message it delivers is dropped.
 */
package co.lorrelio.gerad.account.accountSignIn;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.Result;

public class ViewAccountSignIn implements Contract.ViewFragmentAccountSignIn {

    /**
     * Receives the token after a successful login and ignores it.
     */
    @Override
    public void ResponseLogin(JwtToken jwtToken) {

    }

    @Override
    public void ResponseUserInfo(CustomerProfileViewModel customerProfileViewModel) {

    }

    @Override
    public void ResponseSaveUserInfo(CustomerProfileViewModel customerProfileViewModel) {

    }

    @Override
    public void ResponsePhoneconfirm(Boolean is_confirmed) {

    }

    @Override
    public void ResponseSendSecurityCode(String message) {

    }

    @Override
    public void ResponseForgotPassword(Result result) {

    }
}
