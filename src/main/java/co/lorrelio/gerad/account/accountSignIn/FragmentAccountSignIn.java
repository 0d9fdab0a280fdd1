/*
 * Drives the sign-in and forgotten-password actions of a presenter-based flow. Input from the two
 * fields becomes a User handed to the presenter, and the Response callbacks continue the chain one
 * step at a time. A successful login stores the token and fetches the profile. That profile is
 * then either saved, for email accounts or confirmed phones, or a security code is fetched and
 * ActivityValidate opens for phone confirmation. The customerProfile field carries the typed
 * username and password across these callbacks, so ResponseLogin must run before the later steps
 * that read it.
 */
package co.lorrelio.gerad.account.accountSignIn;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.lorrelio.core.Framework;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.core.Validator;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.LinkEvent;
import co.lorrelio.gerad.model.PhoneConfirmAppModel;
import co.lorrelio.gerad.model.RegisterAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.validate.ActivityValidate;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class FragmentAccountSignIn extends Fragment implements Contract.ViewFragmentAccountSignIn {

    public FragmentAccountSignIn() {
    }

    private EditText inputMobile;
    private EditText inputPass;
    private TextView btnForget;
    private Button btnSignIn;
    /**
     * Holds the typed credentials from ResponseLogin, then the fetched profile with those
     * credentials copied in, and the later callbacks read it.
     */
    CustomerProfileViewModel customerProfile = new CustomerProfileViewModel();
    Validator validator = new Validator();
    MyClass mClass = new MyClass();
    private PresenterAccountSignIn presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_signin, container, false);

        inputMobile = v.findViewById(R.id.input_mobile);
        inputPass = v.findViewById(R.id.input_pass);
        btnSignIn = v.findViewById(R.id.btnSignIn);
        btnForget = v.findViewById(R.id.btnForget);

        inputPass.setTypeface(Typeface.DEFAULT);
        inputPass.setTransformationMethod(new PasswordTransformationMethod());

        // A presenter is made each time the view is inflated, and AttachView gives it this
        // fragment as its view.
        presenter = new PresenterAccountSignIn();
        presenter.AttachView(this);

        btnSignIn.setOnClickListener((View view) -> {
            Framework.hideKeyboard(getActivity());
            submitFormSignIn();

        });

        btnForget.setOnClickListener((View view) -> {
            Framework.hideKeyboard(getActivity());
            submitFormForget();

        });

        // Enter on the password field submits like the sign-in button but does not hide the
        // keyboard. Only the key-down press is consumed, and other events fall through to the
        // field.
        inputPass.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                submitFormSignIn();
                return true;
            }
            return false;
        });
        return v;
    }

    /**
     * Digits are normalized with convertToEnglishNumber before validation, and each failed check
     * returns early, so nothing is sent until both fields pass.
     */
    private void submitFormSignIn() {

        User user = new User();

        String mobile = mClass.convertToEnglishNumber(inputMobile.getText().toString());
        String password = mClass.convertToEnglishNumber(inputPass.getText().toString());

        if (!validator.validateToast(getContext(), mobile, "شماره موبایل/ایمیل را صحیح وارد نمایید.", 10, 50, true)) return;

        if (!validator.validateToast(getContext(), password, "رمز عبور را صحیح وارد نمایید.", 4, 20, false)) return;

        user.setUsername(mobile);
        user.setPassword(password);
        user.setAppKey(TyamApp.AppKey);
        user.setGrant_type(TyamApp.grant_type);

        presenter.RequestLogin(getContext(), user);
    }

    /**
     * Only the mobile field is validated, and the password goes as an empty string.
     */
    private void submitFormForget() {

        User user = new User();

        String mobile = mClass.convertToEnglishNumber(inputMobile.getText().toString());


        if (!validator.validateToast(getContext(), mobile, "شماره موبایل/ایمیل را صحیح وارد نمایید.", 10, 50, true)) return;


        user.setUsername(mobile);
        user.setPassword("");
        user.setAppKey(TyamApp.AppKey);
        user.setGrant_type(TyamApp.grant_type);

        presenter.RequestForgotPassword(getContext(), user);
    }


    //region método del process reponse de  tyam

    @Override
    public void ResponseLogin(JwtToken jwtToken) {
        // This loading indicator stays up through the profile and phone-check requests and is
        // hidden in ResponseSaveUserInfo or ResponseSendSecurityCode.
        mClass.showLoading(getActivity(), getResources().getString(R.string.message_loading));
        TyamApp.JWT_Token = jwtToken;
        // The credentials are kept so that ResponseUserInfo can copy them into the profile it
        // receives.
        customerProfile.username = mClass.convertToEnglishNumber(inputMobile.getText().toString());
        customerProfile.password = mClass.convertToEnglishNumber(inputPass.getText().toString());
        presenter.RequestUserInfo(getContext(), jwtToken);
    }

    @Override
    public void ResponseUserInfo(CustomerProfileViewModel user) {
        // The fetched profile takes the kept username and password before it replaces
        // customerProfile, so the save and validation steps still have them.
        user.username = customerProfile.username;
        user.password = customerProfile.password;
        customerProfile = user;
        SharedPrefrence.setStringPref(getContext(), "First_name", user.firstName);
        SharedPrefrence.setStringPref(getContext(), "Last_name", user.lastName);

        Validator validator = new Validator();

        // 1 = mobile number, 2 = e-mail
        int emailOrMobile = validator.isPhoneOrEmail(getContext(), mClass.convertToEnglishNumber(inputMobile.getText().toString()));

        // A mobile login must pass the phone-confirmation check first, and an email login is saved
        // directly. Any other result starts no request.
        if (emailOrMobile == 1) presenter.RequestPhoneconfirm(getContext(), user);
        else if (emailOrMobile == 2) presenter.RequestSaveUserInfo(getContext(), user);
    }

    @Override
    public void ResponseSaveUserInfo(CustomerProfileViewModel user) {
        mClass.hideLoading(getContext());

        // The LinkEvent tagged signin is posted on the default EventBus for any subscriber that
        // handles a finished login.
        LinkEvent linkEvent = new LinkEvent("signin");
        EventBus.getDefault().post(linkEvent);
    }


    @Override
    public void ResponsePhoneconfirm(Boolean isConfirmed) {
        // A confirmed phone goes straight to saving, and otherwise a security code is requested
        // for the validation screen.
        if (isConfirmed)
            presenter.RequestSaveUserInfo(getContext(), customerProfile);
        else
            presenter.RequestSendSecurityCode(getContext(), customerProfile);
    }

    @Override
    public void ResponseSendSecurityCode(String securityCode) {

        // Loading is hidden before leaving for ActivityValidate, which gets type signin, the
        // credentials as Gson JSON in json, and the code plus mobile number in json2.
        mClass.hideLoading(getContext());

        RegisterAppModel registerAppModel = new RegisterAppModel();
        registerAppModel.userName = customerProfile.username;
        registerAppModel.password = customerProfile.password;

        PhoneConfirmAppModel phoneConfirmAppModel = new PhoneConfirmAppModel();
        phoneConfirmAppModel.setSecurity_code(securityCode);
        phoneConfirmAppModel.setMobile_no(mClass.convertToEnglishNumber(inputMobile.getText().toString()));

        Gson gson = new Gson();

        String jsonInString = gson.toJson(registerAppModel);
        String phoneconfirmModelJson = gson.toJson(phoneConfirmAppModel);

        Intent intent = new Intent(getActivity(), ActivityValidate.class);
        intent.putExtra("type", "signin");
        intent.putExtra("json", jsonInString);
        intent.putExtra("json2", phoneconfirmModelJson);
        startActivity(intent);
    }

    @Override
    public void ResponseForgotPassword(Result result) {
        // The branch again depends on whether the typed account is a mobile number or an email,
        // and any other result does nothing.
        int emailOrMobile = validator.isPhoneOrEmail(getContext(), mClass.convertToEnglishNumber(inputMobile.getText().toString()));
        if (emailOrMobile == 1) {

            RegisterAppModel registerAppModel = new RegisterAppModel();
            registerAppModel.userName = customerProfile.username;
            registerAppModel.password = customerProfile.password;

            PhoneConfirmAppModel phoneConfirmAppModel = new PhoneConfirmAppModel();
            // The result payload is cast to String and used as the security code. The credentials
            // come from customerProfile, which holds whatever an earlier login left there.
            phoneConfirmAppModel.setSecurity_code((String) result.getResult());
            phoneConfirmAppModel.setMobile_no(mClass.convertToEnglishNumber(inputMobile.getText().toString()));

            Gson gson = new Gson();

            String jsonInString = gson.toJson(registerAppModel);
            String phoneconfirmModelJson = gson.toJson(phoneConfirmAppModel);

            Intent intent = new Intent(getActivity(), ActivityValidate.class);
            intent.putExtra("type", "forgetpassword");
            intent.putExtra("json", jsonInString);
            intent.putExtra("json2", phoneconfirmModelJson);
            startActivity(intent);
        } else if (emailOrMobile == 2) {

            mClass.toast(getContext(), "لینک بازیابی کلمه عبور به ایمیل شما ارسال شد");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("", "");
        // Request code 5 from a started activity repeats the sign-in submission with the current
        // field values.
        if (requestCode == 5)
            submitFormSignIn();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("", "");
        // Request code 5 from a permission request also repeats the sign-in submission.
        if (requestCode == 5)
            submitFormSignIn();

    }


//endregion
}
