/*
 * Hosts the credit and discount step of the cart. A ViewPager shows private, public and club
 * credit tabs, and the first two child fragments record the chosen vouchers in the static
 * publicCredits and privateCredits lists created here. setData must supply the cart items and
 * total before the submit button is pressed. submitData merges the selected vouchers, reads the
 * club credit amount, turns each cart item into an invoice line and posts the invoice as JSON to
 * calculateInvoice. A successful non-zero result is passed, together with the vouchers, cart and
 * used credit, to FragmentShopDetails, which is shown through ActivityMain.
 */
package co.lorrelio.gerad.cart.creditAndDiscount;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.lorrelio.core.Adapters.TabLayoutAdapter;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.cart.shopDetails.FragmentShopDetails;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CalculateInvoiceResultViewModel;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.InvoiceItemViewModel;
import co.lorrelio.gerad.model.InvoiceParameterViewModel;
import co.lorrelio.gerad.model.Product;
import co.lorrelio.gerad.model.Result;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FragmentCreditAndDiscount extends Fragment {

    private FragmentPublicCredit publicCreditFr;
    private FragmentPrivateCredit privateCreditFr;
    private FragmentClubCredit clubCreditFr;
    private TabLayout tabLayout;
    private TextView btnSubmit;

    /**
     * Cart items and total come from setData. submitData iterates list and
     * onCalculateInvoiceResponse passes both values on, so setData has to run before submit.
     */
    private List<CartProductAppModel> list;
    private double totalPro;
    private VolleyHelper volleyHelper;
    private ViewPager viewPager;
    private MyClass mClass;


    // public credits
    public static List<CreditViewModel> publicCredits;

    // private credits
    public static List<CreditViewModel> privateCredits;

    // all vouchers
    public static List<CreditViewModel> allVouchers;


    /**
     * Cache of the customer's voucher list, filled by FragmentPrivateCredit. Unlike the two lists
     * above, it is not reset in onCreateView. Because it is static, it survives recreation of this
     * fragment, and later visits skip the network call.
     */
    public static List<CreditViewModel> allPrivateCredits;

    public FragmentCreditAndDiscount() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bottom_fixed_credit_and_discount, container, false);

        // initialize class
        mClass = new MyClass();
        mClass.hideLoading(getActivity());
        // initialize views
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        btnSubmit = view.findViewById(R.id.txtBtnSubmit);

        publicCreditFr = new FragmentPublicCredit();
        // The selection lists are reset on every view creation, before the child fragments are
        // attached, because FragmentPublicCredit and FragmentPrivateCredit read these static
        // fields when they build their adapters.
        publicCredits = new ArrayList<>();
        privateCredits = new ArrayList<>();

        privateCreditFr = new FragmentPrivateCredit();
        clubCreditFr = new FragmentClubCredit();

        TabLayoutAdapter adapter = new TabLayoutAdapter(getChildFragmentManager());
        // Tab order follows the addFragment calls: private, public, club.
        adapter.addFragment(privateCreditFr, getContext().getResources().getString(R.string.private_credit));
        adapter.addFragment(publicCreditFr, getContext().getResources().getString(R.string.public_credit));
        adapter.addFragment(clubCreditFr, getContext().getResources().getString(R.string.club_credit));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, false);

        // This must come after setupWithViewPager, which creates the tab views whose text views
        // changeTabsFont restyles.
        changeTabsFont();


        btnSubmit.setOnClickListener(v -> {
            submitData();
        });

        volleyHelper = new VolleyHelper();


        return view;
    }

    private void submitData() {
        // allVouchers is rebuilt on each submit as the public selections followed by the private
        // ones. It is kept in a field so that onCalculateInvoiceResponse can pass the same list
        // on.
        allVouchers = new ArrayList<>();
        allVouchers.addAll(publicCredits);
        allVouchers.addAll(privateCredits);

        InvoiceParameterViewModel invoice = new InvoiceParameterViewModel();
        invoice.customerMobile = SharedPrefrence.getStringPref(getContext(), "Mobile");
        invoice.customerSerial = 0;
        invoice.vouchers = allVouchers;
        invoice.creditPayment = clubCreditFr.getSelectedClubCredit();

        List<InvoiceItemViewModel> invoiceItemsList = new ArrayList<>();
        int radif = 1;
        for (CartProductAppModel item : list) {

            InvoiceItemViewModel viewModel = new InvoiceItemViewModel();
            // Only the product code is copied into a fresh Product, so each invoice line carries
            // the code without the rest of the cart product's fields.
            Product p = new Product();
            p.productCode = item.product.productCode;
            viewModel.product = p;
            viewModel.productGrade = 1;
            viewModel.qty = item.qty;
            viewModel.radif = radif;
            viewModel.unitLabelPrice = item.product.orginalPrice;
            viewModel.unitSalePrice = item.product.salePrice;
            // The discount is cast to int before it is sent as the line's sale percent.
            viewModel.salePercent = (int) item.product.disCount;

            invoiceItemsList.add(viewModel);
            radif++;
        }

        invoice.invoiceItems = invoiceItemsList;

        // The loading dialog shown here is dismissed in the error branches of calculateInvoice.
        mClass.showLoading(getActivity(), "در حال محاسبه فاکتور...");
        calculateInvoice(invoice);


    }


    private void changeTabsFont() {
        // The tab layout's first child holds one view group per tab. Every TextView inside each
        // tab gets the typeface loaded from the asset font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iran_sans_fa_num.ttf"), Typeface.NORMAL);
                }
            }
        }
    }

    public void setData(List<CartProductAppModel> list, double totalPro) {
        this.list = list;
        this.totalPro = totalPro;
    }

    private void calculateInvoice(final InvoiceParameterViewModel invoice) {

        // Gson serialises every invoice field, including the voucher list and the invoice lines,
        // into the POST body.
        String text = new Gson().toJson(invoice); // from object to json.

        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/factor/calculateInvoice",
                TyamApp.JWT_Token, text, getContext(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Gson g = new Gson();
                        TypeToken token = new TypeToken<Result<CalculateInvoiceResultViewModel>>() {
                        };
                        Result<CalculateInvoiceResultViewModel> result = g.fromJson(response.toString(), token.getType());
                        if (result.getIs_success()) {
                            CalculateInvoiceResultViewModel calculateInvoiceResultViewModel = result.getResult();
                            // A totalPayment of 0 is taken to mean that the chosen credit exceeded
                            // what is allowed. In that case the loading is cleared and a toast is
                            // shown instead of moving on.
                            if (calculateInvoiceResultViewModel.totalPayment != 0) {
                                onCalculateInvoiceResponse(calculateInvoiceResultViewModel, invoice.creditPayment);
                            } else {
                                mClass.hideLoading(getActivity());
                                mClass.toast(getContext(), "مقدار اعتبار انتخابی بیشتر از حد مجاز می باشد.");
                            }
                        } else {
                            // Server-side errors are joined by Helper.breakLineStrings into a
                            // single toast message.
                            displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        displayErrorMessage(error);
                    }
                });

    }

    private void displayErrorMessage(String message) {
        mClass.hideLoading(getActivity());
        mClass.toast(getContext(), message);
    }

    /**
     * usedCredit is the club credit amount that was sent in the invoice. totalPro is copied onto
     * the server result so the next screen receives the cart total with it. The cast requires the
     * host activity to be ActivityMain.
     */
    private void onCalculateInvoiceResponse(CalculateInvoiceResultViewModel calculateInvoiceResultViewModel, int usedCredit) {
        FragmentShopDetails fr = new FragmentShopDetails();
        calculateInvoiceResultViewModel.totalPro = totalPro;
        fr.setInvoiceResult(calculateInvoiceResultViewModel);
        fr.setAllVouchers(allVouchers);
        fr.setCartItems(list);
        fr.setUsedCredit(usedCredit);

        ((ActivityMain) getActivity()).showFragment(fr, ActivityMain.CART);
    }
}
