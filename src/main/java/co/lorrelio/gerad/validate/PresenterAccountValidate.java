/*
 * Sits between ActivityValidate and ModelAccountValidate: each Request method shows a loading
 * dialog, saves the context and delegates to the model, and each Response method forwards the
 * model's result to the view and then hides the dialog. The context saved by the latest request is
 * the one handelError and the Response methods use, so a request has to come before any callback.
 * AttachView wires both directions and must be called before the first request.
 */
package co.lorrelio.gerad.validate;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.PhoneConfirmAppModel;
import co.lorrelio.gerad.model.ResetPasswordAppModel;
import co.lorrelio.gerad.model.ResetPasswordVerifyAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.CustomerProfileViewModel;

public class PresenterAccountValidate implements Contract.PresenterFragmentAccountValidate {

    /**
     * Context of the most recent request; toasts and hiding the loading dialog use it when replies
     * arrive.
     */
    private Context context;
    private Contract.ViewFragmentAccountValidate view;
    private Contract.ModelFragmentAccountValidate model;
    private JwtToken jwtToken;
    HttpUtils httpUtils;
    MyClass mClass;

    public PresenterAccountValidate() {
        // The presenter builds its own model, so callers only need to attach a view.
        this.model=new ModelAccountValidate();
        this.jwtToken=new JwtToken();
        this.httpUtils=new HttpUtils();
        this.mClass=new MyClass();
    }

    @Override
    public void AttachView(Contract.ViewFragmentAccountValidate view) {
        this.view=view;
        // Gives the model this presenter so its network listeners can call back.
        this.model.AttachPresenter(this);
    }

    @Override
    public void handelError(String error) {
        // Errors show a toast and always hide the loading dialog, so a failure does not leave it
        // on screen.
        mClass.toast(context,error);
        mClass.hideLoading(context);
    }

    @Override
    public void RequestValidate(Context context, PhoneConfirmAppModel phoneConfirmAppModel, Boolean errorShow) {
        mClass.showLoading(context,context.getResources().getString(R.string.message_loading));
        this.context=context;
        model.RequestValidate(context,phoneConfirmAppModel,errorShow);
    }

    @Override
    public void ResponseValidate(Result phoneConfirmAppModelResult) {
    // The view is told first and the loading dialog is hidden afterwards, with the context saved
    // by the last request.
    view.ResponseValidate(phoneConfirmAppModelResult);
        mClass.hideLoading(context);
    }

    @Override
    public void RequestGetToken(Context context, User user) {
        mClass.showLoading(context,context.getResources().getString(R.string.message_loading));
        this.context=context;
        model.RequestGetToken(context,user);
    }

    @Override
    public void ResponseGetToken(JwtToken jwtToken) {
        view.ResponseGetToken(jwtToken);
        mClass.hideLoading(context);
    }

    @Override
    public void RequestSendSecurityCode(Context context, CustomerProfileViewModel userInfoViewModel) {
        mClass.showLoading(context,context.getResources().getString(R.string.message_loading));
        this.context=context;
        model.RequestSendSecurityCode(context,userInfoViewModel);
    }


    @Override
    public void ResponseSendSecurityCode(String message) {
        view.ResponseSendSecurityCode(message);
        mClass.hideLoading(context);
    }

    @Override
    public void RequestResetPasswordVerify(Context context, ResetPasswordVerifyAppModel resetPasswordVerifyAppModel) {
        mClass.showLoading(context,context.getResources().getString(R.string.message_loading));
        this.context=context;
        model.RequestResetPasswordVerify(context,resetPasswordVerifyAppModel);
    }

    @Override
    public void ResponseResetPasswordVerify(Result resultViewModel) {
            view.ResponseResetPasswordVerify(resultViewModel);
        mClass.hideLoading(context);
    }

    @Override
    public void RequestResetPassword(Context context, ResetPasswordAppModel resetPasswordAppModel) {
        mClass.showLoading(context,context.getResources().getString(R.string.message_loading));
        this.context=context;
        model.RequestResetPassword(context,resetPasswordAppModel);
    }

    @Override
    public void ResponseResetPassword(Result resultViewModel) {
        view.ResponseResetPassword(resultViewModel);
        mClass.hideLoading(context);
    }

    /**
     * Required by the shared contract; the presenter itself receives no presenter, so this does
     * nothing.
     */
    @Override
    public void AttachPresenter(Contract.PresenterFragmentAccountValidate presenter) {

    }
}
