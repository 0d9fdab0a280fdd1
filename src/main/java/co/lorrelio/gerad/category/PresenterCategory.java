/*
 * Mediates between the category view and ModelCategory: it builds its own model in the
 * constructor, and AttachView links the view and registers itself with the model so that callbacks
 * can come back. Each request stores the caller's context and forwards the call to the model. The
 * response methods hide the loading indicator and pass the results to the view. AttachView must
 * come before any request, because view is used at once and the model needs its presenter.
 */
package co.lorrelio.gerad.category;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.CategoryViewModel;

import java.util.List;

public class PresenterCategory implements Contract.PresenterFragmentCategory {
    private Contract.ViewFragmentCategory view;
    private Contract.ModelFragmentCategory model;
    /**
     * Replaced on every request; the error and click-response paths later use the most recently
     * stored context for the toast and for hiding the loading indicator.
     */
    private Context context;
    MyClass mClass;

    public PresenterCategory() {
        mClass = new MyClass();
        model = new ModelCategory();
    }

    @Override
    public void AttachView(Contract.ViewFragmentCategory view) {
        this.view = view;
        // Registering here gives the model the presenter it calls back on, so ModelCategory
        // answers only after a view has been attached.
        model.AttachPresenter(this);
    }

    @Override
    public void AttachPresenter(Contract.PresenterFragmentCategory presenter) {

    }

    @Override
    public void handelError(String message) {
        view.hideLoading();
        mClass.toast(context, message);
    }

    @Override
    public void RequestOnClickList(Context context, CategoryAppModel appModel) {
        this.context = context;
        model.RequestOnClickList(context, appModel);
    }

    @Override
    public void ResponseOnClickList(CategoryAppModel appModel) {
        mClass.hideLoading(context);
        view.ResponseOnClickList(appModel);
    }

    @Override
    public void RequestLoadCategory(Context context, CategoryAppModel appModel) {
        this.context = context;
        // The loader is shown before the model call because the static category path answers
        // synchronously inside that call, and ResponseLoadCategory hides it again.
        view.displayLoading();
        model.RequestLoadCategory(context, appModel);
    }

    @Override
    public void ResponseLoadCategory(List<CategoryViewModel> list, List<CategoryAppModel> listApp) {
        // Loading shown through view.displayLoading is hidden here through the view, as on the
        // error path.
        view.hideLoading();
        view.ResponseLoadCategory(list, listApp);
    }
}
