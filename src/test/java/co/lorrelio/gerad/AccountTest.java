/*
 * Robolectric tests that drive the signed-in account area against the account data held by
 * `server.accounts`. Each test signs in through `signedIn`, reaches the dashboard with
 * `openDashboard` and taps a menu row by its position constant. It then checks the screen, dialog
 * or toast that follows, and often changes the server's data for `member()` to check how the app
 * reacts. The helpers chain: `show` calls `open(main, row)`, which calls `openDashboard` and then
 * `open(dashboard, row)`, which clicks the row and runs `idle`. `dialogAfter` and `type` both work
 * on the latest dialog that `ShadowDialog` recorded.
 */
package co.lorrelio.gerad;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.Framework;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.account.accountSigned.FragmentAccountSigned;
import co.lorrelio.gerad.account.address.FragmentAddress;
import co.lorrelio.gerad.account.favorites.FragmentFavorites;
import co.lorrelio.gerad.account.historyDetails.ActivityHistoryDetails;
import co.lorrelio.gerad.account.lotteries.ActivityLotteries;
import co.lorrelio.gerad.account.orders.FragmentOrders;
import co.lorrelio.gerad.account.profile.ActivityProfile;
import co.lorrelio.gerad.main.ActivityMain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Installs `ShopTest.DeviceSpinner` as a Robolectric shadow for every test in this class.
 */
@Config(shadows = ShopTest.DeviceSpinner.class)
public class AccountTest extends ShopTest {

    // Positions of the dashboard's menu rows.
    private static final int HISTORY = 0, CLUB_PASSWORD = 1, CLUB_CARD = 2, CREDIT = 3, VOUCHERS = 4, ORDERS = 5,
            LOTTERIES = 6, FAVOURITES = 7, ADDRESSES = 8, CHANGE_PASSWORD = 9;

    @Test
    public void dashboardShowsTheServersProfileAndSendsTheDeviceInfo() {
        FragmentAccountSigned dashboard = openDashboard(signedIn());
        assertEquals("علی رضایی", textOf(dashboard.getView(), R.id.txtUser1));
        assertEquals("09120000001", textOf(dashboard.getView(), R.id.txtUser2));
        // Ten rows, one for each position constant from `HISTORY` (0) to `CHANGE_PASSWORD` (9); if
        // the adapter's row order changes, those constants must change with it.
        assertEquals(10, menu(dashboard).getAdapter().getItemCount());
        // The device info reaches the server asynchronously, so the test polls until `extraInfo`
        // gains the "u1" key before reading `operation_system` from it.
        waitUntil(() -> server.accounts.data.getAsJsonObject("extraInfo").has("u1"));
        assertEquals("Android", server.accounts.data.getAsJsonObject("extraInfo").getAsJsonObject("u1").get("operation_system").getAsString());
    }

    @Test
    public void clubRowsShowTheServersValuesOrItsRefusal() {
        FragmentAccountSigned dashboard = openDashboard(signedIn());
        // `dialogAfter` reuses the same dashboard for every row, so each tap must produce a new
        // dialog whose message embeds the member's value from the server.
        assertEquals("مشتری گرامی رمز شما 7788 می باشد", dialogAfter(dashboard, CLUB_PASSWORD));
        assertEquals("مشتری گرامی نوع کارت شما طلایی می باشد", dialogAfter(dashboard, CLUB_CARD));
        assertEquals("مشتری گرامی میزان اعتبار 50000 امتیاز می باشد", dialogAfter(dashboard, CREDIT));
        // After the server's `clubCard` is changed, the same row shows a different message, so the
        // app asks the server again on each tap rather than reusing the earlier answer.
        member().clubCard = "-1";
        assertEquals("اطلاعاتی یافت نشد", dialogAfter(dashboard, CLUB_CARD));
    }

    @Test
    public void purchaseHistoryLoadsPageByPage() {
        JsonArray history = server.accounts.of("history", member());
        // Ten copies of entry 1 are appended so the history runs past the first page; the list
        // must show 11 adapter items before scrolling and 13 after.
        for (int i = 0; i < 10; i++) history.add(history.get(1).deepCopy());
        ActivityHistoryDetails screen = started(open(signedIn(), HISTORY), ActivityHistoryDetails.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals("خرید فروشگاه مرکزی (5502)", textOf(row(rows, 0), R.id.txtTitle));
        assertEquals(11, rows.getAdapter().getItemCount());
        // Scrolling far past the end asks for the next page, and the count is polled because that
        // page arrives asynchronously.
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 13);
        assertEquals("خرید فروشگاه مرکزی (5501)", textOf(row(rows, 11), R.id.txtTitle));

        while (history.size() > 0) history.remove(0);
        // After every server entry is removed, a fresh activity is built from the same intent, so
        // the first load is empty and `LayoutItem` must become visible.
        ActivityHistoryDetails empty = Robolectric.buildActivity(ActivityHistoryDetails.class, screen.getIntent()).setup().get();
        waitUntil(() -> empty.findViewById(R.id.LayoutItem).getVisibility() == View.VISIBLE);
    }

    @Test
    public void vouchersListTheUnusedOnes() {
        ActivityHistoryDetails screen = started(open(signedIn(), VOUCHERS), ActivityHistoryDetails.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The serial is compared with any ".0" removed, so a value rendered as 3101.0 still
        // matches 3101.
        assertEquals("3101", textOf(row(rows, 0), R.id.txtSerialValue).replace(".0", ""));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void onlineOrdersShowTheSavedOrdersWithTheirDetails() {
        ActivityMain main = signedIn();
        FragmentOrders orders = (FragmentOrders) show(main, ORDERS);
        RecyclerView rows = orders.getView().findViewById(R.id.recyclerView);
        View order = row(rows, 0);
        assertTrue(textOf(order, R.id.txtTitle).endsWith("70000"));
        // Tapping an order expands it in place: the nested `recyclerView` inside row 0 becomes
        // visible with one detail item.
        order.performClick();
        idle();
        RecyclerView details = row(rows, 0).findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(1, details.getAdapter().getItemCount());

        // After order 0 is removed and the row reopened, the empty text must appear, so this
        // relies on the member having exactly one saved order.
        server.accounts.of("orders", member()).remove(0);
        orders = (FragmentOrders) show(main, ORDERS);
        View empty = orders.getView().findViewById(R.id.txtEmpty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("سفارشی ثبت نشده است", textOf(orders.getView(), R.id.txtEmpty));
    }

    @Test
    public void lotteryCodesOfASerialGetAGiftDrawnOnce() {
        ActivityLotteries screen = started(open(signedIn(), LOTTERIES), ActivityLotteries.class);
        Spinner stores = screen.findViewById(R.id.storeSpinner);
        // The store list loads asynchronously; position 1 can be selected only once all 3 entries
        // are present.
        waitUntil(() -> stores.getCount() == 3);
        stores.setSelection(1);
        idle();
        // An empty code is rejected with a toast at once, with no wait, so this check runs before
        // any request is made.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("لطفا سریال قرعه کشی را وارد کنید.", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.inputCode)).setText("9999");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A code with no lottery at the selected store is rejected through a toast that arrives
        // later, so it is polled.
        waitUntil(() -> "قرعه کشی برای این سریال در این فروشگاه یافت نشد.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.inputCode)).setText("5501");
        screen.findViewById(R.id.btnSubmit).performClick();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // Row 1 already shows a gift value, while tapping row 0 makes `btnSubmit2` appear once the
        // draw result is back.
        assertEquals("۱۰٪ تخفیف", textOf(row(rows, 1), R.id.txtGiftValue));
        View first = row(rows, 0);
        first.performClick();
        View gift = screen.findViewById(R.id.btnSubmit2);
        waitUntil(() -> gift.getVisibility() == View.VISIBLE);
        // The expected reward is read from the server's first code after the draw, so the test
        // holds whichever reward was assigned.
        JsonObject code = server.accounts.data.getAsJsonArray("lotteries").get(0).getAsJsonObject()
                .getAsJsonArray("codes").get(0).getAsJsonObject();
        String reward = code.get("rewardAssign").getAsString();
        assertEquals(reward, textOf(screen.findViewById(R.id.layoutGift), R.id.txtGift));
        // Confirming the gift writes the same reward into row 0's `txtGiftValue` and makes that
        // view visible.
        gift.performClick();
        assertEquals(reward, textOf(first, R.id.txtGiftValue));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtGiftValue).getVisibility());
    }

    @Test
    public void favouritesOpenAndRemoveOneOrAll() {
        // The favourites are added on the server before sign-in, so the list holds these three
        // codes when it first loads.
        member().favourites.addAll(List.of(100101, 2001, 3001));
        ActivityMain main = signedIn();
        FragmentFavorites favourites = (FragmentFavorites) show(main, FAVOURITES);
        RecyclerView rows = favourites.getView().findViewById(R.id.recyclerView);
        assertEquals("پیراهن کتان", textOf(row(rows, 0), R.id.txtTitle));
        View trash = favourites.getView().findViewById(R.id.trashBinImageView);
        assertEquals(View.VISIBLE, trash.getVisibility());
        View remove = row(rows, 2).findViewById(R.id.imgBtnRemove);
        remove.performClick();
        // The second tap on the same remove button must not remove another item: three rows become
        // two, not one.
        remove.performClick();
        assertEquals(2, rows.getAdapter().getItemCount());

        // The trash icon asks for confirmation, and `confirm()` accepts it; the server's set and
        // the empty view are then polled because both change asynchronously.
        trash.performClick();
        confirm();
        waitUntil(() -> member().favourites.isEmpty());
        waitUntil(() -> favourites.getView().findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, trash.getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void addressesAreListedDeletedAddedAndEdited() {
        ActivityMain main = signedIn();
        FragmentAddress addresses = (FragmentAddress) show(main, ADDRESSES);
        RecyclerView rows = addresses.getView().findViewById(R.id.recyclerView);
        assertEquals("خانه", textOf(row(rows, 0), R.id.txtTitle));
        // Deleting row 0 empties the server's list, so the member starts with exactly one address.
        row(rows, 0).findViewById(R.id.btnDelete).performClick();
        confirm();
        waitUntil(() -> server.accounts.of("addresses", member()).size() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());

        addresses.getView().findViewById(R.id.addFab).performClick();
        idle();
        // The add button swaps in a form fragment, which is read through `shownFragment` after
        // `idle`.
        View form = shownFragment(main).getView();
        form.findViewById(R.id.txtBtnSubmit).performClick();
        assertEquals("لطفا نام آدرس را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inputAddressName)).setText("محل کار");
        ((EditText) form.findViewById(R.id.inputName)).setText("علی");
        ((EditText) form.findViewById(R.id.inputFamily)).setText("رضایی");
        ((EditText) form.findViewById(R.id.input_mobile)).setText("0912000");
        form.findViewById(R.id.txtBtnSubmit).performClick();
        // The address and postal fields are still empty here, yet the message is about the mobile
        // number, so validation checks the name, then the mobile, before those fields.
        assertEquals("شماره همراه را صحیح وارد نمایید.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.input_mobile)).setText("۰۹۱۲۰۰۰۰۰۰۱");
        ((EditText) form.findViewById(R.id.inputAddress)).setText("شیراز، خیابان زند، پلاک ۵");
        ((EditText) form.findViewById(R.id.input_postal_code)).setText("۷۱۳۴۵۶۷۸۹۰");
        // The mobile and postal code were typed in Persian digits; the server later stores them
        // with Latin digits, as the `phone` and `zipCode` assertions show. The province is checked
        // next.
        form.findViewById(R.id.txtBtnSubmit).performClick();
        assertEquals("لطفا استان را انتخاب نمایید.", ShadowToast.getTextOfLatestToast());
        // Province position 3 followed by city position 1 yields `cityCode` "301" with its
        // `cityDes` on the server; `pick` waits because the city list fills only after a province
        // is chosen.
        pick(form, R.id.provinceSpinner, 3);
        pick(form, R.id.citySpinner, 1);
        form.findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> shownFragment(main) == addresses);
        JsonObject added = server.accounts.of("addresses", member()).get(0).getAsJsonObject();
        assertEquals("شیراز", added.get("cityDes").getAsString());
        assertEquals("301", added.get("cityCode").getAsString());
        assertEquals("09120000001", added.get("phone").getAsString());
        assertEquals("7134567890", added.get("zipCode").getAsString());

        row(rows, 0).findViewById(R.id.btnEdit).performClick();
        idle();
        View edit = shownFragment(main).getView();
        Spinner cities = edit.findViewById(R.id.citySpinner);
        // The edit form is prefilled, and the city selection is polled because it is set
        // asynchronously after the form opens.
        waitUntil(() -> "شیراز".equals(cities.getSelectedItem()));
        assertEquals("محل کار", ((EditText) edit.findViewById(R.id.inputAddressName)).getText().toString());
        ((EditText) edit.findViewById(R.id.inputAddressName)).setText("دفتر");
        edit.findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> shownFragment(main) == addresses);
        assertEquals("دفتر", server.accounts.of("addresses", member()).get(0).getAsJsonObject().get("addressName").getAsString());
        // An unchanged `rowNo` shows that editing updated the existing address instead of adding a
        // new one.
        assertEquals(added.get("rowNo"), server.accounts.of("addresses", member()).get(0).getAsJsonObject().get("rowNo"));
    }

    @Test
    public void profileShowsTheSignedInUser() {
        FragmentAccountSigned dashboard = openDashboard(signedIn());
        dashboard.getView().findViewById(R.id.imgProfile).performClick();
        // Tapping the avatar starts `ActivityProfile` from the dashboard's activity, and `started`
        // returns that activity.
        ActivityProfile profile = started(dashboard.getActivity(), ActivityProfile.class);
        assertEquals("09120000001", ((EditText) profile.findViewById(R.id.input_mobile)).getText().toString());
        assertEquals("علی", ((EditText) profile.findViewById(R.id.inputName)).getText().toString());
        assertEquals("رضایی", ((EditText) profile.findViewById(R.id.inputFamily)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.radioMen)).isChecked());
    }

    @Test
    public void changePasswordChecksItsInputsAndKeepsTheStoredPasswordInStep() {
        FragmentAccountSigned dashboard = openDashboard(signedIn());
        // Each tap on the row opens three input dialogs in turn (current password, new, repeat),
        // and each `type` call answers the one on top.
        open(dashboard, CHANGE_PASSWORD);
        type("wrong1");
        type("newpass1");
        type("newpass1");
        // A wrong current password is rejected only after all three answers, through a toast that
        // arrives later.
        waitUntil(() -> "رمز عبور فعلی صحیح نیست.".equals(ShadowToast.getTextOfLatestToast()));

        open(dashboard, CHANGE_PASSWORD);
        type("12345");
        // A password shorter than six characters is rejected at once, and the next input is still
        // taken as the current password.
        assertEquals("رمز عبور باید حداقل ۶ کاراکتر باشد", ShadowToast.getTextOfLatestToast());
        type("secret1");
        type("newpass1");
        type("newpass2");
        // A mismatched repeat is rejected locally; the next `type` answers the repeat prompt again
        // without the new password being asked a second time.
        assertEquals("تکرار رمز عبور صحیح نیست", ShadowToast.getTextOfLatestToast());
        type("newpass1");
        waitUntil(() -> "newpass1".equals(member().password));
        // A successful change must update both the server member and the app's "Password"
        // preference, which is stored encrypted and decrypted here with `TyamApp.Encryptionkey`.
        assertEquals("newpass1", Framework.Decrypt(SharedPrefrence.getStringPref(RuntimeEnvironment.getApplication(), "Password"), TyamApp.Encryptionkey));
    }

    private ActivityMain signedIn() {
        // The credentials are stored before `startApp`, so the app starts signed in as the member
        // whose mobile and name the tests assert.
        storeCredentials("09120000001", "secret1");
        return startApp();
    }

    private FragmentAccountSigned openDashboard(ActivityMain main) {
        // Tab 3 is the account tab; the menu adapter is set only after the dashboard loads, so it
        // is awaited before any row is tapped.
        FragmentAccountSigned dashboard = (FragmentAccountSigned) openTab(main, 3);
        waitUntil(() -> menu(dashboard).getAdapter() != null);
        return dashboard;
    }

    private static RecyclerView menu(FragmentAccountSigned dashboard) {
        return dashboard.getView().findViewById(R.id.recyclerView);
    }

    /** Taps a menu row of the dashboard; returns the activity, for the screen it starts. */
    private ActivityMain open(ActivityMain main, int row) {
        open(openDashboard(main), row);
        // Returns `main` so that callers can pass it to `started` for the activity the row
        // launches.
        return main;
    }

    private void open(FragmentAccountSigned dashboard, int row) {
        row(menu(dashboard), row).performClick();
        idle();
    }

    private Fragment show(ActivityMain main, int row) {
        open(main, row);
        // This suits rows that replace the fragment inside `ActivityMain` rather than start an
        // activity.
        return shownFragment(main);
    }

    private String dialogAfter(FragmentAccountSigned dashboard, int row) {
        // The previous dialog is kept so the wait can tell a new dialog from one left by an
        // earlier row; the new one must also contain `dialogMessage`.
        Dialog before = ShadowDialog.getLatestDialog();
        open(dashboard, row);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage) != null);
        return textOf(ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage).getRootView(), R.id.dialogMessage);
    }

    /** Types into the input dialog on top and taps its positive button. */
    private void type(String input) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(input);
        // `left` is the positive button of this input dialog, and `idle` lets the next dialog or
        // toast appear before the caller continues.
        dialog.findViewById(R.id.left).performClick();
        idle();
    }

    private void pick(View form, int spinner, int position) {
        Spinner view = form.findViewById(spinner);
        // Spinner entries can arrive asynchronously, so the wait keeps `setSelection` from
        // targeting a position that does not exist yet.
        waitUntil(() -> view.getCount() > position);
        view.setSelection(position);
        idle();
    }
}
