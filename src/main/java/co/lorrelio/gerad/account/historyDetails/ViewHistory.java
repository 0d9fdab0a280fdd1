/*
 * Implements the history view callbacks with empty bodies, so any errors, voucher lists and
 * history pages passed to it are ignored.
 */
package co.lorrelio.gerad.account.historyDetails;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.ShopHistoryAppModel;

import java.util.List;

public class ViewHistory implements Contract.ViewHistoryDetails
{
    @Override
    public void handelError(String message, int PageNo, int PerPage){}

    @Override
    public void ResponseCustomerVoucher(List<CreditViewModel> list){}

    @Override
    public void ResponseHistoryDetails(List<ShopHistoryAppModel> list, int PageNo, int PerPage){}
}
