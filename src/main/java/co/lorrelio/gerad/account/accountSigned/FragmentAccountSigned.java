/*
 * Shows the signed-in account screen: the user's name and username, a menu of account actions, an
 * exit button and a profile button, all driven through PresenterAccountSigned and
 * ModelAccountSigned. Creating the view attaches the presenter and starts a chain of calls.
 * RequestUserInfo fetches the profile, ResponseUserInfo passes it back for RequestLoadUserInfo,
 * and ResponseLoadUserInfo fills the header and the menu. A menu tap either opens another screen
 * from here or asks the presenter for a server value, which comes back through ResponseOnClickList
 * as a dialog. A password change runs through three dialogs before the presenter sends it, and
 * exiting posts an EventBus event once the model has replaced the token.
 */
package co.lorrelio.gerad.account.accountSigned;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.Dialog;
import co.lorrelio.core.Framework;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.account.AdapterRecycler;
import co.lorrelio.gerad.account.Data;
import co.lorrelio.gerad.account.address.FragmentAddress;
import co.lorrelio.gerad.account.favorites.FragmentFavorites;
import co.lorrelio.gerad.account.historyDetails.ActivityHistoryDetails;
import co.lorrelio.gerad.account.lotteries.ActivityLotteries;
import co.lorrelio.gerad.account.orders.FragmentOrders;
import co.lorrelio.gerad.account.profile.ActivityProfile;
import co.lorrelio.gerad.fcm.FcmHelper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.ChangePasswordAppModel;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.ExtraInfoAppModel;
import co.lorrelio.gerad.model.LinkEvent;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentAccountSigned extends Fragment implements Contract.ViewFragmentAccount {
    /**
     * Used for toasts and for the app version name that sendExtraInfo reports.
     */
    MyClass mClass = new MyClass();
    TextView txtTitle, txtUser1, txtUser2;
    ImageView imgExitAcount,imgProfile;
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Replaced by each setRecycler call, which builds a new adapter from the given list.
     */
    AdapterRecycler adapter;
    private PresenterAccountSigned presenter;
    /**
     * Starts as an empty instance. Only ResponseLoadUserInfo replaces it, and only when the loaded
     * profile has a username; the profile button serializes whatever it holds at click time.
     */
    CustomerProfileViewModel mCustomerProfile=new CustomerProfileViewModel();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_account_signed, container, false);

        txtTitle = view.findViewById(R.id.txtTitle);
        txtUser1 = view.findViewById(R.id.txtUser1);
        txtUser2 = view.findViewById(R.id.txtUser2);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        imgExitAcount = view.findViewById(R.id.imgExitAcount);
        imgProfile=view.findViewById(R.id.imgProfile);

        // AttachView must run before RequestUserInfo, because it also links the model back to this
        // presenter and the model's network callback calls that presenter.
        presenter = new PresenterAccountSigned();
        presenter.AttachView(this);
        presenter.RequestUserInfo(getContext());
        // Runs alongside the user-info chain with no loading indicator, and its reply is only
        // logged, so the two requests may finish in either order.
        sendExtraInfo();


        // Exit asks for confirmation first. Only the positive button reaches RequestExitAccount,
        // whose success ends in ResponseExitAccount.
        imgExitAcount.setOnClickListener(view1 -> {
            Framework.hideKeyboard(getActivity());
            final Dialog dialog = new Dialog(getContext(),
                    getContext().getResources().getString(R.string.app_name_fa),
                    getContext().getResources().getString(R.string.dialogTitle),
                    getContext().getResources().getString(R.string.dialogPositive),
                    getContext().getResources().getString(R.string.dialogNegative));
            dialog.setPosition(Gravity.CENTER);
            dialog.show();
            dialog.setPositiveListener(view2 -> {
                dialog.dismiss();
                presenter.RequestExitAccount(getContext());
            });
            dialog.setNegativeListener(view22 -> dialog.dismiss());
        });

        // The profile travels as a Gson JSON string under the "mCustomerProfile" extra. Before the
        // user info has loaded, that is the empty default instance.
        imgProfile.setOnClickListener(view1 -> {
            Gson gson=new Gson();
            Intent intent=new Intent(getActivity(), ActivityProfile.class);
            intent.putExtra("mCustomerProfile",gson.toJson(mCustomerProfile));
            startActivity(intent);
        });
        return view;
    }

    /**
     * Menu ids 101, 107, 108, 109, 110 and 112 open screens locally, and 111 starts the password
     * change. Every other id goes to the presenter, which fetches a value from the server. With
     * the model's list, 104, 105 and 106 take the presenter path. The ActivityMain casts hold only
     * while this fragment is hosted by ActivityMain; otherwise they throw ClassCastException.
     */
    private void setRecycler(List<Data> listData) {
        adapter = new AdapterRecycler(listData, data -> {
            // 101 and 107 both open the history details screen
            if (data.getId()==101 || data.getId() == 107){
                Intent intent=new Intent(getActivity(), ActivityHistoryDetails.class);
                intent.putExtra("id",data.getId());
                startActivity(intent);
            } else if (data.getId() == 108) {
                startActivity(new Intent(getActivity(), ActivityLotteries.class));
            } else if (data.getId() == 109) {
                ((ActivityMain) getActivity()).showFragment(new FragmentAddress(), ActivityMain.ACCOUNT);
            } else if (data.getId() == 110){
                ((ActivityMain) getActivity()).showFragment(new FragmentOrders(), ActivityMain.ACCOUNT);
            } else if (data.getId() == 112){
                ((ActivityMain)getActivity()).showFragment(new FragmentFavorites(), ActivityMain.ACCOUNT);
            } else if (data.getId() == 111) {
                takeOldPassword();
            } else {
                // Example: a tap on the 105 row goes to the presenter, the model requests
                // getClubCard, and the answer returns through ResponseOnClickList with the same
                // Data.
                presenter.RequestOnClickList(getContext(), data);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Second step of the load chain: hands the fetched profile back so the model can add the menu
     * list and the stored credentials.
     */
    @Override
    public void ResponseUserInfo(CustomerProfileViewModel mCustomerProfileViewModel) {
        presenter.RequestLoadUserInfo(getContext(), mCustomerProfileViewModel);
    }

    @Override
    public void ResponseLoadUserInfo(CustomerProfileViewModel mCustomerProfileViewModel, List<Data> listData) {
        // This username is the one the model decrypted from preferences, not the server's. When
        // the check fails nothing on screen changes: no menu is set and mCustomerProfile keeps its
        // previous value.
        if (mCustomerProfileViewModel!=null && mCustomerProfileViewModel.username!=null){
            setRecycler(listData);
            mCustomerProfile=mCustomerProfileViewModel;
            txtUser1.setText(mCustomerProfile.firstName + " " + mCustomerProfile.lastName);
            txtUser2.setText(mCustomerProfile.username);

            // Runs after every successful load: the FCM token is sent to the server and the
            // default topic is subscribed.
            FcmHelper mFcmHelper = new FcmHelper();
            mFcmHelper.sendToServer(getActivity());
            mFcmHelper.subscribeToTopicDefault();
        }
    }

    @Override
    public void ResponseExitAccount(Boolean isExit) {
        // The event carries only the "exitAccount" key; any screen change is left to EventBus
        // subscribers elsewhere.
        LinkEvent mLinkEvent = new LinkEvent("exitAccount");
        EventBus.getDefault().post(mLinkEvent);
    }

    /**
     * Reached only on success, after the model has already saved the new password in preferences;
     * nothing is shown to the user here.
     */
    @Override
    public void ResponseChangePassword(Result result) {
        Log.i("", "");
    }

    /**
     * Dispatches on the id of the row that started the request; ids not listed here do nothing.
     * The model's rows that arrive here are 104, 105 and 106. Each of them treats the result text
     * "-1" as failure and shows error_signup. Example: for 106, a result of "250" is shown inside
     * the credit sentence, while "-1" shows the error string.
     */
    @Override
    public void ResponseOnClickList(Result result, Data data) {
        if (data.getId() == 101) {

        } else if (data.getId() == 102) {
            // 102 and 103 show the raw result text with no "-1" check.
            showDialog(result.getResult().toString());
        } else if (data.getId() == 103) {
            showDialog(result.getResult().toString());
        } else if (data.getId() == 104) {
            if (result.getResult().toString().equals("-1"))
                showDialog(getString(R.string.error_signup));
            else showDialog("مشتری گرامی رمز شما " + result.getResult().toString() + " می باشد");

        } else if (data.getId() == 105) {
            if (result.getResult().toString().equals("-1"))
                showDialog(getString(R.string.error_signup));
            else showDialog("مشتری گرامی نوع کارت شما " + result.getResult().toString() + " می باشد");
        } else if (data.getId() == 106) {
            if (result.getResult().toString().equals("-1"))
                showDialog(getString(R.string.error_signup));
            else showDialog("مشتری گرامی میزان اعتبار " + result.getResult().toString() + " امتیاز می باشد");
        } else if (data.getId() == 107) {
            if (result.getResult().toString().equals("-1"))
                showDialog(getString(R.string.error_signup));
            else showDialog("مشتری گرامی بن ها و کارت های تخفیف " + result.getResult().toString());
        }
    }

    /**
     * Started by menu row 111. First of three chained dialogs. One ChangePasswordAppModel carries
     * the current password, the new one and the confirmation through all three. A dialog closes
     * only on accepted input or the negative button.
     */
    private void takeOldPassword() {
        final Dialog dialog = new Dialog(getContext(),
                getContext().getResources().getString(R.string.app_name_fa),
                getContext().getResources().getString(R.string.dialogTitleOldPassword),
                getContext().getResources().getString(R.string.dialogHint),
                getContext().getResources().getString(R.string.dialogPositive),
                getContext().getResources().getString(R.string.dialogNegative),
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.setPosition(Gravity.CENTER);
        dialog.show();
        final ChangePasswordAppModel mChangePasswordAppModel = new ChangePasswordAppModel();
        dialog.setPositiveListener(view2 -> {
            String input = dialog.getInput();
            // Minimum length is 6 characters. Shorter input keeps the dialog open and toasts
            // errPasswordInputCount; for example, "12345" is refused and "123456" moves on.
            if (input.length() >= 6) {
                dialog.dismiss();
                mChangePasswordAppModel.setCurrentPassword(input);
                // The same model instance is passed forward, so the current password stored here
                // reaches the final request.
                takeNewPassword(mChangePasswordAppModel);
            } else {
                mClass.toast(getContext(), getContext().getResources().getString(R.string.errPasswordInputCount));
            }
        });
        dialog.setNegativeListener(view1 -> dialog.dismiss());
    }

    /**
     * Second dialog: stores the new password under the same 6-character rule, then opens the
     * confirmation dialog.
     */
    private void takeNewPassword(final ChangePasswordAppModel mChangePasswordAppModel) {
        final Dialog dialog = new Dialog(getContext(),
                getContext().getResources().getString(R.string.app_name_fa),
                getContext().getResources().getString(R.string.dialogTitleNewPassword),
                getContext().getResources().getString(R.string.dialogHint),
                getContext().getResources().getString(R.string.dialogPositive),
                getContext().getResources().getString(R.string.dialogNegative),
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.setPosition(Gravity.CENTER);
        dialog.show();
        dialog.setPositiveListener(view2 -> {
            String input = dialog.getInput();
            if (input.length() >= 6) {
                dialog.dismiss();
                mChangePasswordAppModel.setPassword(input);
                takeNewPasswordConfirm(mChangePasswordAppModel);
            } else {
                mClass.toast(getContext(), getContext().getResources().getString(R.string.errPasswordInputCount));
            }
        });
        dialog.setNegativeListener(view1 -> dialog.dismiss());
    }

    /**
     * Final dialog: the request is sent only when the confirmation matches the stored new
     * password.
     */
    private void takeNewPasswordConfirm(final ChangePasswordAppModel mChangePasswordAppModel) {
        final Dialog dialog = new Dialog(getContext(),
                getContext().getResources().getString(R.string.app_name_fa),
                getContext().getResources().getString(R.string.dialogTitleNewPasswordConfirm),
                getContext().getResources().getString(R.string.dialogHint),
                getContext().getResources().getString(R.string.dialogPositive),
                getContext().getResources().getString(R.string.dialogNegative),
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.setPosition(Gravity.CENTER);
        dialog.show();
        dialog.setPositiveListener(view2 -> {
            String input = dialog.getInput();
            // The match is checked before the length, so a mismatch always gets
            // errPasswordInputConfirm. Example: with new "abcdef", a confirm of "abcdeg" toasts,
            // while "abcdef" sends. The stored password already passed the 6-character rule, so an
            // exact match passes it too.
            if (mChangePasswordAppModel.getPassword().equals(input)) {
                if (input.length() >= 6) {
                    dialog.dismiss();
                    mChangePasswordAppModel.setPasswordConfirm(input);
                    // The presenter shows loading first. The model saves the new password in
                    // preferences only if the server reports success.
                    presenter.RequestChangePassword(getContext(), mChangePasswordAppModel);
                } else {
                    mClass.toast(getContext(), getContext().getResources().getString(R.string.errPasswordInputCount));
                }
            } else {
                mClass.toast(getContext(), getContext().getResources().getString(R.string.errPasswordInputConfirm));
            }
        });
        dialog.setNegativeListener(view1 -> dialog.dismiss());
    }

    /**
     * Message dialog titled with the app name. Only a positive listener is set, and it just
     * dismisses the dialog.
     */
    private void showDialog(String msg) {
        final Dialog dialog = new Dialog(getContext(),
                getContext().getResources().getString(R.string.app_name_fa),
                msg,
                getContext().getResources().getString(R.string.dialogPositive),
                null);
        dialog.setPosition(Gravity.CENTER);
        dialog.show();
        dialog.setPositiveListener(view2 -> dialog.dismiss());
    }

    /**
     * List variant: msg goes where the other overload puts the app name, followed by rows of core
     * Adapters.Data.
     */
    private void showDialog(String msg, List<co.lorrelio.core.Adapters.Data> listData) {
        final Dialog dialog = new Dialog(getContext(),
                msg,
                listData,
                getContext().getResources().getString(R.string.dialogPositive),
                null);
        dialog.setPosition(Gravity.CENTER);
        dialog.show();
        dialog.setPositiveListener(view2 -> dialog.dismiss());
    }

    /**
     * Sends the app version, device model, a fixed "Android" system name and the OS release to
     * setExtraInfo with the current token. The outcome is only logged under the "LG" tag.
     */
    private void sendExtraInfo() {
        Gson gson = new Gson();
        ExtraInfoAppModel mExtraInfoAppModel = new ExtraInfoAppModel();
        mExtraInfoAppModel.setApp_version(mClass.GetVersionName(getContext()));
        mExtraInfoAppModel.setDevice_model(Build.MODEL);
        mExtraInfoAppModel.setOperation_system("Android");
        mExtraInfoAppModel.setOs_version(Build.VERSION.RELEASE);

        String json = gson.toJson(mExtraInfoAppModel);

        VolleyHelper volleyHelper = new VolleyHelper();
        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/account/setExtraInfo", TyamApp.JWT_Token, json, getContext(), new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                Type t = new TypeToken<Result>() {
                }.getType();
                // Parsed as a raw Result, because only is_success is read.
                Result result = gson.fromJson(response.toString(), t);
                if (result.getIs_success()) Log.i("LG", "setExtraInfo: true");
                else Log.i("LG", "setExtraInfo: false");
            }

            @Override
            public void onError(String err) {
                Log.i("LG", "setExtraInfo: error");
            }
        });
    }

    /**
     * Nothing is reloaded on resume; the user info is requested only from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
