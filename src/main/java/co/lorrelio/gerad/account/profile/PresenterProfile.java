/*
 * Profile presenter whose only working step is AttachView. It stores the view and hands itself to
 * its own ModelProfile, so the model and the presenter hold references to each other.
 * AttachPresenter and handelError have empty bodies and do nothing when called.
 */
package co.lorrelio.gerad.account.profile;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.User;

public class PresenterProfile implements Contract.PresenterProfile {
    HttpUtils httpUtils = new HttpUtils();
    MyClass MYC=new MyClass();
    private Contract.ViewProfile view;
    private Contract.ModelProfile model = new ModelProfile();
    private Context context;
    private User user=new User();

    @Override
    public void AttachView(Contract.ViewProfile view) {
        this.view = view;
        model.AttachPresenter(this);
    }

    @Override
    public void AttachPresenter(Contract.PresenterProfile presenter) {

    }

    @Override
    public void handelError(String msg) {
    }
}
