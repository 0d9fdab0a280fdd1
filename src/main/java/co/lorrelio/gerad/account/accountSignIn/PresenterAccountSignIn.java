/*
 * Relays the sign-in flow between a view and a ModelAccountSignIn: each Request method passes its
 * arguments to the model, and each Response method hands the model's result to the view.
 * AttachView must run before any request, because it stores the view and passes this presenter to
 * the model. The Context saved by RequestLogin, RequestUserInfo and RequestForgotPassword is what
 * handelError and ResponseForgotPassword later use to hide the loading dialog and show toasts.
 * Only the forgot-password request shows a loading dialog here.
 */
package co.lorrelio.gerad.account.accountSignIn;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;

public class PresenterAccountSignIn implements Contract.PresenterFragmentAccountSignIn {

    private Contract.ViewFragmentAccountSignIn view;
    private Contract.ModelFragmentAccountSignIn model;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Shows and hides the loading dialog and raises toasts, always with the stored context.
     */
    MyClass mClass = new MyClass();
    /**
     * Holds the context from the most recent RequestLogin, RequestUserInfo or
     * RequestForgotPassword call, and stays null until one of them runs.
     */
    private Context context;
    private JwtToken jwtToken;

    /**
     * The presenter builds its own model, but the model gets no presenter until AttachView is
     * called.
     */
    public PresenterAccountSignIn() {
        model = new ModelAccountSignIn();
        jwtToken = new JwtToken();
    }

    @Override
    public void AttachView(Contract.ViewFragmentAccountSignIn view) {
        this.view = view;
        // This runs after the view is stored, so the view is already in place before the model
        // holds a reference to this presenter.
        model.AttachPresenter(this);
    }

    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccountSignIn presenterFragment) {

    }

    @Override
    public void handelError(String error) {
        // Any error first closes the loading dialog, if one is open, and then shows the message as
        // a toast.
        mClass.hideLoading(context);
        mClass.toast(context, error);

    }

    @Override
    public void RequestLogin(Context context, User user) {
        // The context is saved before the model call, so an error reported during the login
        // request can reach handelError with a usable context.
        this.context = context;
        model.RequestLogin(context, user);
    }

    @Override
    public void ResponseLogin(JwtToken token) {
        view.ResponseLogin(token);
    }

    @Override
    public void RequestUserInfo(Context context, JwtToken jwtToken) {
        model.RequestUserInfo(context, jwtToken);
        this.context = context;

    }

    @Override
    public void ResponseUserInfo(CustomerProfileViewModel customerProfileViewModel) {
        view.ResponseUserInfo(customerProfileViewModel);

    }

    @Override
    public void RequestSaveUserInfo(Context context, CustomerProfileViewModel customerProfileViewModel) {
        // No context is saved here, so an error from this request is shown with the context saved
        // by an earlier request.
        model.RequestSaveUserInfo(context,customerProfileViewModel);
    }

    @Override
    public void ResponseSaveUserInfo(CustomerProfileViewModel customerProfileViewModel) {
        view.ResponseSaveUserInfo(customerProfileViewModel);
    }

    @Override
    public void RequestPhoneconfirm(Context context, CustomerProfileViewModel customerProfileViewModel) {
        model.RequestPhoneconfirm(context,customerProfileViewModel);
    }

    @Override
    public void ResponsePhoneconfirm(Boolean is_confirmed) {
        view.ResponsePhoneconfirm(is_confirmed);
    }

    @Override
    public void RequestSendSecurityCode(Context context, CustomerProfileViewModel customerProfileViewModel) {
        model.RequestSendSecurityCode(context, customerProfileViewModel);

    }

    @Override
    public void ResponseSendSecurityCode(String message) {
        view.ResponseSendSecurityCode(message);
    }

    @Override
    public void RequestForgotPassword(Context context, User appModel) {
        this.context = context;
        // The dialog opened here stays up until ResponseForgotPassword or handelError hides it.
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestForgotPassword(context, appModel);
    }

    @Override
    public void ResponseForgotPassword(Result result) {

        // Before the result goes to the view, this hides the dialog that RequestForgotPassword
        // opened.
        mClass.hideLoading(context);
        view.ResponseForgotPassword(result);
    }
}
