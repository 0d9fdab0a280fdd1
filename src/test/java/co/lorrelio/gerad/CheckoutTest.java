/*
 * Robolectric tests that drive the app's main screen from cart to finished order, with shop data
 * served by the `server` object and its catalogue and accounts. The cart is seeded and read back
 * straight through the "CartProducts" shared preferences, stored as Gson JSON under
 * "cartProductsList". So each test can set the cart before `startApp` and then check what the app
 * wrote back. After each click a test either idles or waits for a condition before it asserts,
 * because much of the app's work finishes later. The private helpers chain the checkout:
 * `submitCart` reaches the credit screen, `submitCredits` reaches the shop details form, and
 * `fillShopDetails` completes that form.
 */
package co.lorrelio.gerad;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.lorrelio.gerad.account.FragmentAccount;
import co.lorrelio.gerad.account.address.FragmentAddress;
import co.lorrelio.gerad.cart.FragmentCart;
import co.lorrelio.gerad.cart.creditAndDiscount.FragmentCreditAndDiscount;
import co.lorrelio.gerad.cart.shopDetails.FragmentShopDetails;
import co.lorrelio.gerad.cart.successfullShopping.FragmentSuccessfullShopping;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import shop.Catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test in this class runs with ShopTest.DeviceSpinner installed as a Robolectric shadow.
 */
@Config(shadows = ShopTest.DeviceSpinner.class)
public class CheckoutTest extends ShopTest {

    @Test
    public void startGivesTheStoredCartTheServerPricesAndDropsWhatTheServerLacks() {
        // The first line's stored prices of 1 are wrong on purpose, so the assertions below can
        // only pass once the server's prices replace them. Code 999999 is the line the test
        // expects the server not to know.
        storeCart(line(100102, 2, 1, 1), line(999999, 1, 5, 5));
        ActivityMain main = startApp();
        // The refresh finishes after start, so the stored size dropping to one shows the app has
        // rewritten the preferences.
        waitUntil(() -> storedCart().size() == 1);
        ProductBoxAppModel product = storedCart().get(0).product;
        assertEquals(1600000, product.orginalPrice);
        assertEquals(1300000, product.salePrice);
        assertTrue(product.isSale);
        // The badge counts units, not lines: the one remaining line has qty 2, so it reads "2".
        assertEquals("2", badge(main));
    }

    @Test
    public void addToCartChecksTheStockMergesAndClampsToIt() {
        ActivityMain main = startApp();
        View details = openProduct(main, 0, 0).getView();
        // Picks the row at position 1 of the size list; the assertion on the stored line later
        // expects size "L".
        clickItem(details.findViewById(R.id.sizeRecyclerView), 1);
        View add = details.findViewById(R.id.btnAddToCart);
        add.performClick();
        waitUntil(() -> "با موفقیت به سبد خرید اضافه شد.".equals(ShadowToast.getTextOfLatestToast()));
        // A second add of the same product and size merges into the existing line, raising qty to
        // 2, instead of adding a new line.
        add.performClick();
        waitUntil(() -> storedCart().get(0).qty == 2);
        // A third add goes past what the server has in stock for this size, so the app refuses it
        // and qty stays at 2.
        add.performClick();
        waitUntil(() -> "تعداد بیشتری از این محصول موجود نمی باشد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, storedCart().size());
        assertEquals(100102, storedCart().get(0).product.productCode);
        assertEquals("L", storedCart().get(0).size);
        assertEquals(2, storedCart().get(0).qty);
        assertEquals("2", badge(main));

        // With the server's stock for this SKU at zero, the next add removes the whole line from
        // the stored cart, not just the added unit.
        Catalogue.sku(server.catalogue.product(100102), 100102).addProperty("stock", 0);
        add.performClick();
        waitUntil(() -> storedCart().isEmpty());
        assertEquals("محصول مورد نظر موجود نمی باشد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartTabChangesQuantitiesWithinStockAndRemovesAfterConfirmation() {
        // Two lines of qty 1 each; waiting for badge "2" shows the cart has loaded before the tab
        // opens.
        storeCart(line(100102, 1, 1600000, 1300000), line(100101, 1, 1500000, 1200000));
        ActivityMain main = startApp();
        waitUntil(() -> "2".equals(badge(main)));
        // Tab position 2 is the cart, the same item `badge` reads.
        RecyclerView rows = openTab(main, 2).getView().findViewById(R.id.recyclerView);
        View large = row(rows, 0);
        large.findViewById(R.id.btnAddQty).performClick();
        waitUntil(() -> "2".equals(textOf(large, R.id.txtQtyValue)));
        large.findViewById(R.id.btnAddQty).performClick();
        waitUntil(() -> "تعداد بیشتری از این محصول موجود نمی باشد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", textOf(large, R.id.txtQtyValue));
        // Badge 3 is 2 units of the first line plus 1 of the second.
        assertEquals("3", badge(main));
        // 2 × 1,300,000 + 1 × 1,200,000 = 3,800,000; the sale price is what counts.
        assertEquals("3,800,000 ریال", textOf(main.findViewById(R.id.finalPriceCv), R.id.txtFinalPriceVal));

        // The first decrement takes qty from 2 to 1; the second, at qty 1, opens a removal
        // confirmation instead of going to zero.
        large.findViewById(R.id.btnSubQty).performClick();
        large.findViewById(R.id.btnSubQty).performClick();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // The remove icon opens a second dialog for the same row, and `confirm()` answers that
        // newer one first.
        large.findViewById(R.id.imgRemove).performClick();
        confirm();
        // Confirming the older dialog after its row is gone must not remove another row; the
        // assertions below expect only 100101 to remain.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, storedCart().size());
        assertEquals(100101, storedCart().get(0).product.productCode);
        assertEquals("1", badge(main));
        assertEquals("1,200,000 ریال", textOf(main.findViewById(R.id.finalPriceCv), R.id.txtFinalPriceVal));

        // No credentials are stored in this test, so submitting the cart sends the guest to the
        // account tab.
        main.findViewById(R.id.txtBtnSubmit).performClick();
        idle();
        assertTrue(shownFragment(main) instanceof FragmentAccount);
        // Tapping a cart row opens that product's details.
        row(openTab(main, 2).getView().findViewById(R.id.recyclerView), 0).performClick();
        idle();
        assertTrue(shownFragment(main) instanceof FragmentProductDetails);
    }

    @Test
    public void checkoutWithVouchersSavesTheOrderAndEmptiesTheCart() {
        // Stored credentials make the app start signed in as this member.
        storeCredentials("09120000001", "secret1");
        storeCart(line(100101, 2, 1500000, 1200000));
        // Adds eight copies of the member's first voucher with serials 3110 to 3117. The count of
        // 10 below therefore means the member starts with two vouchers.
        for (int serial = 3110; serial < 3118; serial++) {
            JsonObject voucher = server.accounts.of("vouchers", member()).get(0).getAsJsonObject().deepCopy();
            voucher.addProperty("etebarSerial", serial);
            server.accounts.of("vouchers", member()).add(voucher);
        }
        // The app fetches the vouchers once a process; a fresh process fetches these too.
        FragmentCreditAndDiscount.allPrivateCredits = null;
        ActivityMain main = startApp();
        FragmentCreditAndDiscount credits = submitCart(main);
        ViewPager pager = credits.getView().findViewById(R.id.viewPager);
        // The pager's first page lists the member's private vouchers.
        RecyclerView privates = pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitUntil(() -> privates.getAdapter() != null);
        assertEquals(10, privates.getAdapter().getItemCount());
        row(privates, 0).performClick();
        // The scan covers the whole list, so a checkbox left ticked on a recycled row would show
        // up as an extra position.
        assertEquals(Set.of(0), rowsOnShowWhere(privates, row -> ((CheckBox) row.findViewById(R.id.checkBox)).isChecked()));
        // The static `privateCredits` holds the selection, one entry after one tap.
        assertEquals(1, FragmentCreditAndDiscount.privateCredits.size());
        // Spinner position 2 and serial 7001 make the public voucher this test expects to be used
        // up at the end.
        addPublicCredit(pager, 2, "7001");
        // Page 2 takes score points; the wait confirms the member's 50,000 available has loaded
        // before 20,000 is entered.
        pager.setCurrentItem(2);
        idle();
        EditText score = pager.findViewById(R.id.inputScoreEditText);
        waitUntil(() -> ((TextView) pager.findViewById(R.id.txtScore)).getText().toString().contains("50000"));
        score.setText("20000");

        FragmentShopDetails details = submitCredits(main, credits);
        // 2 × 1,200,000 less 100,000 and 50,000 and 20,000 credit, then 9% tax
        assertEquals("2,430,700 ریال", textOf(details.getView(), R.id.txtFinalPrice));
        // The discount is 100,000 + 50,000 + 20,000 = 170,000. Tax is 9% of 2,400,000 − 170,000 =
        // 2,230,000, which is 200,700, and 2,230,000 + 200,700 = 2,430,700.
        assertEquals("2,400,000 ریال", textOf(details.getView(), R.id.txtTotalPrice));
        assertEquals("170,000 ریال", textOf(details.getView(), R.id.txtDiscount));
        assertEquals("200,700 ریال", textOf(details.getView(), R.id.txtTax));
        ((Spinner) details.getView().findViewById(R.id.provinceSpinner)).setSelection(1);
        // Cities load only after a province is chosen; waiting for more than two entries makes
        // position 2 valid.
        Spinner cities = details.getView().findViewById(R.id.citySpinner);
        waitUntil(() -> cities.getCount() > 2);
        cities.setSelection(2);
        // Opens the member's saved addresses.
        details.getView().findViewById(R.id.btnSavedAddress).performClick();
        idle();
        View saved = row(shownFragment(main).getView().findViewById(R.id.recyclerView), 0);
        // A long press must leave the address list on screen; only the plain tap after it picks
        // the address.
        longPress(saved);
        assertTrue(shownFragment(main) instanceof FragmentAddress);
        saved.performClick();
        // Picking the address returns to the same details form and sets its city and postal code
        // from the saved address.
        waitUntil(() -> "تهران".equals(cities.getSelectedItem()));
        assertEquals(details, shownFragment(main));
        assertEquals("1234567890", ((EditText) details.getView().findViewById(R.id.input_postal_code)).getText().toString());
        ((EditText) details.getView().findViewById(R.id.input_postal_code)).setText("۱۲۳۴۵۶۷۸۹۰");
        // The postal code was just typed in Persian digits. The stored order below holds Latin
        // digits, so the app converts them before sending.
        details.getView().findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> shownFragment(main) instanceof FragmentSuccessfullShopping);

        // The new order is at index 1 because the member already has one order, the same one the
        // refusal test counts.
        JsonObject order = server.accounts.of("orders", member()).get(1).getAsJsonObject();
        // The tracking code shown is the serial the server gave the order.
        assertEquals(order.get("serial").getAsString(), textOf(shownFragment(main).getView(), R.id.trackingCodeTextView));
        assertEquals(20000, order.get("usedCredit").getAsInt());
        assertEquals(101, order.getAsJsonObject("address").get("city").getAsInt());
        assertEquals(2430700, order.get("payment").getAsInt());
        assertEquals("1234567890", order.getAsJsonObject("address").get("postalCode").getAsString());
        // The member's credit drops from 50,000 to 30,000 after spending 20,000.
        assertEquals(30000, member().credit);
        // Three left after buying two means the server started with five of 100101.
        assertEquals(3, server.catalogue.stock(100101));
        // Both used vouchers, private 3101 and public 7001, no longer come back from the server's
        // voucher lookup.
        assertNull(server.accounts.voucher(member(), 1, 3101, false));
        assertNull(server.accounts.voucher(member(), 2, 7001, true));
        assertTrue(storedCart().isEmpty());
        // An empty cart clears the badge text to "", not to "0".
        assertEquals("", badge(main));
        assertTrue(shown(openTab(main, 2).getView().findViewById(R.id.emptyCartLL)));
    }

    @Test
    public void checkoutRefusesWhatTheRulesAndTheServerRefuse() {
        // Nine lines, so the cart list must scroll; only the first line has qty 2, and its stock
        // becomes the problem at the end.
        storeCredentials("09120000001", "secret1");
        storeCart(line(100102, 2, 1600000, 1300000), line(100101, 1, 1, 1), line(100202, 1, 1, 1), line(100302, 1, 1, 1),
                line(100301, 1, 1, 1), line(200101, 1, 1, 1), line(200102, 1, 1, 1), line(200201, 1, 1, 1), line(300101, 1, 1, 1));
        ActivityMain main = startApp();
        FragmentCreditAndDiscount credits = submitCart(main);
        ViewPager pager = credits.getView().findViewById(R.id.viewPager);
        // Adding with no voucher type chosen is refused at once, before any request, so no wait is
        // needed.
        pager.findViewById(R.id.btnAdd).performClick();
        assertEquals("لطفا نوع اعتبار را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        ((Spinner) pager.findViewById(R.id.bonTypeSpinner)).setSelection(2);
        // A type with an empty serial is refused next.
        pager.findViewById(R.id.btnAdd).performClick();
        assertEquals("لطفا سریال اعتبار را وارد کنید.", ShadowToast.getTextOfLatestToast());
        // An unknown serial goes to the server and comes back as invalid.
        addPublicCredit(pager, 2, "9999");
        assertEquals("سریال وارد شده معتبر نمی باشد.", ShadowToast.getTextOfLatestToast());
        addPublicCredit(pager, 2, "7001");
        View publicPage = pager.getChildAt(1);
        View removeIcon = row(publicPage.findViewById(R.id.recyclerView), 0).findViewById(R.id.btnRemoveImageView);
        // As in the cart test, a second tap on the remove icon opens a second dialog for the same
        // row. Both get confirmed, and the list must end up empty without failing.
        removeIcon.performClick();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        removeIcon.performClick();
        confirm();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(publicPage.findViewById(R.id.txtEmptyList)));
        RecyclerView privates = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // With a private voucher selected, the public voucher of type 4 is refused because the app
        // does not allow both card kinds together.
        row(privates, 1).performClick();
        addPublicCredit(pager, 4, "7002");
        assertEquals("استفاده از کارت نقدی و کارت اعتباری به طور هم زمان مجاز نمی باشد.", ShadowToast.getTextOfLatestToast());
        // Switches the private selection to row 0, the voucher the later steps mark as used on the
        // server.
        row(privates, 0).performClick();

        pager.setCurrentItem(2);
        idle();
        EditText score = pager.findViewById(R.id.inputScoreEditText);
        waitUntil(() -> ((TextView) pager.findViewById(R.id.txtScore)).getText().toString().contains("50000"));
        // 60,000 is over the 50,000 available, so the field is cleared on the spot.
        score.setText("60000");
        assertEquals("", score.getText().toString());
        score.setText("30000");
        // 30,000 passes the local check, but the server now holds only 10 credit, so the server
        // refuses it on submit.
        member().credit = 10;
        credits.getView().findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> "مقدار اعتبار انتخابی بیشتر از حد مجاز می باشد.".equals(ShadowToast.getTextOfLatestToast()));
        // Each server refusal must also dismiss the loading dialog.
        assertFalse(loading());
        score.setText("");
        // Marking the selected voucher used on the server makes submit fail on the voucher check.
        server.accounts.voucher(member(), 1, 3101, false).addProperty("isUsed", true);
        credits.getView().findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> "اعتبار انتخابی معتبر نیست.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
        // Clears the used flag on the member's first voucher so the credit step can pass.
        server.accounts.of("vouchers", member()).get(0).getAsJsonObject().addProperty("isUsed", false);

        FragmentShopDetails details = submitCredits(main, credits);
        fillShopDetails(details);
        View form = details.getView();
        ((EditText) form.findViewById(R.id.inputName)).setText("");
        // An empty name is refused locally before any request.
        form.findViewById(R.id.txtBtnSubmit).performClick();
        assertEquals("لطفا نام را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inputName)).setText("علی");
        ((EditText) form.findViewById(R.id.input_postal_code)).setText("12345");
        // A five-digit postal code is refused.
        form.findViewById(R.id.txtBtnSubmit).performClick();
        assertEquals("کد پستی را صحیح وارد نمایید.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.input_postal_code)).setText("1234567890");

        // The voucher is used again between screens, so the order request itself fails and no
        // order is added; the count stays at the member's one order.
        server.accounts.voucher(member(), 1, 3101, false).addProperty("isUsed", true);
        form.findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> "عدم موفقیت در ثبت خرید لطفا دوباره تلاش نمایید.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
        assertEquals(1, server.accounts.of("orders", member()).size());

        // With stock 1 against the line's qty 2, the order is refused for stock and the app goes
        // back to the cart with the error shown.
        Catalogue.sku(server.catalogue.product(100102), 100102).addProperty("stock", 1);
        form.findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> shownFragment(main) instanceof FragmentCart);
        assertEquals("خطای موجودی!", ShadowToast.getTextOfLatestToast());
        RecyclerView errorRows = shownFragment(main).getView().findViewById(R.id.recyclerView);
        assertEquals("تعداد موجودی 1", textOf(row(errorRows, 0), R.id.txtInventoryError));
        assertFalse(loading());
        // Of the nine rows, only row 0 shows an inventory error; the scan makes sure rows further
        // down are checked as well.
        assertEquals(Set.of(0), rowsOnShowWhere(errorRows, row -> shown(row.findViewById(R.id.txtInventoryError))));
    }

    /** Presses a view as long as a long press takes, then lets it go. */
    private void longPress(View view) {
        // The touch goes down at (1, 1) inside the view. The looper clock then moves past the
        // long-press timeout, plus 100 ms, so the long-press callback runs before the up event.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Submits the cart and returns the fragment now on screen. The cast throws if the app went
     * anywhere else, such as the account tab for a guest.
     */
    private FragmentCreditAndDiscount submitCart(ActivityMain main) {
        FragmentCart cart = (FragmentCart) openTab(main, 2);
        cart.getView().findViewById(R.id.txtBtnSubmit).performClick();
        idle();
        return (FragmentCreditAndDiscount) shownFragment(main);
    }

    /**
     * `type` is a position in the voucher type spinner. The wait is needed because a serial is
     * checked by a server call that runs behind a loading dialog.
     */
    private void addPublicCredit(ViewPager pager, int type, String serial) {
        ((Spinner) pager.findViewById(R.id.bonTypeSpinner)).setSelection(type);
        ((EditText) pager.findViewById(R.id.serialEditText)).setText(serial);
        pager.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> !loading());
    }

    /**
     * Waits for the details form and then for its province spinner to hold more than one entry, so
     * callers can select position 1.
     */
    private FragmentShopDetails submitCredits(ActivityMain main, FragmentCreditAndDiscount credits) {
        credits.getView().findViewById(R.id.txtBtnSubmit).performClick();
        waitUntil(() -> shownFragment(main) instanceof FragmentShopDetails);
        FragmentShopDetails details = (FragmentShopDetails) shownFragment(main);
        waitUntil(() -> ((Spinner) details.getView().findViewById(R.id.provinceSpinner)).getCount() > 1);
        return details;
    }

    /**
     * Fills every field the form checks; the mobile number matches the stored credentials.
     */
    private void fillShopDetails(FragmentShopDetails details) {
        View form = details.getView();
        ((EditText) form.findViewById(R.id.inputName)).setText("علی");
        ((EditText) form.findViewById(R.id.inputFamily)).setText("رضایی");
        ((EditText) form.findViewById(R.id.input_mobile)).setText("09120000001");
        ((EditText) form.findViewById(R.id.inputAddress)).setText("تهران، خیابان آزادی، پلاک ۱۰");
        ((EditText) form.findViewById(R.id.input_postal_code)).setText("1234567890");
        ((Spinner) form.findViewById(R.id.provinceSpinner)).setSelection(1);
        Spinner cities = form.findViewById(R.id.citySpinner);
        waitUntil(() -> cities.getCount() > 1);
        cities.setSelection(1);
        idle();
    }

    /**
     * Scrolls a list to its end and back a step at a time, and returns the positions of the rows
     * that met the condition while on show.
     */
    private Set<Integer> rowsOnShowWhere(RecyclerView rows, Predicate<View> condition) {
        // A TreeSet returns positions in order and drops repeats, since a row stays on show across
        // several steps.
        Set<Integer> positions = new TreeSet<>();
        // Scrolls down to the end, then back up. A list that cannot scroll never enters the loop,
        // so it is never tested and yields an empty set.
        for (int direction : new int[] {1, -1})
            while (rows.canScrollVertically(direction)) {
                rows.scrollBy(0, 40 * direction);
                idle();
                for (int i = 0; i < rows.getChildCount(); i++)
                    if (condition.test(rows.getChildAt(i))) positions.add(rows.getChildAdapterPosition(rows.getChildAt(i)));
            }
        return positions;
    }

    /**
     * Builds a stored cart line with no size. `isSale` follows the prices: 1,600,000 and 1,300,000
     * give true, equal prices give false.
     */
    private static CartProductAppModel line(int code, int qty, int orginalPrice, int salePrice) {
        CartProductAppModel line = new CartProductAppModel();
        line.product = new ProductBoxAppModel();
        line.product.productCode = code;
        line.product.productDes = "product " + code;
        line.product.orginalPrice = orginalPrice;
        line.product.salePrice = salePrice;
        line.product.isSale = salePrice < orginalPrice;
        line.qty = qty;
        return line;
    }

    private static void storeCart(CartProductAppModel... lines) {
        // `commit` writes at once, so the app reads this cart when it starts.
        cartPrefs().edit().putString("cartProductsList", new Gson().toJson(lines)).commit();
    }

    private static List<CartProductAppModel> storedCart() {
        String json = cartPrefs().getString("cartProductsList", null);
        // A missing key reads as an empty cart, not null.
        return json == null ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<CartProductAppModel>>() { }.getType());
    }

    private static android.content.SharedPreferences cartPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CartProducts", Context.MODE_PRIVATE);
    }

    /**
     * Reads the notification text of the navigation item at position 2, the cart; it is "" when
     * the cart is empty.
     */
    private static String badge(ActivityMain main) {
        com.aurelhubert.ahbottomnavigation.AHBottomNavigation navigation = main.findViewById(R.id.navigation);
        return textOf(navigation.getViewAtPosition(2), com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification);
    }
}
