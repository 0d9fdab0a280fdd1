/*
 * Connects the main view to a ModelMain: requests from the view go to the model, and the model's
 * answers come back through this presenter to the attached view. AttachView must run first,
 * because it stores the view and registers this presenter with the model. Until then the view
 * field is null, and any forwarded response throws NullPointerException. RefreshToken is the one
 * request that checks connectivity first, and it keeps the last context and token passed to it in
 * fields.
 */
package co.lorrelio.gerad.main;

import android.content.Context;
import android.util.SparseArray;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import java.util.List;

public class PresenterMain implements Contract.PresenterMain {


    HttpUtils httpUtils=new HttpUtils();
    MyClass mClass=new MyClass();
    /**
     * Created once per presenter; it can report back only after AttachView hands it this
     * presenter.
     */
    private Contract.ModelMain model = new ModelMain();

    private JwtToken jwtToken = new JwtToken();

    private Context context;

    @Override
    public void handelError(String err) {

    }

    @Override
    public void AttachPresenter(Contract.PresenterMain presenter) {

    }

    /////////////////////////////////////////////////////////////////

    private Contract.ViewMain view;
    @Override
    public void AttachView(Contract.ViewMain view) {
        this.view = view;
        // Registering here ties the model's callbacks to the view just stored, so a later
        // AttachView with another view sends later responses to that view.
        model.AttachPresenter(this);
    }

    /////////////////////////////////////////////////////////////////

    @Override
    public void RefreshToken(Context context, JwtToken jwtToken) {
        // Stored before the network check, so these fields hold the latest arguments even when the
        // model is not called.
        this.jwtToken = jwtToken;
        this.context = context;

        // With no network the model is skipped and only a toast is shown, so no token response
        // reaches the view for that attempt.
        if (httpUtils.isNetworkAvailable(context)) {
            model.RefreshToken(context,jwtToken);
        }
        else {
            mClass.toast(context,"اینترنت خود را متصل نمایید");

        }
    }

    @Override
    public void getRefreshToken(JwtToken jwtToken) {
        view.getRefreshToken(jwtToken);
    }

    @Override
    public void RequestLoadUserInfo(Context context) {
        model.RequestLoadUserInfo(context);
    }

    @Override
    public void ResponseLoadUserInfo(Boolean isSuccess) {
        view.ResponseLoadUserInfo(isSuccess);
    }
    @Override
    public void RequestGetNotification(Context context, Message message) {
        model.RequestGetNotification(context,message);
    }
    @Override
    public void ResponseGetNotification(Message message) {
        view.ResponseGetNotification(message);
    }

    @Override
    public void onProductPricesResponse(boolean isSuccess, List<ProductBoxAppModel> productBoxAppModels, SparseArray<CartProductAppModel> cartProductAppModelSparseArray) {
        view.onProductPricesResponse(isSuccess,productBoxAppModels,cartProductAppModelSparseArray);
    }

    /**
     * Passes its own token argument to the model, not the jwtToken field set by RefreshToken.
     */
    public void getProductPrices(List<Integer> procodesList,SparseArray<CartProductAppModel> cartProductAppModelSparseArray, Context context, JwtToken jwtToken){
        model.getProductPrices(procodesList,cartProductAppModelSparseArray,context,jwtToken);
    }

}
