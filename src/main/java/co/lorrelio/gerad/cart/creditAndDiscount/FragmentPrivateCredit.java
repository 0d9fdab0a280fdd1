/*
 * Shows the customer's own vouchers in a list. On view creation it displays the loading frame. It
 * then either reuses the list cached in FragmentCreditAndDiscount.allPrivateCredits or fetches it
 * from the getCustomerVoucher endpoint, caching a non-empty result. The list is shown through
 * AdapterPrivateCredit, which receives the parent's shared publicCredits and privateCredits lists.
 * Empty results, unsuccessful responses, parse errors and network errors all end in the empty-list
 * message.
 */
package co.lorrelio.gerad.cart.creditAndDiscount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class FragmentPrivateCredit extends Fragment {

    private AdapterPrivateCredit adapter;
    private RecyclerView mRecyclerView;
    private TextView txtEmptyList;
    private FrameLayout loading;

    public FragmentPrivateCredit() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_private_credit, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        txtEmptyList = view.findViewById(R.id.txtEmptyList);
        // The empty message stays hidden while loading is visible; handelError and
        // onResponseCustomerVoucher set the final state.
        txtEmptyList.setVisibility(View.GONE);

        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        getCustomerVouchers();

        return view;
    }

    private void getCustomerVouchers() {

        // A cached list skips the request, so once a non-empty list has been loaded, recreating
        // this tab does not contact the server again.
        if (FragmentCreditAndDiscount.allPrivateCredits != null) {
            onResponseCustomerVoucher(FragmentCreditAndDiscount.allPrivateCredits);
        } else {

            VolleyHelper request = new VolleyHelper();
            // The request is made with a null parameter map.
            HashMap<String, String> parameters = null;
            request.GetByToken(TyamApp.BaseUri + "v1.0/account/getCustomerVoucher", TyamApp.JWT_Token,
                    parameters, getContext(), new VolleyResponseListener() {
                        @Override
                        public void onResponse(Object response) {

                            try {
                                Gson g = new Gson();
                                TypeToken token = new TypeToken<Result<List<CreditViewModel>>>() {
                                };
                                Result<List<CreditViewModel>> result = g.fromJson(response.toString(), token.getType());
                                if (result.getIs_success()) {
                                    List<CreditViewModel> list = result.getResult();

                                    // Only a non-null, non-empty list is cached. An empty answer
                                    // therefore leads to a new request the next time the view is
                                    // created.
                                    if (list != null && !list.isEmpty()) {
                                        FragmentCreditAndDiscount.allPrivateCredits = list;
                                        onResponseCustomerVoucher(list);
                                    } else {
                                        handelError();
                                    }
                                } else {
                                    handelError();
                                }
                            } catch (Exception ex) {
                                handelError();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            handelError();
                        }
                    });

        }
    }


    /**
     * Hides the loading frame and shows the empty-list message.
     */
    public void handelError() {
        loading.setVisibility(View.GONE);
        txtEmptyList.setVisibility(View.VISIBLE);
    }

    public void onResponseCustomerVoucher(List<CreditViewModel> response) {
        loading.setVisibility(View.GONE);
        txtEmptyList.setVisibility(View.GONE);
        // The adapter gets both shared selection lists from the parent. The click callback passed
        // here does nothing.
        adapter = new AdapterPrivateCredit(response, FragmentCreditAndDiscount.publicCredits,
                FragmentCreditAndDiscount.privateCredits, getContext(), (model -> {

        }));
        mRecyclerView.setAdapter(adapter);

        loading.setVisibility(View.GONE);
    }

}
