/*
 * Fetches the user's transaction history page by page, and the customer's vouchers, from the
 * backend with token-authenticated GET requests. It parses the JSON with Gson and hands the result
 * to the presenter. AttachPresenter must run first, because both response paths call into
 * presenter. Every failure, whether a network error or a parse exception, goes to
 * presenter.handelError: history failures carry the requested page numbers, voucher failures carry
 * 0 and 0.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.content.Context;
import android.util.Log;

import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.ShopHistoryAppModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelHistory implements Contract.ModelHistoryDetails
{
    /**
     * Set by AttachPresenter and null until then.
     */
    Contract.PresenterHistoryDetails presenter;
    //--------------------------------------
    @Override
    public void AttachPresenter(Contract.PresenterHistoryDetails presenter)
    {
        this.presenter = presenter;
    }
    //--------------------------------------
    @Override
    public void RequestHistoryDetails(Context context, final int PageNo , final int PerPage)
    {
        // Paging values are sent as strings; example: page 2 with 20 per page sends PageNo=2 and
        // PerPage=20.
        final Map<String, String> params = new HashMap<>();
        params.put("PageNo", String.valueOf(PageNo));
        params.put("PerPage", String.valueOf(PerPage));

        VolleyHelper volleyHelper = new VolleyHelper();
        // The URL is TyamApp.BaseUri plus the endpoint path, and TyamApp.JWT_Token is read at call
        // time, so the token current at each request is used.
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/account/getTransactionHistory", TyamApp.JWT_Token, params
                , context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the full generic type, which
                            // Gson needs to build the list elements, since erasure hides them from
                            // a plain class literal.
                            TypeToken<Result<List<ShopHistoryAppModel>>> token = new TypeToken<Result<List<ShopHistoryAppModel>>>(){};
                            Result<List<ShopHistoryAppModel>> result = gson.fromJson(response.toString(), token.getType());
                            // The page numbers are passed back so that presenter and view know
                            // which page this result belongs to.
                            presenter.ResponseHistoryDetails(result.getResult(), PageNo, PerPage);
                        } catch (Exception e) {
                            // The try also covers the presenter call, so an exception thrown there
                            // is reported as an error for the same page.
                            presenter.handelError(e.getMessage().toString(), PageNo, PerPage);
                            Log.i("err", e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        presenter.handelError(message, PageNo, PerPage);
                    }
                }
        );
    }
    //--------------------------------------
    @Override
    public void RequestCustomerVoucher(Context context)
    {
        // This endpoint takes no query parameters, so an empty map is sent.
        final Map<String, String> params = new HashMap<>();

        VolleyHelper volley = new VolleyHelper();
        volley.GetByToken(TyamApp.BaseUri + "v1.0/account/getCustomerVoucher", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Gson gson = new Gson();
                    TypeToken<Result<List<CreditViewModel>>> token = new TypeToken<Result<List<CreditViewModel>>>(){};
                    Result<List<CreditViewModel>> result = gson.fromJson(response.toString(), token.getType());
                    presenter.ResponseCustomerVoucher(result.getResult());
                } catch (Exception e) {
                    // 0 and 0 mark an error from a request that is not paged.
                    presenter.handelError(e.getMessage().toString(), 0, 0);
                    Log.i("err", e.getMessage().toString());
                }
            }

            @Override
            public void onError(String message) {
                presenter.handelError(message, 0, 0);
            }
        });
    }
    //--------------------------------------
}
