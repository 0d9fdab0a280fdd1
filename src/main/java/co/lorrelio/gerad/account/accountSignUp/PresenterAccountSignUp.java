/*
 * Wraps the sign-up request with a loading dialog. RequestSignUp saves the context, shows the
 * dialog and calls the model, and both ResponseSignUp and handelError hide the dialog with that
 * saved context. AttachView must be called first so that the model has this presenter and the view
 * is in place for the response.
 */
package co.lorrelio.gerad.account.accountSignUp;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.RegisterAppModel;

public class PresenterAccountSignUp implements Contract.PresenterFragmentAccountSignUp {
    private Contract.ViewFragmentAccountSignUp view;
    MyClass mClass = new MyClass();
    private Context context;
    private Contract.ModelFragmentAccountSignUp model;

    public PresenterAccountSignUp() {
        model = new ModelAccountSignUp();
    }

    @Override
    public void AttachView(Contract.ViewFragmentAccountSignUp view) {
        this.view = view;
        model.AttachPresenter(this);
    }

    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccountSignUp presenterFragment) {

    }

    @Override
    public void handelError(String message) {
        // The error toast is shown before the dialog is hidden, which is the opposite order from
        // the sign-in presenter.
        mClass.toast(context, message);
        mClass.hideLoading(context);
    }

    @Override
    public void RequestSignUp(Context context, RegisterAppModel registerViewModel, JwtToken jwtToken) {
        // The context is saved before the request so that both the success path and the error path
        // can hide the dialog.
        this.context = context;
        mClass.showLoading(context,context.getResources().getString(R.string.message_loading));

        model.RequestSignUp(context, registerViewModel, jwtToken);
    }

    @Override
    public void ResponseSignUp() {
        mClass.hideLoading(context);
        view.ResponseSignUp();
    }
}
