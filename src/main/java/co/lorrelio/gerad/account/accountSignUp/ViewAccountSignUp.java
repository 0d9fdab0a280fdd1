/*
 * Implements the sign-up view contract with a ResponseSignUp that does nothing.
 */
package co.lorrelio.gerad.account.accountSignUp;

import co.lorrelio.gerad.Contract;

public class ViewAccountSignUp implements Contract.ViewFragmentAccountSignUp {

    @Override
    public void ResponseSignUp() {

    }
}
