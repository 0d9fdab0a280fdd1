/*
 * Implements the verification view contract with callbacks that ignore their arguments and do
 * nothing, so replies passed to it have no visible effect on any screen.
 */
package co.lorrelio.gerad.validate;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.Result;

public class ViewAccountValidate implements Contract.ViewFragmentAccountValidate {

    @Override
    public void ResponseValidate(Result phoneConfirmAppModelResult) {

    }

    @Override
    public void ResponseGetToken(JwtToken jwtToken) {

    }

    @Override
    public void ResponseResetPasswordVerify(Result resultViewModel) {

    }

    @Override
    public void ResponseResetPassword(Result resultViewModel) {

    }

    @Override
    public void ResponseSendSecurityCode(String securityCode) {

    }
}
