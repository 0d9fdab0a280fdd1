/*
 * Collects the buyer's contact and delivery details for a checkout, shows the invoice totals it
 * was handed, and submits the order. Province and city spinners are filled from presenter replies.
 * Picking a province requests its cities, and the saved state and city text are reselected once
 * the lists arrive. On submit the form is validated, stored in the FinalCustomer preferences, and
 * turned into a FactorParametersViewModel with fc, fc1, fc2 and fc3 parts. The presenter checks
 * stock for the invoice's product codes and only then saves the factor. setInvoiceResult must run
 * before the view is created, and setCartItems before the stock reply arrives.
 */
package co.lorrelio.gerad.cart.shopDetails;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.core.Validator;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.account.address.FragmentAddress;
import co.lorrelio.gerad.cart.FragmentCart;
import co.lorrelio.gerad.cart.successfullShopping.FragmentSuccessfullShopping;
import co.lorrelio.gerad.helper.MySpinner;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CalculateInvoiceResultViewModel;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.FactorParametersViewModel;
import co.lorrelio.gerad.model.FactorViewModel;
import co.lorrelio.gerad.model.Factor_Ref1ViewModel;
import co.lorrelio.gerad.model.Factor_Ref2ViewModel;
import co.lorrelio.gerad.model.Factor_Ref3ViewModel;
import co.lorrelio.gerad.model.InvoiceItemViewModel;
import co.lorrelio.gerad.model.PlaceAppModel;
import co.lorrelio.gerad.model.ProductMojodiAppModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FragmentShopDetails extends Fragment implements ViewShopDetails {

    private EditText name;
    private EditText family;
    private EditText mobileNo;
    private EditText address;
    private TextView txtFinalPrice;
    private TextView txtTotalPrice;
    private TextView txtDiscount;
    private EditText postalCode;
    private TextView btnSavedAddress;
    private MySpinner provinceSpinner;
    private TextView txtTax;
    private TableRow discountRow;
    private TextView btnSubmit;
    private PresenterShopDetails presenter;
    private List<PlaceAppModel> provinces;
    private List<PlaceAppModel> cities;
    private CalculateInvoiceResultViewModel invoiceResult;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    private List<CreditViewModel> allVouchers;
    private List<CartProductAppModel> cartItems;
    /**
     * Copied unchanged into fc.usedCredit, and stays 0 when setUsedCredit is never called.
     */
    private int usedCredit;
    private MyClass mClass;
    private Validator validator;
    /**
     * City code sent as ref3.city. It stays -1 until the city listener matches a selected name,
     * and keeps the last matched code when a later pick matches nothing.
     */
    private int selectedCityCode = -1;
    /**
     * Province code sent as ref3.state. It stays 0 until the province listener finds a match.
     */
    private int selectedStateCode;
    /**
     * City name to reselect after the next cities reply. It is loaded from preferences and
     * replaced when a saved address is picked.
     */
    private String finalCity;
    /**
     * Makes that reselect happen once per reload. onCitiesResponse clears it, and picking a saved
     * address sets it again.
     */
    private boolean isFirstTime = true;
    private SharedPreferences finalCustomerPref;
    private MySpinner citySpinner;
    private LinearLayout citySpinnerLL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.actionbar_shop_details, container, false);

        name = v.findViewById(R.id.inputName);
        family = v.findViewById(R.id.inputFamily);
        mobileNo = v.findViewById(R.id.input_mobile);
        postalCode = v.findViewById(R.id.input_postal_code);
        address = v.findViewById(R.id.inputAddress);
        txtFinalPrice = v.findViewById(R.id.txtFinalPrice);
        txtTotalPrice = v.findViewById(R.id.txtTotalPrice);
        txtDiscount = v.findViewById(R.id.txtDiscount);
        btnSavedAddress = v.findViewById(R.id.btnSavedAddress);
        // The strike-through flag is added to the flags already set rather than replacing them, so
        // the discount amount is drawn crossed out.
        txtDiscount.setPaintFlags(txtDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        txtTax = v.findViewById(R.id.txtTax);
        discountRow = v.findViewById(R.id.discountRow);
        provinceSpinner = v.findViewById(R.id.provinceSpinner);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds only des strings, so the selection is mapped back to a
                // province by text. When no province matches, nothing is stored and no cities are
                // requested.
                for (PlaceAppModel c : provinces) {
                    if (c.des.equals(parent.getAdapter().getItem(position))) {
                        selectedStateCode = c.code;
                        // Each matched selection, including one made by setSelection in code, asks
                        // for this province's cities. The reply lands in onCitiesResponse.
                        presenter.getCities(c.code);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner = v.findViewById(R.id.citySpinner);
        citySpinnerLL = v.findViewById(R.id.citySpinnerLL);
        // The city row stays dimmed at 0.4 alpha until onCitiesResponse fills it and sets it back
        // to full.
        citySpinnerLL.setAlpha(.4f);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's names come from the latest cities reply, so this match is made
                // against that same list.
                for (PlaceAppModel c : cities) {
                    if (c.des.equals(parent.getAdapter().getItem(position))) {
                        selectedCityCode = c.code;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit = v.findViewById(R.id.txtBtnSubmit);
        btnSubmit.setText("ثبت نهایی خرید");

        mClass = new MyClass();
        validator = new Validator();

        btnSubmit.setOnClickListener(view -> submitForm());

        sharedPreferences = getContext().getSharedPreferences("CartProducts", Context.MODE_PRIVATE);
        gson = new Gson();
        String first_name = SharedPrefrence.getStringPref(getContext(), "First_name");
        String last_name = SharedPrefrence.getStringPref(getContext(), "Last_name");
        String mobile = SharedPrefrence.getStringPref(getContext(), "Mobile");

        finalCustomerPref = getActivity().getApplicationContext().getSharedPreferences("FinalCustomer", Context.MODE_PRIVATE);

        // Values saved by the last successful submit win. When they are absent, name and mobile
        // fall back to the account preferences, and address and postal code fall back to empty.
        String finalFirstName = finalCustomerPref.getString("firstName", first_name);
        String finalLastName = finalCustomerPref.getString("lastName", last_name);
        String finalMobileNo = finalCustomerPref.getString("mobileNo", mobile);
        String finalAddress = finalCustomerPref.getString("address", "");
        String finalPostalCode = finalCustomerPref.getString("postalCode", "");

        // A null here means there is no city to restore, and onCitiesResponse checks for that.
        finalCity = finalCustomerPref.getString("city", null);

        name.setText(finalFirstName);
        family.setText(finalLastName);
        mobileNo.setText(finalMobileNo);
        address.setText(finalAddress);
        postalCode.setText(finalPostalCode);

        presenter = new PresenterShopDetails(getContext(), this);
        // The reply arrives in onProvincesResponse. It may reselect the saved state, which starts
        // the chain that loads cities and restores finalCity.
        presenter.getProvinces();

        // invoiceResult must already be set through setInvoiceResult. Each amount is formatted by
        // mClass and given a fixed suffix.
        txtTotalPrice.setText(mClass.FormatNumber(invoiceResult.totalPro) + " ریال");
        txtFinalPrice.setText(mClass.FormatNumber(invoiceResult.totalPayment) + " ریال");
        txtTax.setText(mClass.FormatNumber(invoiceResult.tax) + " ریال");
        txtDiscount.setText(mClass.FormatNumber(invoiceResult.totalDiscount) + " ریال");

        btnSavedAddress.setOnClickListener(view -> showSavedAddresses());

        return v;
    }

    private void showSavedAddresses() {
        FragmentAddress fragmentAddress = new FragmentAddress();
        fragmentAddress.setToolbarTitle("انتخاب آدرس");
        // Runs when a saved address is picked. It copies that address into the form fields, then
        // reselects province and city by name.
        fragmentAddress.setOnAddressClickListener(savedAddress -> {
            name.setText(savedAddress.firstName);
            family.setText(savedAddress.lastName);
            mobileNo.setText(savedAddress.phone);
            postalCode.setText(savedAddress.zipCode);
            this.address.setText(savedAddress.address);



            // Setting isFirstTime again lets the next cities reply select the saved address's
            // city.
            isFirstTime = true;
            // The province already selected fires no selection below, so no city reply follows.
            boolean sameProvince = provinceSpinner.getSelectedItem().equals(savedAddress.stateDes);

            provinceSpinner.setSelection(((ArrayAdapter) provinceSpinner.getAdapter()).getPosition(savedAddress.stateDes));
            finalCity = savedAddress.cityDes;
            // For the same province the cities already loaded restore finalCity at once.
            if (sameProvince && cities != null) onCitiesResponse(cities);
        });
        ((ActivityMain) getActivity()).showFragment(fragmentAddress, ActivityMain.CART);
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops submission. A spinner
     * whose list request failed has no item at all, which counts as none picked.
     */
    private void submitForm() {
        // Mobile and postal code are converted to English digits before they are validated, and
        // are stored and sent so.
        String finalMobileNo = mClass.convertToEnglishNumber(mobileNo.getText().toString());
        String finalPostalCode = mClass.convertToEnglishNumber(postalCode.getText().toString());

        // Each text field is tested for emptiness before validateToast, so an empty field gets its
        // own message rather than the validator's.
        if (name.getText().toString().isEmpty()) {
            mClass.toast(getContext(), "لطفا نام را وارد نمایید.");
            return;
        } else if (!validator.validateToast(getContext(), name.getText().toString(), "نام را صحیح وارد نمایید.", 3, 20, false)) {
            return;
        } else if (family.getText().toString().isEmpty()) {
            mClass.toast(getContext(), "لطفا نام خانوادگی را وارد نمایید.");
            return;
        } else if (!validator.validateToast(getContext(), family.getText().toString(), " نام خانوادگی را صحیح وارد نمایید.", 3, 20, false)) {
            return;
        } else if (finalMobileNo.isEmpty()) {
            mClass.toast(getContext(), "لطفا شماره همراه را وارد نمایید.");
            return;
        } else if (!validator.validateToast(getContext(), finalMobileNo, "شماره همراه را صحیح وارد نمایید.", 10, 50, false)) {
            return;
        } else if (address.getText().toString().isEmpty()) {
            mClass.toast(getContext(), "لطفا آدرس را وارد نمایید.");
            return;
        } else if (!validator.validateToast(getContext(), address.getText().toString(), "آدرس را صحیح وارد نمایید.", 10, 500, false)) {
            return;
        } else if (provinceSpinner.getSelectedItem() == null || provinceSpinner.getSelectedItem().toString().isEmpty()) {
            mClass.toast(getContext(), "لطفا استان را انتخاب نمایید.");
            return;
        } else if (citySpinner.getSelectedItem() == null || citySpinner.getSelectedItem().toString().isEmpty()) {
            mClass.toast(getContext(), "لطفا شهر را انتخاب نمایید.");
            return;
        } else if (finalPostalCode.isEmpty()) {
            mClass.toast(getContext(), "لطفا کد پستی را وارد نمایید.");
            return;
        } else if (!validator.validateToast(getContext(), finalPostalCode, "کد پستی را صحیح وارد نمایید.", 10, 10, false)) {
            return;
        }

        // commit writes synchronously, so the values are stored before the request is built, even
        // if the order then fails the stock check. The next onCreateView reads them back as
        // defaults, and state and city are kept as display text so they can be reselected by name.
        SharedPreferences.Editor edit = finalCustomerPref.edit();
        edit.putString("firstName", name.getText().toString());
        edit.putString("lastName", family.getText().toString());
        edit.putString("mobileNo", finalMobileNo);
        edit.putString("address", address.getText().toString());
        edit.putString("postalCode", finalPostalCode);
        edit.putString("state", provinceSpinner.getSelectedItem().toString());
        edit.putString("city", citySpinner.getSelectedItem().toString());
        edit.commit();

        FactorParametersViewModel factorParametersViewModel = new FactorParametersViewModel();
        FactorViewModel factor = new FactorViewModel();
        // These three type fields get the same constants for every order placed from this form.
        factor.bankType = 0;
        factor.factorType = 1;
        factor.paymentType = 2;
        factor.discount = invoiceResult.totalDiscount;
        factor.payment = invoiceResult.totalPayment;
        factor.tax = invoiceResult.tax;
        factor.totalPro = invoiceResult.totalPro;
        factor.usedCredit = usedCredit;

        factorParametersViewModel.fc = factor;

        List<Factor_Ref1ViewModel> list = new ArrayList<>();
        List<Integer> procodeList = new ArrayList<>();
        // Each invoice item becomes one fc1 row, and its product code is also collected for the
        // stock check. The rows keep invoice order.
        for (InvoiceItemViewModel item : invoiceResult.invoiceItems) {
            Factor_Ref1ViewModel ref1 = new Factor_Ref1ViewModel();
            ref1.proCode = item.product.productCode;
            procodeList.add(item.product.productCode);
            ref1.price = item.unitLabelPrice;
            ref1.totalPrice = item.totalLabelPrice;
            ref1.tedad = item.qty;
            ref1.radif = item.radif;
            list.add(ref1);
        }

        factorParametersViewModel.fc1 = list;

        // Any exception while building voucher rows, including one from a null allVouchers, is
        // printed and leaves fc2 unset while submission carries on.
        try {
            List<Factor_Ref2ViewModel> list2 = new ArrayList<>();

            for (int i = 0; i < allVouchers.size(); i++) {
                Factor_Ref2ViewModel ref2 = new Factor_Ref2ViewModel();
                // radif counts from 1 in voucher order, so three vouchers get 1, 2 and 3.
                ref2.radif = i + 1;
                ref2.bon_no = allVouchers.get(i).etebarCode;
                ref2.bon_price = allVouchers.get(i).etebarPrice;
                ref2.bon_date = allVouchers.get(i).expireDate;
                ref2.bon_type = Long.valueOf(allVouchers.get(i).etebarType);
                ref2.refSerial = (int) allVouchers.get(i).etebarSerial;
                list2.add(ref2);
            }

            factorParametersViewModel.fc2 = list2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Factor_Ref3ViewModel ref3 = new Factor_Ref3ViewModel();
        ref3.address = address.getText().toString();
        // State and city are sent as codes from the spinner listeners, while the preferences above
        // keep their names.
        ref3.state = selectedStateCode;
        ref3.city = selectedCityCode;
        ref3.country = "1";
        ref3.postalCode = finalPostalCode;
        // The two fields are joined with one space and are not trimmed.
        ref3.cusName = name.getText().toString() + " " + family.getText().toString();
        ref3.mob = finalMobileNo;
        ref3.cusUserId = SharedPrefrence.getStringPref(getContext(), "User_id");
        ref3.cusCode = 0;
        ref3.email = SharedPrefrence.getStringPref(getContext(), "Email");

        String gender = SharedPrefrence.getStringPref(getContext(), "Gender");

        // A stored "true"/"false" gender is turned into its display label
        if (!gender.isEmpty()) {
            // toLowerCase makes the match case-insensitive, so "True" also maps to the first
            // label. Any other non-empty value is sent unchanged.
            if (gender.toLowerCase().equals("true") || gender.toLowerCase().equals("false")) {
                gender = gender.toLowerCase().equals("true") ? "مرد" : "زن";
            }
        }

        ref3.jensiat = gender;

        factorParametersViewModel.fc3 = ref3;

        mClass.showLoading(getActivity(), "در حال ثبت خرید...");
        // The stock result comes back in onTotalMojodiResponse with this same parameters object,
        // which is saved only if stock suffices. displayErrorMessage hides the loading on a failed
        // request.
        presenter.checkTotalInventory(procodeList, factorParametersViewModel);
    }

    /**
     * The progress, login and generic success callbacks have empty bodies, so those presenter
     * calls change nothing on screen.
     */
    @Override
    public void displayProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void displayLoginSection() {
    }

    @Override
    public void onSucceedResponse(Object response) {
    }

    @Override
    public void displayErrorMessage(String errorMessage) {
        // Hides the loading indicator and shows the presenter's message as it is.
        mClass.hideLoading(getActivity());
        mClass.toast(getContext(), errorMessage);
    }

    @Override
    public void onProvincesResponse(List<PlaceAppModel> provinces) {
        // Kept so the province listener can map a selected name back to its code.
        this.provinces = provinces;
        List<String> list = new ArrayList<>();
        for (PlaceAppModel place : provinces) {
            list.add(place.des);
        }
        // feed is given only the names, in reply order, plus a hint text.
        provinceSpinner.feed(getContext(), list, "انتخاب استان");
        String savedState = finalCustomerPref.getString("state", null);
        // The saved state is reselected by name, and that selection drives the listener that loads
        // cities.
        if (savedState != null)
            provinceSpinner.setSelection(((ArrayAdapter) provinceSpinner.getAdapter()).getPosition(savedState));
        mClass.hideLoading(getActivity());
    }

    @Override
    public void onCitiesResponse(List<PlaceAppModel> cities) {
        // Kept for the city listener's name-to-code lookup and for the same-province shortcut in
        // showSavedAddresses.
        this.cities = cities;
        List<String> list = new ArrayList<>();
        for (PlaceAppModel place : cities) {
            list.add(place.des);
        }
        citySpinner.feed(getContext(), list, "انتخاب شهر");
        citySpinnerLL.setAlpha(1);

        // finalCity is restored only on the first reply after a load or a saved-address pick.
        // Later province changes leave the city choice to the user.
        if (isFirstTime && finalCity != null) {
            citySpinner.setSelection(((ArrayAdapter) citySpinner.getAdapter()).getPosition(finalCity));
            isFirstTime = false;
        }

        mClass.hideLoading(getActivity());
    }

    /**
     * Must be called before the view is created, because onCreateView reads these totals at once
     * and submitForm copies them into fc and fc1.
     */
    public void setInvoiceResult(CalculateInvoiceResultViewModel calculateInvoiceResult) {
        this.invoiceResult = calculateInvoiceResult;
    }

    @Override
    public void onSaveFactorResponse(int trackingCode) {
        // A saved factor opens the success screen in the cart section, carrying the tracking code
        // from the reply.
        FragmentSuccessfullShopping fragmentSuccessfullShopping = new FragmentSuccessfullShopping();
        fragmentSuccessfullShopping.setTrackingCode(trackingCode);
        ((ActivityMain) getActivity()).showFragment(fragmentSuccessfullShopping, ActivityMain.CART);
    }

    @Override
    public void onTotalMojodiResponse(List<ProductMojodiAppModel> response, FactorParametersViewModel factorParametersViewModel) {
        boolean callSaveFactor = true;

        // Every cart item is compared with every stock entry by product code. An entry whose stock
        // is below the cart quantity marks the item and blocks the save. For example, qty 3 with
        // stock 2 sets mojodi to 2 and an error naming 2, while stock 0 gives the out-of-stock
        // text. Items missing from the response are not flagged.
        for (CartProductAppModel p : cartItems) {
            for (ProductMojodiAppModel m : response) {
                if (p.product.productCode == m.procode && m.mojodi < p.qty) {
                    p.error = m.mojodi == 0 ? "ناموجود!" : "تعداد موجودی " + m.mojodi;
                    p.mojodi = m.mojodi;
                    callSaveFactor = false;
                }
            }
        }
        // With no shortfall, the same parameters object is saved. Otherwise loading is hidden and
        // the cart is reopened with the flagged items.
        if (callSaveFactor) {
            presenter.saveFactor(factorParametersViewModel);
        } else {
            mClass.hideLoading(getActivity());
            mClass.toast(getContext(), "خطای موجودی!");
            FragmentCart fragmentCart = new FragmentCart();
            fragmentCart.setErrorItems(cartItems);
            ((ActivityMain) getActivity()).showFragment(fragmentCart, ActivityMain.CART);
        }
    }

    /**
     * Read in submitForm to build the fc2 rows, where a null list is caught.
     */
    public void setAllVouchers(List<CreditViewModel> allVouchers) {
        this.allVouchers = allVouchers;
    }

    public void setUsedCredit(int usedCredit) {
        this.usedCredit = usedCredit;
    }

    /**
     * Must be set before onTotalMojodiResponse runs. That method writes error and mojodi onto
     * these same item objects and hands them to FragmentCart.
     */
    public void setCartItems(List<CartProductAppModel> cartItems) {
        this.cartItems = cartItems;

    }
}
