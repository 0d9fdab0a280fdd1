/*
 * Lets the customer add a public credit by type and serial. After a type is picked in the spinner
 * and a serial is entered, pressing add sends the type code and serial to the getPublicEtebar
 * endpoint. A credit returned by the server is inserted into AdapterPublicCredit. That adapter
 * works on the parent's static publicCredits and privateCredits lists and on the empty-list label,
 * and submitData in FragmentCreditAndDiscount builds its vouchers from publicCredits.
 */
package co.lorrelio.gerad.cart.creditAndDiscount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.helper.MySpinner;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPublicCredit extends Fragment {


    private MySpinner bonTypeSpinner;
    private RecyclerView recyclerView;
    private EditText serialEditText;
    private Button btnAdd;
    private VolleyHelper volleyHelper;
    private MyClass mClass;
    private TextView txtEmptyList;

    private AdapterPublicCredit adapter;

    public FragmentPublicCredit() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_public_credit, container, false);

        mClass = new MyClass();

        volleyHelper = new VolleyHelper();

        bonTypeSpinner = view.findViewById(R.id.bonTypeSpinner);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtEmptyList = view.findViewById(R.id.txtEmptyList);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        // FragmentCreditAndDiscount.publicCredits must already exist. This holds because the
        // parent creates these lists in its own onCreateView before this child is attached.
        adapter = new AdapterPublicCredit(FragmentCreditAndDiscount.publicCredits, FragmentCreditAndDiscount.privateCredits,
                getContext(), txtEmptyList, model -> {

        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // These four labels are also the case labels of the switch in getPublicCredit. Changing
        // one here without the other leaves the credit code empty.
        List<String> bonTypeList = new ArrayList<>();
        bonTypeList.add("بن فروش");
        bonTypeList.add("بن هدیه");
        bonTypeList.add("کارت نقدی");
        bonTypeList.add("کارت اعتباری");
        bonTypeSpinner.feed(getContext(), bonTypeList, "نوع اعتبار");

        serialEditText = view.findViewById(R.id.serialEditText);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(v -> {
            getPublicCredit();
        });

        // When the view is recreated while credits are already selected, the empty label is
        // hidden, because the shared list still holds them.
        if (!FragmentCreditAndDiscount.publicCredits.isEmpty()) {
            txtEmptyList.setVisibility(View.GONE);
        }

        return view;
    }

    private void getPublicCredit() {

        // The selected item is compared as text, and an empty string stops the request with a
        // toast.
        String selectedBonType = bonTypeSpinner.getSelectedItem().toString();
        if (selectedBonType.isEmpty()) {
            mClass.toast(getContext(), "لطفا نوع اعتبار را انتخاب کنید.");
            return;
        }

        if (serialEditText.getText().toString().isEmpty()) {
            mClass.toast(getContext(), "لطفا سریال اعتبار را وارد کنید.");
            return;
        }

        mClass.hideKeyboard(getActivity());
        mClass.showLoading(getContext(), "لطفا منتظر بمانید...");

        // Each label maps, in list order, to a code from 1 to 4. A label without a case leaves
        // creditCode as an empty string.
        String creditCode = "";
        switch (selectedBonType) {
            case "بن فروش":
                creditCode = "1";
                break;

            case "بن هدیه":
                creditCode = "2";
                break;

            case "کارت نقدی":
                creditCode = "3";
                break;

            case "کارت اعتباری":
                creditCode = "4";
                break;
        }


        // Query parameters are the credit code, the serial as typed and a fixed SelectedSiteId
        // value.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("CreditCode", creditCode);
        parameters.put("CreditSerial", serialEditText.getText().toString());
        parameters.put("SelectedSiteId", "2");

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/customer/getPublicEtebar",
                TyamApp.JWT_Token, parameters, getContext(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson g = new Gson();
                        TypeToken token = new TypeToken<Result<CreditViewModel>>() {
                        };
                        Result<CreditViewModel> result = g.fromJson(response.toString(), token.getType());

                        // Every branch dismisses the loading dialog. On success it is dismissed
                        // again in onPublicCreditResponse.
                        if (result.getIs_success()) {
                            mClass.hideLoading(getContext());
                            CreditViewModel creditViewModel = result.getResult();
                            // A successful result without a credit is reported as an invalid
                            // serial.
                            if (creditViewModel != null) {
                                onPublicCreditResponse(creditViewModel);
                            } else {
                                mClass.hideLoading(getContext());
                                mClass.toast(getContext(), "سریال وارد شده معتبر نمی باشد.");
                                return;
                            }

                        } else {
                            mClass.hideLoading(getContext());
                            // Server errors are joined by Helper.breakLineStrings into one toast.
                            mClass.toast(getContext(), Helper.breakLineStrings(result.getItems_errors()));
                        }

                    }

                    @Override
                    public void onError(String error) {
                        mClass.hideLoading(getContext());
                        mClass.toast(getContext(), error);
                    }
                });
    }

    /**
     * Hands the credit to the adapter's insert and clears the serial field, so the next serial can
     * be typed.
     */
    private void onPublicCreditResponse(CreditViewModel creditViewModel) {
        adapter.insert(creditViewModel);
        serialEditText.setText("");
        mClass.hideLoading(getContext());
    }
}
