/*
 * Screen that lists the signed-in customer's online orders. onCreateView sets up the list and a
 * PresenterOrders, then starts the request at once. The presenter answers through the ViewOrders
 * callbacks with progress, an error message or the order list. A list is shown through a new
 * AdapterOrders marked as finished, so no loading footer appears.
 */
package co.lorrelio.gerad.account.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CustomerOrdersAppModel;

import java.util.List;

public class FragmentOrders extends Fragment implements ViewOrders, AdapterOrders.OnItemClickListener{

    private PresenterOrders presenter;
    private RecyclerView recyclerView;
    private AdapterOrders adapter;

    private TextView txtError;
    private MyClass mClass;
    private FrameLayout loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.actionbar_orders, container, false);

        mClass = new MyClass();
        loading = v.findViewById(R.id.loading) ;

        txtError = v.findViewById(R.id.txtEmpty);
        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The views are looked up before this call because getUserOrders calls
        // displayProgressDialog immediately.
        presenter = new PresenterOrders(getContext(), this);
        presenter.getUserOrders();

        return v;
    }

    @Override
    public void displayErrorMessage(String message) {
        hideProgressDialog();
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(message);
    }

    @Override
    public void displayProgressDialog() {
        txtError.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        // Both MyClass's loading indicator and this layout's own loading frame are hidden.
        mClass.hideLoading(getContext());
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onSucceedResponse(Object obj) {

    }

    @Override
    public void displayLoginSection() {

    }

    @Override
    public void onOrdersRespnose(List<CustomerOrdersAppModel> orderList) {
        // Each response replaces the adapter, so expanded states from an earlier adapter are
        // dropped.
        adapter = new AdapterOrders(orderList, getContext(), this);
        // All orders arrive in one response, so the pagination footer is turned off.
        adapter.pageFinished(true);
        try {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(CustomerOrdersAppModel item, int position) {

    }


}
