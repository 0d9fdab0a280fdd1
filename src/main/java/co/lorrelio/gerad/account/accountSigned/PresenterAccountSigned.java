/*
 * Sits between the account fragment and ModelAccountSigned. Each Request method stores the
 * context, usually shows a loading indicator and forwards to the model; each Response method hides
 * the indicator and forwards to the view. The context field is shared state: handelError and the
 * Response methods use whichever context the latest Request stored, so a Request must come first.
 * AttachView must be called before any request, because it also wires the model back to this
 * presenter.
 */
package co.lorrelio.gerad.account.accountSigned;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.account.Data;
import co.lorrelio.gerad.model.ChangePasswordAppModel;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.Result;

import java.util.List;

public class PresenterAccountSigned implements Contract.PresenterFragmentAccount {
    private Contract.ViewFragmentAccount view;
    private Contract.ModelFragmentAccount model;
    MyClass mClass = new MyClass();
    private Context context;

    /**
     * The model made here has no presenter until AttachView runs.
     */
    public PresenterAccountSigned() {
        model = new ModelAccountSigned();
    }

    @Override
    public void AttachView(Contract.ViewFragmentAccount theView) {
        view = theView;
        model.AttachPresenter(this);
    }

    /**
     * Hides the loading indicator before the toast, so a failure from any request also clears it.
     */
    @Override
    public void handelError(String err) {
        mClass.hideLoading(context);
        mClass.toast(context, err);
    }

    @Override
    public void RequestUserInfo(Context context) {
        this.context = context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestUserInfo(context);
    }

    @Override
    public void ResponseUserInfo(CustomerProfileViewModel customerProfileViewModel) {
        mClass.hideLoading(context);
        view.ResponseUserInfo(customerProfileViewModel);
    }

    /**
     * Shows no loading, because the model answers synchronously from local data; for the same
     * reason ResponseLoadUserInfo has nothing to hide.
     */
    @Override
    public void RequestLoadUserInfo(Context context, CustomerProfileViewModel customerProfileViewModel) {
        this.context = context;
        model.RequestLoadUserInfo(context, customerProfileViewModel);
    }

    @Override
    public void ResponseLoadUserInfo(CustomerProfileViewModel customerProfileViewModel, List<Data> listData) {
        view.ResponseLoadUserInfo(customerProfileViewModel,listData);
    }

    @Override
    public void RequestExitAccount(Context context) {
        this.context = context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestExitAccount(context);
    }

    @Override
    public void ResponseExitAccount(Boolean isSuccess) {
        mClass.hideLoading(context);
        view.ResponseExitAccount(isSuccess);
    }

    @Override
    public void RequestChangePassword(Context context, ChangePasswordAppModel changePassword) {
        this.context = context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestChangePassword(context,changePassword);
    }

    @Override
    public void ResponseChangePassword(Result result) {
        mClass.hideLoading(context);
        view.ResponseChangePassword(result);
    }

    @Override
    public void RequestOnClickList(Context context, Data data) {
        this.context = context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestOnClickList(context,data);
    }

    @Override
    public void ResponseOnClickList(Result result, Data data) {
        mClass.hideLoading(context);
        view.ResponseOnClickList(result, data);
    }

    /**
     * Has no effect here; this presenter links itself to the model in AttachView.
     */
    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccount thePresenter) {

    }
}
