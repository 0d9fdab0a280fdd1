/*
 * Forwards the update screen's download request to ModelUpdate and the model's response back to
 * the view. The other contract methods either store the context or do nothing.
 */
package co.lorrelio.gerad.update;

import android.content.Context;
import android.view.View;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.VersionAppModel;

public class PresenterUpdate implements Contract.PresenterUpdate {
    HttpUtils httpUtils = new HttpUtils();
    MyClass MYC = new MyClass();
    private Contract.ViewUpdate view;
    private View contextView;
    private Context context;
    private Contract.ModelUpdate model = new ModelUpdate();
    private User user = new User();
    @Override
    public void AttachView(Contract.ViewUpdate object) {
        view = object;
        model.AttachPresenter(this);
    }

    @Override
    public void AttachPresenter(Contract.PresenterUpdate object) {

    }

    @Override
    public void ResponseCheckUpdate(VersionAppModel object) {

    }

    @Override
    public void handelError(String err) {

    }

    @Override
    public void RequestCheckUpdate(Context context) {
        this.context = context;
    }

    @Override
    public void RequestUpdate(Context context, VersionAppModel versionAppModel) {
        this.context = context;
        // The model casts this context to Activity, so it must be one.
        model.RequestUpdate(context, versionAppModel);
    }


    @Override
    public void ResponseUpdate(Boolean object) {
        view.ResponseUpdate(object);
    }
}
