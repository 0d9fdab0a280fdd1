/*
 * Presenter between the home fragment and ModelFragmentHome. It passes view requests to the model
 * and model results back to the view unchanged. AttachView must be called before any request
 * because it links the view, the presenter and the model in both directions. The context kept from
 * requestGetByToken is reused for error toasts from either request.
 */
package co.lorrelio.gerad.home;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.BannerAppModel;
import co.lorrelio.gerad.model.SlideShowViewModel;

import java.util.List;

public class PresenterFragmentHome implements Contract.PresenterFragmentHome {
    private Contract.ViewFragmentHome view;
    HttpUtils httpUtils = new HttpUtils();
    MyClass mClass = new MyClass();
    private Contract.ModelFragmentHome model = new ModelFragmentHome();
    private Context context;
    private JwtToken jwtToken = new JwtToken();

    @Override
    public void AttachView(Contract.ViewFragmentHome view) {
        // The model is attached here rather than in the constructor, so a presenter without a view
        // never gets model callbacks.
        this.view = view;
        model.AttachPresenter(this);
    }

    @Override
    public void AttachPresenter(Contract.PresenterFragmentHome presenter) {

    }

    /**
     * Errors from both requests end here: the message is shown and the view's progress view hidden.
     */
    @Override
    public void handelError(String message) {
        mClass.toast(context, message);
        view.hideLoading();
    }

    @Override
    public void requestGetByToken(Context context, JwtToken jwtToken) {
        // Keeping the context here lets handelError toast a banner failure, because RequestBanner
        // does not store its own.
        this.jwtToken = jwtToken;
        this.context = context;
        model.requestGetByToken(context, jwtToken);
    }

    @Override
    public void responseGetByToken(List<SlideShowViewModel> slides) {
        view.responseGetByToken(slides);
    }

    @Override
    public void RequestBanner(Context context) {
        model.RequestBanner(context);
    }

    @Override
    public void ResponseBanner(List<BannerAppModel> bannerAppModelResponse) {
        view.ResponseBanner(bannerAppModelResponse);
    }
}
