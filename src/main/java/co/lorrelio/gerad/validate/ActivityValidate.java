/*
 * Drives the phone-verification screen for two flows chosen by the "type" extra: confirming a new
 * registration and resetting a forgotten password. The code, typed or caught from an incoming SMS,
 * goes through PresenterAccountValidate to the server, and the presenter answers through the
 * Response methods here. Both flows end by requesting a JWT, storing the encrypted username and
 * password in preferences, setting ActivityMain.callBackValidate and finishing the activity. A
 * 60-second countdown gates resending the code, and onCreate must have wired the views, presenter
 * and timer before any callback arrives.
 */
package co.lorrelio.gerad.validate;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.lorrelio.core.Framework;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Persian;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.PhoneConfirmAppModel;
import co.lorrelio.gerad.model.RegisterAppModel;
import co.lorrelio.gerad.model.ResetPasswordAppModel;
import co.lorrelio.gerad.model.ResetPasswordVerifyAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.CustomerProfileViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

public class ActivityValidate extends Persian implements Contract.ViewFragmentAccountValidate {

    /**
     * cvValidation holds the code entry and cvResetPassword the new-password form; the reset flow
     * hides the first and shows the second once the code is verified.
     */
    CardView cvValidation, cvResetPassword;
    private EditText inputCode, inputNewPass, inputNewPassConfirm;
    private TextView btnNotReceive, txtTime;
    private Button btnSubmit,btnResetPassword;
    SmsVerifyCatcher smsVerifyCatcher;
    private PresenterAccountValidate presenter;
    /**
     * Remaining whole seconds of the current countdown, updated on each tick and set to 0 when it
     * finishes.
     */
    int timer =0;
    CountDownTimer countDownTimer;
    /**
     * Replaced from the "json" extra when a bundle is passed; its userName and password are the
     * credentials for the registration flow's token request and the values saved on success.
     */
    RegisterAppModel registerViewModel = new RegisterAppModel();
    /**
     * Replaced from the "json2" extra; supplies the mobile number for every request and carries
     * the last submitted code, which the reset flow later sends as its reset token.
     */
    PhoneConfirmAppModel phoneConfirmAppModel = new PhoneConfirmAppModel();
    /**
     * "forgetpassword" selects the reset flow in the submit handler and in ResponseGetToken; any
     * other value selects registration confirmation.
     */
    String flowType ="";
    MyClass mClass=new MyClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account_validate);

        cvValidation = findViewById(R.id.cvValidation);
        inputCode = findViewById(R.id.inputCode);
        btnNotReceive = findViewById(R.id.btnNotRecive);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtTime = findViewById(R.id.txtTime);

        cvResetPassword = findViewById(R.id.cvResetPassword);
        inputNewPass = findViewById(R.id.inputNewPass);
        inputNewPassConfirm = findViewById(R.id.inputNewPassConfirm);
        btnResetPassword = findViewById(R.id.btnResetPassword);

        // AttachView also attaches the presenter to its model, so it has to run before any request
        // made below.
        presenter = new PresenterAccountValidate();
        presenter.AttachView(this);

        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                // An SMS is accepted only when splitting on ':' gives exactly two parts, the first
                // 18 characters long and the second 7; a text with two colons splits into three
                // parts and is ignored.
                String[] code = message.split(":");
                if (code.length==2 && code[0].length()==18 && code[1].length()==7) {
                    inputCode.setText(code[1].trim());
                    phoneConfirmAppModel.setSecurity_code(mClass.convertToEnglishNumber(inputCode.getText().toString()));
                    // errorShow is false here, so a server rejection of an automatically caught
                    // code shows no message, while the submit button passes true.
                    presenter.RequestValidate(ActivityValidate.this,phoneConfirmAppModel,false);
                }
            }
        });

        //PhoneNumberFilter
        smsVerifyCatcher.setPhoneNumberFilter(getResources().getString(R.string.smsTelephone2));
        smsVerifyCatcher.setPhoneNumberFilter(getResources().getString(R.string.smsTelephone1));
        // Starts the first resend lock at once, so the user cannot ask for another code during the
        // first 60 seconds.
        setTimer(60000);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            String registerJson  = bundle.getString("json");
            String phoneConfirmJson = bundle.getString("json2");
            String type = bundle.getString("type");
            Gson mGson = new Gson();

            registerViewModel = mGson.fromJson(registerJson, new TypeToken<RegisterAppModel>(){}.getType());
            phoneConfirmAppModel = mGson.fromJson(phoneConfirmJson, new TypeToken<PhoneConfirmAppModel>(){}.getType());
            flowType=type;

        }

        btnSubmit.setOnClickListener(view -> {
            Framework.hideKeyboard(ActivityValidate.this);
            // In the reset flow the code is checked by the reset-verify request, and it is also
            // copied into phoneConfirmAppModel so btnResetPassword can later send it as the token.
            if (flowType.equals("forgetpassword")) {
                ResetPasswordVerifyAppModel resetPasswordVerifyViewModel = new ResetPasswordVerifyAppModel();
                resetPasswordVerifyViewModel.setToken(mClass.convertToEnglishNumber(inputCode.getText().toString()));
                resetPasswordVerifyViewModel.setUserName(phoneConfirmAppModel.getMobile_no());
                phoneConfirmAppModel.setSecurity_code(resetPasswordVerifyViewModel.getToken());
                presenter.RequestResetPasswordVerify(this, resetPasswordVerifyViewModel);
            } else {
                // Registration flow: errorShow is true so a rejected code is reported to the user.
                phoneConfirmAppModel.setSecurity_code(mClass.convertToEnglishNumber(inputCode.getText().toString()));
                presenter.RequestValidate(ActivityValidate.this, phoneConfirmAppModel,true);
            }
        });

        btnResetPassword.setOnClickListener(view -> {
            Framework.hideKeyboard(ActivityValidate.this);
            // Both fields pass through convertToEnglishNumber before comparing, and the password
            // sent is the same converted text; on a mismatch nothing is sent and a toast is shown.
            if (mClass.convertToEnglishNumber(inputNewPass.getText().toString()).equals(mClass.convertToEnglishNumber(inputNewPassConfirm.getText().toString()))) {
                ResetPasswordAppModel resetPasswordViewModel = new ResetPasswordAppModel();
                // The token is the code saved by the submit handler, so this only carries a
                // verified code after a successful submit in the reset flow, which is also when
                // this card becomes visible.
                resetPasswordViewModel.setToken(phoneConfirmAppModel.getSecurity_code());
                resetPasswordViewModel.setUserName(phoneConfirmAppModel.getMobile_no());
                resetPasswordViewModel.setPassword(mClass.convertToEnglishNumber(inputNewPass.getText().toString()));
                presenter.RequestResetPassword(this,resetPasswordViewModel);
            }
            else mClass.toast(ActivityValidate.this,getString(R.string.validResetPasword));
        });

        txtTime.setOnClickListener(view -> {
            Framework.hideKeyboard(ActivityValidate.this);
            // btnNotReceive is hidden only by the countdown's onFinish, so tapping the label
            // resends the code only after the 60 seconds have run out.
            if (btnNotReceive.getVisibility()==View.GONE) {
                CustomerProfileViewModel userInfoViewModel = new CustomerProfileViewModel();
                userInfoViewModel.setMobile(phoneConfirmAppModel.getMobile_no());
                presenter.RequestSendSecurityCode(ActivityValidate.this, userInfoViewModel);
            }
        });
    }


    //Account
    @Override
    public void ResponseValidate(Result result) {
        //getToken
        User user = new User();
        // The result is not inspected because the model calls this only on success; a token is
        // then requested with the registration credentials and the literal grant type "password".
        user.setUsername(registerViewModel.userName);
        user.setPassword(registerViewModel.password);
        user.setAppKey(TyamApp.AppKey);
        user.setGrant_type("password");
        presenter.RequestGetToken(ActivityValidate.this, user);
    }

    @Override
    public void ResponseGetToken(JwtToken jwtToken) {
        // The token is stored app-wide first, then the credentials are saved and the screen
        // closes.
        TyamApp.JWT_Token = jwtToken;
        if (flowType.equals("forgetpassword")) {
            // The reset flow saves the mobile number and the new password from the form,
            // registration saves the registered name and password; both are encrypted with
            // TyamApp.Encryptionkey.
            SharedPrefrence.setStringPref(ActivityValidate.this, "Username", Framework.Encrypt(phoneConfirmAppModel.getMobile_no(), TyamApp.Encryptionkey));
            SharedPrefrence.setStringPref(ActivityValidate.this, "Password", Framework.Encrypt(mClass.convertToEnglishNumber(inputNewPass.getText().toString()), TyamApp.Encryptionkey));
        }

        else {
            SharedPrefrence.setStringPref(ActivityValidate.this, "Username", Framework.Encrypt(registerViewModel.userName, TyamApp.Encryptionkey));
            SharedPrefrence.setStringPref(ActivityValidate.this, "Password", Framework.Encrypt(registerViewModel.password, TyamApp.Encryptionkey));
        }

        // Read by ActivityMain to learn that validation completed before this activity finished.
        ActivityMain.callBackValidate=true;
        ActivityValidate.this.finish();


    }

    @Override
    public void ResponseResetPasswordVerify(Result result) {
        // The model forwards only successful results here; a failed one would show only its first
        // listed error.
        if (result.getIs_success()) {
            cvValidation.setVisibility(View.GONE);
            cvResetPassword.setVisibility(View.VISIBLE);
        }
        else {
            mClass.toast(ActivityValidate.this, result.getItems_errors().get(0).toString());
        }
    }

    @Override
    public void ResponseResetPassword(Result result) {
        if (result.getIs_success()) {
            //getToken
            User user = new User();
            // After a successful reset this logs in with the mobile number and the new password,
            // using TyamApp.grant_type rather than the registration flow's literal.
            user.setUsername(phoneConfirmAppModel.getMobile_no());
            user.setPassword(mClass.convertToEnglishNumber(inputNewPass.getText().toString()));
            user.setAppKey(TyamApp.AppKey);
            user.setGrant_type(TyamApp.grant_type);
            presenter.RequestGetToken(ActivityValidate.this, user);
        }
        else {
            mClass.toast(ActivityValidate.this, result.getItems_errors().get(0).toString());
        }
    }

    /**
     * time is in milliseconds and the label shows whole seconds, e.g. 60000 shows 60 and counts
     * down each second. btnNotReceive stays visible, which blocks resending, until onFinish hides
     * it. A countdown still running is cancelled first.
     */
    public void setTimer(int time)
    {
            btnNotReceive.setVisibility(View.VISIBLE);
            txtTime.setText(String.valueOf(time/1000));

            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished)
                {
                    // Integer division truncates, so 59400 ms left shows 59.
                    int time=(int) (millisUntilFinished/1000);
                    txtTime.setText(String.valueOf(time) +" ثانیه");
                    timer=time;
                }
                public void onFinish() {
                    // Hiding btnNotReceive here is what unlocks the resend click handler on
                    // txtTime.
                    txtTime.setText("ارسال مجدد");
                    btnNotReceive.setVisibility(View.GONE);
                    timer=0;
                }

            }.start();

    }

    @Override
    public void ResponseSendSecurityCode(String securityCode) {
        // Each successful resend restarts the full 60-second lock; the returned value is not used.
        setTimer(60000);
        mClass.toast(ActivityValidate.this,"در حال ارسال مجدد ...");
    }

    //Lifecycle Callbacks
    @Override
    protected void onStart() {
        super.onStart();
        // The SMS catcher is started and stopped with onStart and onStop, so codes are caught only
        // while the activity is visible.
        smsVerifyCatcher.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is set by the setTimer call in onCreate; cancelling it stops ticks from
        // writing to views of a destroyed activity.
        countDownTimer.cancel();
    }
}
