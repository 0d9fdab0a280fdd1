/*
 * Sign-up screen that checks the form, registers the account through PresenterAccountSignUp, and
 * then branches on what kind of login was typed. If the login is classed as type 1, the names are
 * saved and ActivityValidate opens with the registration as JSON. If it is classed as type 2, the
 * code signs in, loads the profile, saves the profile, stores it in preferences and posts a
 * LinkEvent. The class implements both view contracts, so both presenters call back into this same
 * fragment, and each step's response starts the next request.
 */
package co.lorrelio.gerad.account.accountSignUp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.lorrelio.core.Framework;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.PermissionHelper;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.core.Validator;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.account.accountSignIn.PresenterAccountSignIn;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.LinkEvent;
import co.lorrelio.gerad.model.PhoneConfirmAppModel;
import co.lorrelio.gerad.model.RegisterAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.validate.ActivityValidate;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class FragmentAccountSignUp  extends Fragment implements Contract.ViewFragmentAccountSignUp, Contract.ViewFragmentAccountSignIn {

    private EditText inputName, inputFamily, inputPass, inputMobile;
    private Button btnSignUp;
    private RadioButton radioMen, radioWomen;
    private CheckBox chkRules;
    private TextView txtRules;
    private PresenterAccountSignUp presenter;
    private PresenterAccountSignIn presenterSignIn;
    /**
     * Holds the last registration sent to the server; ResponseSignUp and ResponseUserInfo read it
     * back later.
     */
    private RegisterAppModel registerViewModel = new RegisterAppModel();
    private MyClass mClass = new MyClass();
    private Validator validator = new Validator();
    /**
     * Set by submitForm from isPhoneOrEmail. ResponseSignUp acts only on 1 or 2, and it is 0 until
     * a form is submitted.
     */
    int typeUserName = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_account_signup, container, false);

        inputMobile = view.findViewById(R.id.input_mobile);
        inputPass = view.findViewById(R.id.input_pass);
        inputName = view.findViewById(R.id.inputName);
        inputFamily = view.findViewById(R.id.inputFamily);
        btnSignUp = view.findViewById(R.id.btnSignUp);
        radioMen = view.findViewById(R.id.radioMen);
        radioWomen = view.findViewById(R.id.radioWomen);
        chkRules = view.findViewById(R.id.chkRules);
        txtRules = view.findViewById(R.id.txtRules);

        inputPass.setTypeface(Typeface.DEFAULT);
        inputPass.setTransformationMethod(new PasswordTransformationMethod());

        // New presenters are built each time the view is created, and both are attached to this
        // fragment so their responses come back here.
        presenter = new PresenterAccountSignUp();
        presenter.AttachView(this);

        presenterSignIn = new PresenterAccountSignIn();
        presenterSignIn.AttachView(this);

        btnSignUp.setOnClickListener(v -> {
            // The permission request does not block sign-up; the form is submitted whether or not
            // access is granted.
            if (!PermissionHelper.CheckPermissionREAD_SMS(getActivity()))
                PermissionHelper.RequestPermissionREAD_SMS(getActivity());

            Framework.hideKeyboard(getActivity());
            submitForm();
        });

        txtRules.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), ActivityWebView.class);
            // The page address comes from a string resource and is passed under the "webViewUrl"
            // extra.
            intent.putExtra("webViewUrl", getContext().getResources().getString(R.string.signup_rules_Link));
            startActivity(intent);

        });
        return view;
    }

    private void submitForm() {
        // Login and password go through convertToEnglishNumber before they are checked, and
        // ResponseSignUp repeats the same conversion so that it sends matching values.
        String mobile = mClass.convertToEnglishNumber(inputMobile.getText().toString());
        String pass = mClass.convertToEnglishNumber(inputPass.getText().toString());
        // Each check shows its own toast, and the first failure stops submission, so later fields
        // are not checked.
        if (!validator.validateToast(getContext(), mobile, "شماره موبایل/ایمیل را صحیح وارد نمایید.", 10, 50, true))
            return;
        if (!validator.validateToast(getContext(), pass, "رمز عبور را صحیح وارد نمایید.", 4, 20, false))
            return;
        if (!validator.validateToast(getContext(), inputName.getText().toString(), "نام را صحیح وارد نمایید.", 3, 20, false))
            return;
        if (!validator.validateToast(getContext(), inputFamily.getText().toString(), "نام خانوادگی را صحیح وارد نمایید.", 3, 20, false))
            return;

        // A gender must be chosen.
        if (!radioMen.isChecked() && !radioWomen.isChecked()) {
            mClass.toast(getContext(), "لطفا جنسیت را انتخاب نمایید.");
            return;
        }

        // Sign-up stops unless the rules box is ticked.
        if (!chkRules.isChecked()) {
            mClass.toast(getContext(), "در صورت عدم پذیرش قوانین ، قادر به ایجاد حساب نمی باشید.");
            return;
        }

        // The login type is worked out only after every check passes, and ResponseSignUp branches
        // on it.
        typeUserName = validator.isPhoneOrEmail(getContext(), mobile);
        RegisterAppModel tmpModel = new RegisterAppModel();
        tmpModel.userName = mobile;
        tmpModel.password = pass;
        tmpModel.firstName = inputName.getText().toString();
        tmpModel.lastName = inputFamily.getText().toString();
        // Gender is sent as the Persian word for male when radioMen is checked, and otherwise as
        // the word for female.
        tmpModel.gender = radioMen.isChecked() ? "مرد" : "زن";
        tmpModel.isPrivacy = true;
        // The shared model is replaced only once the full set of values is built and the request
        // is about to go out.
        registerViewModel = tmpModel;

        // Registration uses the app-wide token held in TyamApp.JWT_Token.
        presenter.RequestSignUp(getContext(), registerViewModel, TyamApp.JWT_Token);
    }

    @Override
    public void ResponseSignUp() {
        // Login and password are read again from the input fields at response time, not taken from
        // registerViewModel.
        String mobile = mClass.convertToEnglishNumber(inputMobile.getText().toString());
        String pass = mClass.convertToEnglishNumber(inputPass.getText().toString());

        // Type 1: the names are saved locally, and ActivityValidate receives the registration
        // under "json", the mobile number under "json2", and "signup" as the type.
        if (typeUserName == 1) {
            SharedPrefrence.setStringPref(getContext(), "First_name", inputName.getText().toString());
            SharedPrefrence.setStringPref(getContext(), "Last_name", inputFamily.getText().toString());
            PhoneConfirmAppModel phoneConfirmAppModel = new PhoneConfirmAppModel();
            phoneConfirmAppModel.setMobile_no(mobile);
            Gson gson = new Gson();
            String json = gson.toJson(registerViewModel);
            String json2 = gson.toJson(phoneConfirmAppModel);

            Intent in = new Intent(getActivity(), ActivityValidate.class);
            in.putExtra("json", json);
            in.putExtra("json2", json2);
            in.putExtra("type", "signup");
            startActivity(in);
        } else if (typeUserName == 2) {
            User user = new User();
            user.setUsername(mobile);
            user.setPassword(pass);
            user.setAppKey(TyamApp.AppKey);
            user.setGrant_type(TyamApp.grant_type);
            presenterSignIn.RequestLogin(getContext(), user);
        }
    }

    @Override
    public void ResponseLogin(JwtToken jwtToken) {

        // The second step of the chain uses the token from login to fetch the profile.
        presenterSignIn.RequestUserInfo(getContext(), jwtToken);
    }

    @Override
    public void ResponseUserInfo(CustomerProfileViewModel customerProfileViewModel) {
        // The login saved is the one typed, as on the sign-in screen.
        customerProfileViewModel.username = registerViewModel.userName;
        customerProfileViewModel.password = registerViewModel.password;
        presenterSignIn.RequestSaveUserInfo(getContext(), customerProfileViewModel);
    }

    @Override
    public void ResponseSaveUserInfo(CustomerProfileViewModel customerProfileViewModel) {

        // Username and password are encrypted with TyamApp.Encryptionkey before storage, while the
        // remaining profile fields are stored as they are.
        SharedPrefrence.setStringPref(getContext(), "Username", Framework.Encrypt(customerProfileViewModel.username, TyamApp.Encryptionkey));
        SharedPrefrence.setStringPref(getContext(), "Password", Framework.Encrypt(customerProfileViewModel.password, TyamApp.Encryptionkey));
        SharedPrefrence.setStringPref(getContext(), "First_name", customerProfileViewModel.firstName);
        SharedPrefrence.setStringPref(getContext(), "Last_name", customerProfileViewModel.lastName);
        SharedPrefrence.setStringPref(getContext(), "Email", customerProfileViewModel.email);
        SharedPrefrence.setStringPref(getContext(), "Mobile", customerProfileViewModel.phoneNumber);
        SharedPrefrence.setStringPref(getContext(), "Gender", customerProfileViewModel.gender);
        SharedPrefrence.setStringPref(getContext(), "Club_code", customerProfileViewModel.customerClubCode);
        SharedPrefrence.setStringPref(getContext(), "User_id", customerProfileViewModel.userId);
        // The "signupEmail" event posted on the default EventBus marks the end of the type-2 chain
        // for any subscriber.
        LinkEvent linkEvent = new LinkEvent("signupEmail");
        EventBus.getDefault().post(linkEvent);
    }


    /**
     * These sign-in callbacks are required by the contract but are not used on this screen.
     */
    @Override
    public void ResponsePhoneconfirm(Boolean is_confirmed) {

    }

    @Override
    public void ResponseSendSecurityCode(String message) {

    }

    @Override
    public void ResponseForgotPassword(Result result) {

    }
}
