/*
 * Runs the form for adding or editing a user address: it collects name, phone, address and zip
 * text, and picks a province and city from two spinners that the presenter fills. Choosing a
 * province asks the presenter for that province's cities, and each list comes back through
 * onProvincesResponse or onCitiesResponse. If an address to edit is set before the view is built,
 * its fields are prefilled, and its province and city are selected once the lists arrive.
 * Submitting validates the fields, builds an AddressViewModel and sends it to the presenter, and a
 * true server result is passed to the registered listener.
 */
package co.lorrelio.gerad.account.address.addEdit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.core.Validator;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.account.address.FragmentAddress;
import co.lorrelio.gerad.helper.MySpinner;
import co.lorrelio.gerad.model.AddressViewModel;
import co.lorrelio.gerad.model.PlaceAppModel;
import co.lorrelio.gerad.model.UserAddressesViewModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentAddEditAddress extends Fragment implements ViewAddEditAddress {

    private PresenterAddEditAddress presenter;
    private TextView txtToolbar;
    private EditText addressName, firstName, lastName, phone, address, zipCode;
    private MySpinner provinceSpinner;
    private MySpinner citySpinner;
    private LinearLayout citySpinnerLL;
    /**
     * Last lists delivered by the presenter; the spinner listeners search them to turn the
     * selected display text back into a code.
     */
    private List<PlaceAppModel> provinces;
    private List<PlaceAppModel> cities;
    private TextView btnSubmit;
    private OnAddEditAddressListener addEditListener;
    private FragmentAddress fragmentAddress;
    private FrameLayout loading;
    private UserAddressesViewModel editingAddress;
    private MyClass mClass;
    private Validator validator;
    private AddressViewModel addressViewModel;
    /**
     * Code and text of the chosen province and city, copied into the model on submit; they stay 0
     * and null until a matching spinner item is selected.
     */
    private int selectedStateCode;
    private String selectedStateDes;
    private int selectedCityCode;
    private String selectedCityDes;
    /**
     * Province and city names of the address being edited, used to preselect the spinners once the
     * lists arrive; null when adding.
     */
    private String editingState;
    private String editingCity;
    /**
     * Lets the edited city be preselected only on the first cities response, so picking another
     * province later does not force the old city back.
     */
    private boolean isFirstTime = true;

    /**
     * Callback given the submitted address after the server returns a true result for the save.
     */
    public interface OnAddEditAddressListener {
        void onAddEditAddress(AddressViewModel address);
    }

    public void setOnAddEditAddressListener(OnAddEditAddressListener callback) {
        addEditListener = callback;
    }

    /**
     * Must be called before the view is created, because onCreateView reads this field to decide
     * whether to prefill the form.
     */
    public void setEditingAddress(UserAddressesViewModel editingAddress) {
        this.editingAddress = editingAddress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actionbar_add_edit_address, container, false);
        mClass = new MyClass();
        validator = new Validator();

        //Initializing
        loading = view.findViewById(R.id.loading);
        addressName = view.findViewById(R.id.inputAddressName);
        txtToolbar = view.findViewById(R.id.txtToolbar);
        firstName = view.findViewById(R.id.inputName);
        lastName = view.findViewById(R.id.inputFamily);
        phone = view.findViewById(R.id.input_mobile);
        zipCode = view.findViewById(R.id.input_postal_code);
        address = view.findViewById(R.id.inputAddress);
        provinceSpinner = view.findViewById(R.id.provinceSpinner);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Finds the province whose name equals the selected item's text; a selection that
                // matches none leaves the stored code and the city list unchanged.
                for (PlaceAppModel place : provinces) {
                    if (place.des.equals(adapterView.getAdapter().getItem(i))) {
                        selectedStateCode = place.code;
                        selectedStateDes = place.des;
                        // Each matched province requests its cities, and their arrival refills the
                        // city spinner through onCitiesResponse.
                        presenter.getCities(place.code);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        citySpinner = view.findViewById(R.id.citySpinner);
        citySpinnerLL = view.findViewById(R.id.citySpinnerLL);
        // The city row stays dimmed until a city list arrives.
        citySpinnerLL.setAlpha(0.4f);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                for (PlaceAppModel place : cities) {
                    if (place.des.equals(adapterView.getAdapter().getItem(i))) {
                        selectedCityCode = place.code;
                        selectedCityDes = place.des;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnSubmit = view.findViewById(R.id.txtBtnSubmit);
        btnSubmit.setOnClickListener(v->submitForm());

        // Prefill runs before provinces are requested, so editingState and editingCity are already
        // set when the lists come back.
        if (editingAddress != null)
            setEditingParams();

        // The presenter exists before provinces are requested; the province listener also calls it
        // to fetch cities.
        presenter = new PresenterAddEditAddress(getContext(), this);

        presenter.getProvinces();

        return view;
    }

    /**
     * Copies the edited address into the text fields and keeps its province and city names for
     * later, since the spinners have no items yet at this point.
     */
    private void setEditingParams(){
        txtToolbar.setText("ویرایش آدرس");
        addressName.setText(editingAddress.addressName);
        firstName.setText(editingAddress.firstName);
        lastName.setText(editingAddress.lastName);
        phone.setText(editingAddress.phone);
        address.setText(editingAddress.address);
        zipCode.setText(editingAddress.zipCode);
        editingState = editingAddress.stateDes;
        isFirstTime = true;
        editingCity = editingAddress.cityDes;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one message shows per
     * tap; if all pass it builds the model and sends it as an edit when editingAddress is set,
     * otherwise as a new address.
     */
    private void submitForm() {

        // Phone and zip are checked and sent as the digits returned by convertToEnglishNumber.
        String tempPhone = mClass.convertToEnglishNumber(phone.getText().toString());
        String tempZip = mClass.convertToEnglishNumber(zipCode.getText().toString());

        if (addressName.getText().toString().isEmpty()) {
            mClass.toast(getContext(),"لطفا نام آدرس را وارد نمایید.");
            return;
        }

        if (firstName.getText().toString().isEmpty()) {
            mClass.toast(getContext(),"لطفا نام را وارد نمایید.");
            return;
        }

        // A non-empty first name is then given to the validator with the bounds 3 and 20 and its
        // own error message; a false result ends the submit.
        if (!validator.validateToast(getContext(), firstName.getText().toString(),
                            "نام را صحیح وارد نمایید.", 3, 20, false))
            return;

        if (lastName.getText().toString().isEmpty()) {
            mClass.toast(getContext(),"لطفا نام خانوادگی را وارد نمایید.");
            return;
        }

        if (!validator.validateToast(getContext(), lastName.getText().toString(),
                            " نام خانوادگی را صحیح وارد نمایید.", 3, 20, false))
            return;

        if (tempPhone.isEmpty()) {
            mClass.toast(getContext(),"لطفا شماره همراه را وارد نمایید.");
            return;
        }
        if (!validator.validateToast(getContext(), tempPhone, "شماره همراه را صحیح وارد نمایید.",
                10, 50, false))
            return;

        if (address.getText().toString().isEmpty()) {
            mClass.toast(getContext(),"لطفا آدرس را وارد نمایید.");
            return;
        }

        if (!validator.validateToast(getContext(), address.getText().toString(),"آدرس را صحیح وارد نمایید.", 10, 500, false))
            return;

        // Province and city are checked by the text of each spinner's selected item.
        if (provinceSpinner.getSelectedItem().toString().isEmpty()) {
            mClass.toast(getContext(),"لطفا استان را انتخاب نمایید.");
            return;
        }

        if (citySpinner.getSelectedItem().toString().isEmpty()) {
            mClass.toast(getContext(),"لطفا شهر را انتخاب نمایید.");
            return;
        }

        if (tempZip.isEmpty()) {
            mClass.toast(getContext(),"لطفا کد پستی را وارد نمایید.");
            return;
        }

        // The zip code is given the same value, 10, for both of the validator's bounds.
        if (!validator.validateToast(getContext(), tempZip, "کد پستی را صحیح وارد نمایید.", 10, 10, false))
            return;

        addressViewModel = new AddressViewModel();
        addressViewModel.address = address.getText().toString();
        addressViewModel.addressName = addressName.getText().toString();
        addressViewModel.zipCode = tempZip;
        addressViewModel.firstName = firstName.getText().toString();
        addressViewModel.lastName = lastName.getText().toString();
        addressViewModel.phone = tempPhone;
        // Codes are sent as strings, so code 23 becomes "23"; without a matched selection the
        // default 0 is sent as "0".
        addressViewModel.stateCode = selectedStateCode + "";
        addressViewModel.stateDes = selectedStateDes;
        addressViewModel.cityDes = selectedCityDes;
        addressViewModel.cityCode = selectedCityCode + "";
        addressViewModel.address = address.getText().toString();

        // The user ID is read from shared preferences under the key User_id.
        addressViewModel.userID = SharedPrefrence.getStringPref(getContext(), "User_id");

        if (editingAddress != null) {
            // Edits carry the original rowNo; a new address leaves it unset.
            addressViewModel.rowNo = editingAddress.rowNo;
            presenter.editUserAddress(addressViewModel);
        }
        else {
            presenter.addUserAddress(addressViewModel);
        }
    }

    @Override
    public void displayErrorMessage(String errorMessage) {
        // The loading indicator is hidden first, so a failed request does not leave it showing.
        hideProgressDialog();
        mClass.toast(getContext(), errorMessage);
    }

    @Override
    public void displayLoginSection() {

    }

    @Override
    public void onSucceedResponse(Object result) {
        // The presenter passes the server's Boolean result; false is reported through
        // displayErrorMessage, which also hides the loading indicator.
        if ((Boolean) result == false) {
            displayErrorMessage("آدرس ذخیره نشد.");
            return;
        }
        // On true the listener receives the submitted model, so a listener must be set before any
        // save succeeds.
        addEditListener.onAddEditAddress(addressViewModel);
    }

    @Override
    public void displayProgressDialog() {
        mClass.showLoading(getContext(), "در حال ذخیره آدرس...");
    }

    @Override
    public void hideProgressDialog() {
        mClass.hideLoading(getContext());
    }

    @Override
    public void onProvincesResponse(List<PlaceAppModel> provinces) {
        // Kept so the province listener can map the selected name back to its code.
        this.provinces = provinces;
        List<String> provincesListStr = new ArrayList<>();
        for (PlaceAppModel province: provinces) {
            provincesListStr.add(province.des);
        }

        provinceSpinner.feed(getContext(), provincesListStr, "انتخاب استان");
        // When editing, the saved province is selected by name; ArrayAdapter.getPosition returns
        // -1 for a name not in the list.
        if (editingState != null) {
            ArrayAdapter adapter = (ArrayAdapter) provinceSpinner.getAdapter();
            int spinnerPosition = adapter.getPosition(editingState);
            provinceSpinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void onCitiesResponse(List<PlaceAppModel> cities) {
        this.cities = cities;
        List<String> citiesListTitle = new ArrayList<>();
        for (PlaceAppModel city: cities) {
            citiesListTitle.add(city.des);
        }

        citySpinner.feed(getContext(), citiesListTitle, "انتخاب شهر");
        // The city row is shown at full opacity once a list is present.
        citySpinnerLL.setAlpha(1f);

        // The edited city is preselected only on the first cities response; clearing isFirstTime
        // means later province choices start without it.
        if (isFirstTime && (editingCity != null)) {
            isFirstTime = false;
            ArrayAdapter adapter = (ArrayAdapter) citySpinner.getAdapter();
            int spinnerPosition = adapter.getPosition(editingCity);
            citySpinner.setSelection(spinnerPosition);
        }
    }

}
