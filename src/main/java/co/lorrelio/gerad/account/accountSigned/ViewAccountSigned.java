/*
 * Implements the account fragment's view contract with every callback left empty, so user info,
 * list data, click results, exit and password-change responses delivered to this class are ignored
 * and change nothing on screen.
 */
package co.lorrelio.gerad.account.accountSigned;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.account.Data;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.Result;

import java.util.List;

public class ViewAccountSigned implements Contract.ViewFragmentAccount {

    @Override
    public void ResponseUserInfo(CustomerProfileViewModel customerProfileViewModel) {

    }

    @Override
    public void ResponseLoadUserInfo(CustomerProfileViewModel customerProfileViewModel, List<Data> data) {

    }

    @Override
    public void ResponseOnClickList( Result result, Data data) {

    }

    @Override
    public void ResponseExitAccount(Boolean isExit) {

    }

    @Override
    public void ResponseChangePassword(Result result) {

    }
}
