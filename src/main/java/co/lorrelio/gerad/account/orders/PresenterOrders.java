/*
 * Requests the customer's online orders with a token-authenticated GET and parses the Result
 * wrapper with Gson. It reports back to the view in one of three ways. A non-empty list goes to
 * onOrdersRespnose. An empty list or server-side errors become an error message. Network failures
 * pass through as the error string.
 */
package co.lorrelio.gerad.account.orders;

import android.content.Context;

import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.CustomerOrdersAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterOrders extends PresenterBase {

    private Context context;
    private ViewOrders view;

    public PresenterOrders(Context context, ViewOrders view) {
        super(context, view);
        super.setTag(this.getClass().getName());

        this.context = context;
        this.view = view;
    }

    public void getUserOrders() {
        // The progress indicator is shown before the request. Every outcome later hides it,
        // directly or through displayErrorMessage.
        view.displayProgressDialog();
        Map<String, String> headers = new HashMap<>();
        // The request carries a LangId header with value "1".
        headers.put("LangId", "1");

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/customer/getCustomerOnlineTransactions", TyamApp.JWT_Token, headers, context, new VolleyResponseListener() {

            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic type
                // Result<List<CustomerOrdersAppModel>>, so Gson builds typed model objects.
                TypeToken<Result<List<CustomerOrdersAppModel>>> responseModel = new TypeToken<Result<List<CustomerOrdersAppModel>>>() {
                };
                Result<List<CustomerOrdersAppModel>> result = gson.fromJson(response.toString(), responseModel.getType());

                if (result.getIs_success()) {
                    List<CustomerOrdersAppModel> list = result.getResult();
                    // An empty result is shown as the empty-orders message, not as an empty
                    // adapter.
                    if (!list.isEmpty()) {
                        view.hideProgressDialog();
                        view.onOrdersRespnose(list);
                    } else {
                        view.displayErrorMessage(context.getResources().getString(R.string.empty_orders));
                    }
                } else {
                    // Helper.breakLineStrings combines the server's item errors into one message.
                    view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                }
            }

            @Override
            public void onError(String error) {
                // The network layer's error text is shown unchanged.
                view.displayErrorMessage(error);
            }
        });
    }

}
