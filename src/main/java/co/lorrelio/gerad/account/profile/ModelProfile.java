/*
 * Stores the presenter passed to AttachPresenter; PresenterProfile.AttachView supplies itself as
 * that presenter.
 */
package co.lorrelio.gerad.account.profile;

import co.lorrelio.gerad.Contract;

public class ModelProfile implements Contract.ModelProfile {
	Contract.PresenterProfile presenter;

	@Override
	public void AttachPresenter(Contract.PresenterProfile presenter) {
		this.presenter = presenter;
	}
}
