package co.lorrelio.gerad.account.profile;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.RegisterAppModel;
import co.lorrelio.gerad.model.CustomerProfileViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Screen that shows the user's profile, read from a JSON string passed in the launching intent
 * under the key "mCustomerProfile". The fields are filled once, in onCreate.
 */
public class ActivityProfile extends Persian implements Contract.ViewProfile {
	PresenterProfile presenter;
	MyClass mClass = new MyClass();
	CustomerProfileViewModel mUsreInfo = new CustomerProfileViewModel();

	private EditText inputMobile, inputPass, inputName, inputFamily;
	private Button btnSubmit;
	private RadioButton radioMen, radioWomen;
	private RegisterAppModel registerViewModel = new RegisterAppModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		inputMobile = findViewById(R.id.input_mobile);
		inputPass = findViewById(R.id.input_pass);
		inputName = findViewById(R.id.inputName);
		inputFamily = findViewById(R.id.inputFamily);
		btnSubmit = findViewById(R.id.btnSubmit);
		radioMen = findViewById(R.id.radioMen);
		radioWomen = findViewById(R.id.radioWomen);

		// getViewData must run first, because setViewUpdate reads the mUsreInfo it parses.
		getViewData();
		setViewUpdate();
	}

	/**
	 * گرفتن اطلاعات مربوط به مشخصات کاربر و انتقال آنها به مدل
	 */
	private void getViewData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String profileJson = bundle.getString("mCustomerProfile");

			Gson gson = new Gson();
			Type typeDetail = new TypeToken<CustomerProfileViewModel>() {
			}.getType();
			// Gson returns null for a null string, so a missing "mCustomerProfile" key leaves mUsreInfo
			// null and setViewUpdate shows the error toast.
			this.mUsreInfo = gson.fromJson(profileJson, typeDetail);
		} else {
			mClass.toast(this, "خطا داخلی در برنامه");
		}
	}

	/**
	 * بارگذاری مشخصات کاربر در فیلدهای مرتبط
	 */
	private void setViewUpdate() {
		if (this.mUsreInfo != null) {
			inputMobile.setText(this.mUsreInfo.getUsername());
			inputPass.setText(this.mUsreInfo.getPassword());
			inputName.setText(this.mUsreInfo.getFirst_name());
			inputFamily.setText(this.mUsreInfo.getLast_name());

			// Only radioMen is set here; radioWomen keeps its layout default.
			if (this.mUsreInfo.getGender() == true) {
				radioMen.setChecked(true);
			} else {
				radioMen.setChecked(false);
			}

		} else {
			mClass.toast(this, "خطا داخلی در برنامه");
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen with finish() and returns no result.
		finish();
	}

}
