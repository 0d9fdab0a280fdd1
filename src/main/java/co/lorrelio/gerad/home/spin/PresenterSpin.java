/*
 * Relays between the spin screen and ModelSpin: requests go down to the model, and results and
 * errors go back up to the view unchanged.
 */
package co.lorrelio.gerad.home.spin;

import android.content.Context;

import co.lorrelio.gerad.Contract;

public class PresenterSpin implements Contract.PresenterSpin{

    private Contract.ModelSpin model;
    private Contract.ViewSpin view;

    public PresenterSpin() {
        model = new ModelSpin();
    }

    @Override
    public void AttachView(Contract.ViewSpin view) {
        // Both steps must happen before GetLotteryResult, because the model's callbacks reach the
        // view only through this presenter.
        this.view=view;
        model.AttachPresenter(this);
    }

    @Override
    public void ResponseLotteryResult(String lotteryResult) {
        view.ResponseLotteryResult(lotteryResult);
    }

    @Override
    public void HandleError(String error) {
        view.HandleError(error);
    }

    @Override
    public void GetLotteryResult(Context context) {
        model.GetLotteryResult(context);
    }
}
