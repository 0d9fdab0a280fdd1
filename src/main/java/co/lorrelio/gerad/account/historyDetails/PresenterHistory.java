/*
 * Sits between the history view and ModelHistory: requests go to the model while a loading dialog
 * shows, and results or errors come back through the Response methods and handelError to the view.
 * AttachView must be called before any request, because it registers this presenter with the
 * model. The context of the latest request is kept so the dialog can be hidden from the callbacks.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.ShopHistoryAppModel;

import java.util.List;

public class PresenterHistory implements Contract.PresenterHistoryDetails {

    /**
     * Context of the most recent request, used by hideLoading when its response or error arrives.
     */
    private Context context;
    private Contract.ViewHistoryDetails view;
    private Contract.ModelHistoryDetails model;
    MyClass mClass = new MyClass();
    //--------------------------------------------
    public PresenterHistory() {
        this.model = new ModelHistory();
    }
    //--------------------------------------------
    @Override
    public void AttachView(Contract.ViewHistoryDetails view) {
        this.view = view;
        this.model.AttachPresenter(PresenterHistory.this);
    }
    //--------------------------------------------
    @Override
    public void handelError(String message, int PageNo, int PerPage) {
        // hideLoading runs on every error, including errors for later pages, where no dialog was
        // shown.
        mClass.hideLoading(context);
        this.view.handelError(message, PageNo, PerPage);
    }
    //--------------------------------------------
    @Override
    public void RequestHistoryDetails(Context context, final int PageNo , final int PerPage)
    {
        this.context = context;
        // Only the first page shows a dialog; later pages load without one, while each response
        // still calls hideLoading.
        if(PageNo == 1)
            mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        this.model.RequestHistoryDetails(context, PageNo, PerPage);
    }
    //--------------------------------------------
    @Override
    public void ResponseHistoryDetails(List<ShopHistoryAppModel> list, final int PageNo , final int PerPage)
    {
        mClass.hideLoading(context);
        // An empty page goes to the view's handelError with an empty message and the same page
        // numbers, not to ResponseHistoryDetails.
        if(list.size() > 0)
            view.ResponseHistoryDetails(list, PageNo, PerPage);
        else
            view.handelError("", PageNo, PerPage);
    }
    //--------------------------------------------
    @Override
    public void RequestCustomerVoucher(Context context)
    {
        this.context = context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        this.model.RequestCustomerVoucher(context);
    }
    //--------------------------------------------
    @Override
    public void ResponseCustomerVoucher(List<CreditViewModel> list)
    {
        mClass.hideLoading(context);
        // A null or empty voucher list goes to handelError with an empty message and page values 0
        // and 0.
        if(list != null && list.size() > 0)
            view.ResponseCustomerVoucher(list);
        else
            view.handelError("", 0, 0);
    }
    //--------------------------------------
    @Override
    public void AttachPresenter(Contract.PresenterHistoryDetails presenter){}
    //--------------------------------------------
}
