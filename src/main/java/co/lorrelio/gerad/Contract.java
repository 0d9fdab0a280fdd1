/*
 * Declares, for each screen, a set of model, presenter and view interfaces that talk only through
 * callbacks: every method returns void, so no call hands its data back directly. A model gets its
 * presenter through AttachPresenter and a presenter gets its view through AttachView. A request
 * usually goes from presenter to model under the same method name, and its result comes back to
 * the presenter's Response method and then to the view method of the same name. Errors reach the
 * presenter's HandleError or handelError; only some views declare an error method, so for the
 * others the presenter has to turn a failure into one of the view's own calls.
 */
package co.lorrelio.gerad;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.account.Data;
import co.lorrelio.gerad.model.BannerAppModel;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.CategoryViewModel;
import co.lorrelio.gerad.model.ChangePasswordAppModel;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.CustomerProfileViewModel;
import co.lorrelio.gerad.model.LotteryCodeAppModel;
import co.lorrelio.gerad.model.LotteryRewardAssignAppModel;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.PhoneConfirmAppModel;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.model.RegisterAppModel;
import co.lorrelio.gerad.model.ResetPasswordAppModel;
import co.lorrelio.gerad.model.ResetPasswordVerifyAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.ShopHistoryAppModel;
import co.lorrelio.gerad.model.SlideShowViewModel;
import co.lorrelio.gerad.model.StoreAppModel;
import co.lorrelio.gerad.model.User;
import co.lorrelio.gerad.model.VersionAppModel;

import java.util.List;

public interface Contract {
    /**
     * Loads lottery codes for a store and mobile number, claims the gift behind one code and lists
     * stores; each result returns through the presenter's matching Response...Result method.
     */
    interface ModelLotteryGifts {
     void  AttachPresenter(Contract.PresenterLotteryGifts presenter);
     void  GetLotteries(Context context, int storeId, String mobile);
     void  GetGift(Context context, String lotteryCode);
     void  GetStores(Context context);

    }
    interface PresenterLotteryGifts {
        void HandleError(String error);
        void  AttachView(Contract.ViewLotteryGifts view);
        /**
         * The presenter's GetLotteries takes a mobile and a token, while the model's takes a store
         * id and a mobile, so the presenter has to supply a store id of its own before forwarding;
         * the token is not part of the model call.
         */
        void  GetLotteries(Context context, String mobile, String token);
        /**
         * Receives a whole LotteryCodeAppModel, but the model's GetGift takes only a code string,
         * so the presenter must pass a string taken from it.
         */
        void  GetGift(Context context, LotteryCodeAppModel lotteryCode);
        /**
         * Back handling exists on presenter and view only; no model method takes part.
         */
        void  OnBackPressed();
        void  ResponseLotteriesResult(List<LotteryCodeAppModel> lotteries);
        void  ResponseGiftResult(LotteryRewardAssignAppModel lotteryReward);
        void  GetStores(Context context);
        /**
         * Gets StoreAppModel objects, whereas ViewLotteryGifts.ResponseStoresResult takes
         * List<String>, so the presenter converts the stores to strings before handing the list
         * on.
         */
        void  ResponseStoresResult(List<StoreAppModel> stores);
    }

    interface ViewLotteryGifts {
         void HandleError(String error);
         void OnBackPressed();
        void ResponseLotteriesResult(List<LotteryCodeAppModel> lotteries);
        void ResponseGiftResult(LotteryRewardAssignAppModel lotteryReward);
        void ResponseStoresResult(List<String> stores);

    }

    /**
     * One request with only a Context, and one reply: the lottery result arrives as a plain String
     * rather than a model object.
     */
    interface ModelSpin {
        void  AttachPresenter(Contract.PresenterSpin presenter);
        void  GetLotteryResult(Context context);
    }

    interface PresenterSpin {
        void HandleError(String error);
        void  AttachView(Contract.ViewSpin view);
        void  GetLotteryResult(Context context);
        void  ResponseLotteryResult(String lotteryResult);
    }

    interface ViewSpin {
         void HandleError(String error);
        void  ResponseLotteryResult(String lotteryResult);
    }

    /**
     * Profile declares only attach and error methods; with no request or view callback,
     * ViewProfile receives nothing through this contract.
     */
    interface ModelProfile {
     void AttachPresenter(Contract.PresenterProfile presenter);
    }

    interface PresenterProfile {
        void AttachView(Contract.ViewProfile view);
        /**
         * Presenters take a presenter of their own type here, the same type the matching model's
         * AttachPresenter expects.
         */
        void AttachPresenter(Contract.PresenterProfile presenter);
        void handelError(String error);
    }

    interface ViewProfile {
    }

    /**
     * Loading replies with a list of Message, while handling one Message replies with a single
     * Message.
     */
    interface ModelMessage {
        void AttachPresenter(Contract.PresenterMessage presenter);
        void RequestLoadMessage(Context context);
        void RequestHandelMessage(Context context,Message message);
    }

    interface PresenterMessage {
        void AttachView(Contract.ViewMessage view);

        void AttachPresenter(Contract.PresenterMessage presenter);

        void RequestLoadMessage(Context context);

        void ResponseLoadMessage(List<Message> messages);


        void RequestHandelMessage(Context context,Message message);
        void ResponseHandelMessage(Message message);
        void handelError(String error);

    }

    interface ViewMessage {
        void ResponseLoadMessage(List<Message> messages);

        void ResponseHandelMessage(Message message);
    }

    interface ModelHistoryDetails {
        void AttachPresenter(Contract.PresenterHistoryDetails presenter);
        /**
         * Paged: pageIndex and pageSize go to the model and appear again as parameters of both the
         * response and handelError, so a result or a failure can be tied to the page it was
         * requested for.
         */
        void RequestHistoryDetails(Context context, int pageIndex, int pageSize);
        /**
         * Voucher loading is separate from paging: no page arguments, and the reply is a list of
         * CreditViewModel.
         */
        void RequestCustomerVoucher(Context context);

    }

    interface PresenterHistoryDetails {
        void AttachView(Contract.ViewHistoryDetails view);

        void AttachPresenter(Contract.PresenterHistoryDetails presenter);

        void RequestHistoryDetails(Context context, int pageIndex, int pageSize);

        void RequestCustomerVoucher(Context context);

        void ResponseHistoryDetails(List<ShopHistoryAppModel> shopHistoryAppModels,int pageIndex, int pageSize);

        void ResponseCustomerVoucher(List<CreditViewModel> creditViewModels);

        /**
         * Unlike the other presenters' handelError, this one carries the page, and
         * ViewHistoryDetails declares the same signature, so an error can be passed to the view
         * without reshaping.
         */
        void handelError(String error, int pageIndex, int pageSize);

    }

    interface ViewHistoryDetails {
        void ResponseHistoryDetails(List<ShopHistoryAppModel> shopHistoryAppModels, int pageIndex, int pageSize);

        void ResponseCustomerVoucher(List<CreditViewModel> creditViewModels);

        void handelError(String error, int pageIndex, int pageSize);
    }

    interface ModelFragmentCategory {
        void AttachPresenter(Contract.PresenterFragmentCategory presenter);

        /**
         * The load reply carries two lists, CategoryViewModel and CategoryAppModel, and the view
         * receives both.
         */
        void RequestLoadCategory(Context context, CategoryAppModel categoryAppModel);

        /**
         * A list click is also sent down to the model, and the selected CategoryAppModel comes
         * back through ResponseOnClickList.
         */
        void RequestOnClickList    (Context context, CategoryAppModel categoryAppModel);



    }

    interface PresenterFragmentCategory {

        void AttachView(Contract.ViewFragmentCategory view);

        void AttachPresenter(Contract.PresenterFragmentCategory presenter);

        void RequestLoadCategory(Context context, CategoryAppModel categoryAppModel);

        void ResponseLoadCategory(List<CategoryViewModel> categoryViewModels, List<CategoryAppModel> categoryResultModels);

        void handelError(String error);

        void RequestOnClickList(Context context, CategoryAppModel categoryAppModel);

        void ResponseOnClickList(CategoryAppModel categoryAppModel);

    }

    interface ViewFragmentCategory {

        /**
         * displayLoading and hideLoading exist on the view alone; no model or presenter method
         * mirrors them, so loading state is switched by direct calls on the view.
         */
        void displayLoading();

        void hideLoading();

        void ResponseLoadCategory(List<CategoryViewModel> categoryViewModels, List<CategoryAppModel> categoryResultModels);

        void ResponseOnClickList(CategoryAppModel selectedCategoryResult);

    }

    interface ModelUpdate {
        void AttachPresenter(Contract.PresenterUpdate presenter);

        /**
         * The check yields a VersionAppModel, the same type RequestUpdate takes, so an update is
         * requested with a version object rather than a bare number.
         */
        void RequestCheckUpdate(Context context);

        void RequestUpdate(Context context, VersionAppModel version);
    }

    interface PresenterUpdate {
        void AttachView(Contract.ViewUpdate view);

        void AttachPresenter(Contract.PresenterUpdate presenter);

        void RequestCheckUpdate(Context context);

        void RequestUpdate(Context context, VersionAppModel version);

        void ResponseCheckUpdate(VersionAppModel version);

        void ResponseUpdate(Boolean isSuccess);

        void handelError(String error);

    }

    interface ViewUpdate {

        void ResponseCheckUpdate(VersionAppModel version);

        void ResponseUpdate(Boolean isSuccess);

    }

    /**
     * Covers sending a security code, password reset and reset verify, getting a token and
     * confirming the phone; results come back as Result objects, except the code request (a mobile
     * string) and the token request (a JwtToken).
     */
    interface ModelFragmentAccountValidate {
        void AttachPresenter(Contract.PresenterFragmentAccountValidate presenter);

        void RequestSendSecurityCode(Context context, CustomerProfileViewModel user);

        void RequestResetPassword(Context context, ResetPasswordAppModel password);

        void RequestResetPasswordVerify(Context context, ResetPasswordVerifyAppModel password);

        void RequestGetToken(Context context, User user);

        /**
         * errorShow is true for a code the user submits and false for one filled in from an SMS.
         * When it is false, a rejected code gives no callback.
         */
        void RequestValidate(Context context, PhoneConfirmAppModel phone, Boolean errorShow);

    }

    interface PresenterFragmentAccountValidate {
        void AttachView(Contract.ViewFragmentAccountValidate view);

        void AttachPresenter(Contract.PresenterFragmentAccountValidate presenter);

        void RequestSendSecurityCode(Context context, CustomerProfileViewModel user);

        void ResponseSendSecurityCode(String mobile);

        void RequestResetPassword(Context context, ResetPasswordAppModel password);

        void ResponseResetPassword(Result result) ;

        void RequestResetPasswordVerify(Context context, ResetPasswordVerifyAppModel password);

        void ResponseResetPasswordVerify(Result result) ;

        void RequestGetToken(Context context, User user);

        void ResponseGetToken(JwtToken jwtToken);

        /**
         * Takes the same errorShow flag as the model's RequestValidate, so the rule given there
         * applies to calls that pass through here.
         */
        void RequestValidate(Context context, PhoneConfirmAppModel phone, Boolean errorShow);

        void ResponseValidate(Result result) ;

        void handelError(String error);

    }

    interface ViewFragmentAccountValidate {
        void ResponseSendSecurityCode(String mobile);

        void ResponseResetPassword(Result result);

        void ResponseResetPasswordVerify(Result result);

        void ResponseGetToken(JwtToken jwtToken);

        void ResponseValidate(Result result);
    }

    interface ModelFragmentAccountSignUp {
        void AttachPresenter(Contract.PresenterFragmentAccountSignUp presenter);

        /**
         * Sign-up needs a JwtToken besides the registration data.
         */
        void RequestSignUp(Context context, RegisterAppModel register, JwtToken jwt);

    }

    interface PresenterFragmentAccountSignUp {
        void AttachView(Contract.ViewFragmentAccountSignUp view);

        void AttachPresenter(Contract.PresenterFragmentAccountSignUp presenter);

        void RequestSignUp(Context context, RegisterAppModel register, JwtToken jwt);

        /**
         * Success carries no value, so only a failure brings detail, through handelError.
         */
        void ResponseSignUp() ;

        void handelError(String error);
    }

    interface ViewFragmentAccountSignUp {
        void ResponseSignUp();
    }

    interface ModelFragmentAccountSignIn {
        void AttachPresenter(Contract.PresenterFragmentAccountSignIn presenter);

        /**
         * Takes a JwtToken, the type that ResponseLogin delivers, so user info can be fetched with
         * the token a login returns.
         */
        void RequestUserInfo(Context context, JwtToken jwt);

        void RequestLogin(Context context, User user);

        void RequestSendSecurityCode(Context context, CustomerProfileViewModel customerProfileView);

        void RequestSaveUserInfo(Context context, CustomerProfileViewModel customerProfileView);

        void RequestForgotPassword(Context context, User user);

        void RequestPhoneconfirm(Context context, CustomerProfileViewModel customerProfileView);

    }

    interface PresenterFragmentAccountSignIn {
        void AttachView(Contract.ViewFragmentAccountSignIn view);

        void AttachPresenter(Contract.PresenterFragmentAccountSignIn presenter);

        void RequestUserInfo(Context context, JwtToken jwt);

        void ResponseUserInfo(CustomerProfileViewModel customerProfileView);

        void RequestLogin(Context context, User user);

        void ResponseLogin(JwtToken jwtToken);

        void RequestSendSecurityCode(Context context, CustomerProfileViewModel customerProfileView);

        void ResponseSendSecurityCode(String mobile);

        void RequestSaveUserInfo(Context context, CustomerProfileViewModel customerProfileView);

        /**
         * Saving replies with a CustomerProfileViewModel rather than a flag, so the view gets the
         * saved profile back.
         */
        void ResponseSaveUserInfo(CustomerProfileViewModel customerProfileView);

        void RequestForgotPassword(Context context, User user);

        void ResponseForgotPassword(Result result);

        void RequestPhoneconfirm(Context context, CustomerProfileViewModel customerProfileView);

        /**
         * Phone confirmation yields only a Boolean, while the forgotten-password request yields a
         * Result.
         */
        void ResponsePhoneconfirm(Boolean isSuccess);

        void handelError(String error);

    }

    interface ViewFragmentAccountSignIn {
        void ResponseSendSecurityCode(String mobile);

        void ResponseUserInfo(CustomerProfileViewModel customerProfileView);

        void ResponseLogin(JwtToken jwtToken);

        void ResponseSaveUserInfo(CustomerProfileViewModel customerProfileView);

        void ResponseForgotPassword(Result result);

        void ResponsePhoneconfirm(Boolean isSuccess);
    }

    interface ModelFragmentAccount {
        void AttachPresenter(Contract.PresenterFragmentAccount presenter);

        /**
         * Takes a profile, and the reply adds a List<Data>; Data is also what RequestOnClickList
         * takes, so an entry given to the view can be sent back when clicked.
         */
        void RequestLoadUserInfo(Context context, CustomerProfileViewModel customerProfile);

        void RequestUserInfo(Context context);

        void RequestExitAccount(Context context);

        void RequestOnClickList(Context context, Data data);

        void RequestChangePassword(Context context, ChangePasswordAppModel changePassword);

    }

    interface PresenterFragmentAccount {
        void AttachView(Contract.ViewFragmentAccount view);

        void AttachPresenter(Contract.PresenterFragmentAccount presenter);

        void RequestLoadUserInfo(Context context, CustomerProfileViewModel customerProfile);

        void ResponseLoadUserInfo(CustomerProfileViewModel customerProfile, List<Data> lsData);

        void RequestUserInfo(Context context);

        void ResponseUserInfo(CustomerProfileViewModel customerProfile);

        void RequestExitAccount(Context context);

        /**
         * Exit reports only success or failure.
         */
        void ResponseExitAccount(Boolean isSuccess);

        void RequestOnClickList(Context context, Data data);

        /**
         * Pairs the Result with a Data object, so the receiver can tell which entry the result
         * belongs to.
         */
        void ResponseOnClickList(Result result, Data data);

        void RequestChangePassword(Context context, ChangePasswordAppModel changePassword);

        void ResponseChangePassword(Result result);

        void handelError(String error);

    }

    interface ViewFragmentAccount {
        void ResponseLoadUserInfo(CustomerProfileViewModel customerProfile, List<Data> userInfoItems);

        void ResponseUserInfo(CustomerProfileViewModel customerProfile);

        void ResponseExitAccount(Boolean isSuccess);

        void ResponseOnClickList(Result result, Data data);

        void ResponseChangePassword(Result result);
    }

    interface ModelFragmentHome {
        void AttachPresenter(Contract.PresenterFragmentHome presenter);

        /**
         * Banners need only a Context; slides are requested with a JwtToken and arrive as a
         * SlideShowViewModel list.
         */
        void RequestBanner(Context context);

        void requestGetByToken(Context context, JwtToken jwt);

    }

    interface PresenterFragmentHome {
        void AttachView(Contract.ViewFragmentHome view);

        void AttachPresenter(Contract.PresenterFragmentHome presenter);

        void RequestBanner(Context context);

        void ResponseBanner(List<BannerAppModel> banner);

        void requestGetByToken(Context context, JwtToken jwt);

        void responseGetByToken(List<SlideShowViewModel> slideResultModels);

        void handelError(String error);
    }

    interface ViewFragmentHome {
        void ResponseBanner(List<BannerAppModel> banner);

        void responseGetByToken(List<SlideShowViewModel> slideResultModels);

        /**
         * hideLoading has no displayLoading counterpart in this view.
         */
        void hideLoading();
    }

    interface ModelMain {
        void AttachPresenter(Contract.PresenterMain presenter);

        void RequestLoadUserInfo(Context context);

        void RequestGetNotification(Context context, Message message);

        /**
         * The refreshed token comes back through getRefreshToken on presenter and view, which is a
         * callback receiving the new token, not a getter.
         */
        void RefreshToken(Context context, JwtToken jwtToken);

        /**
         * Takes product ids plus an int-keyed SparseArray of cart entries, and
         * onProductPricesResponse receives a cart of the same type next to the ProductBoxAppModel
         * list, so returned prices can be matched against cart entries.
         */
        void getProductPrices(List<Integer> productIds, SparseArray<CartProductAppModel> products,
                              Context context, JwtToken jwt);

    }

    interface PresenterMain {
        void AttachView(Contract.ViewMain view);

        void AttachPresenter(Contract.PresenterMain presenter);

        void RequestLoadUserInfo(Context context);

        void ResponseLoadUserInfo(Boolean isSuccess);

        void RequestGetNotification(Context context, Message message);

        void ResponseGetNotification(Message message);

        void RefreshToken(Context context, JwtToken jwtToken);

        void getRefreshToken(JwtToken jwtToken);

        void onProductPricesResponse(boolean isSuccess, List<ProductBoxAppModel> products, SparseArray<CartProductAppModel> cart);

        void handelError(String error);
    }

    interface ViewMain {
        void ResponseLoadUserInfo(Boolean isSuccess);

        void ResponseGetNotification(Message message);

        void getRefreshToken(JwtToken jwtToken);

        void onProductPricesResponse(boolean isSuccess, List<ProductBoxAppModel> products,
                                     SparseArray<CartProductAppModel> cart);

    }

    interface ModelSplash {
        void AttachPresenter(Contract.PresenterSplash presenter);

        /**
         * Builds its Message from a Bundle of extras, whereas ModelMain's RequestGetNotification
         * starts from a Message.
         */
        void RequestGetNotification(Context context, Bundle extras);

        void RequestCheckUpdate(Context context);

        void RequestLogin(Context context, User user);

    }

    interface PresenterSplash {
        void AttachView(Contract.ViewSplash view);

        void AttachPresenter(Contract.PresenterSplash presenter);

        void RequestCheckUpdate(Context context);

        void ResponseCheckUpdate(VersionAppModel versionResultModel);

        void RequestGetNotification(Context context, Bundle extras);

        void ResponseGetNotification(Message message);

        /**
         * Takes only a Context while the model's RequestLogin also needs a User, so the presenter
         * must build or fetch that User itself before calling the model.
         */
        void RequestLogin(Context context);

        void ResponseLogin(JwtToken jwtToken);

        void handelError(String error);
    }

    interface ViewSplash {
        void ResponseCheckUpdate(VersionAppModel appData);

        void ResponseGetNotification(Message message);

        void ResponseLogin(JwtToken jwt);

        /**
         * ViewSplash is one of the few views with its own error method, so splash errors can be
         * passed straight through.
         */
        void handelError(String error);
    }

}
