/*
 * Robolectric tests for browsing the shop: the home slider and banners, the category grid, product
 * lists with paging, sorting, search and filters, product details, favourites and phone
 * consultation. All data comes from `server.catalogue`, which tests edit before `startApp`. Tests
 * open a screen with `startApp`, `openTab`, `openCategory` or `openProduct`, then tap a view and
 * run `idle` or `waitUntil`. They then read the fragment on top through `shownFragment(main)` and
 * compare product codes gathered by `codes`. Server failures are switched with `server.setFailing`
 * and are switched back wherever the test goes on afterwards.
 */
package co.lorrelio.gerad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.lorrelio.gerad.account.FragmentAccount;
import co.lorrelio.gerad.category.FragmentCategory;
import co.lorrelio.gerad.category.imageGallery.ActivityImageGallery;
import co.lorrelio.gerad.category.imageGallery.ActivitySingleImage;
import co.lorrelio.gerad.category.products.AdapterProducts;
import co.lorrelio.gerad.category.products.FragmentProducts;
import co.lorrelio.gerad.helper.RangeSeekbar;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends ShopTest {

    @Test
    public void homeShopLinksOpenTheirCategoryAndOtherLinksTheWebView() {
        ActivityMain main = startApp();
        TextView banner4 = main.findViewById(R.id.home_txtBanner4);
        // Banners fill in asynchronously, so the test waits for the last banner's text before
        // tapping any of them.
        waitUntil(() -> banner4.getText().length() > 0);

        // The link behind `banner4` is not a shop link, so tapping it starts `ActivityWebView`
        // with the URL in the "webViewUrl" extra.
        main.findViewById(R.id.banner4).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.storefront.example/about", web.getStringExtra("webViewUrl"));

        SliderLayout slider = main.findViewById(R.id.slider);
        // The slide on show points to a shop category, so tapping it replaces the tab with a
        // `FragmentProducts` for "men" that lists the category's three products.
        slider.getCurrentSlider().getView().performClick();
        idle();
        FragmentProducts products = (FragmentProducts) shownFragment(main);
        assertEquals("men", ((TextView) products.getView().findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(List.of(1001, 1002, 1003), codes(products));
    }

    @Test
    public void homeBannerTheServerSentNoEntryForDoesNothing() {
        // Removing the fourth banner leaves `banner4` with no entry; the wait is on `banner3`
        // because `banner4` may never receive text, and no activity may start afterwards.
        server.catalogue.data.getAsJsonArray("banners").remove(3);
        ActivityMain main = startApp();
        TextView banner3 = main.findViewById(R.id.home_txtBanner3);
        waitUntil(() -> banner3.getText().length() > 0);
        main.findViewById(R.id.banner4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeAndCategoryErrorsHideTheirLoadingViews() {
        // The splash runs before failing is switched on, so only the main screen's own requests
        // fail.
        Intent next = launchFromSplash();
        server.setFailing(true);
        mainScreen = Robolectric.buildActivity(ActivityMain.class, next).setup();
        ActivityMain main = mainScreen.get();
        // On an error, both `home_status` and `home_form` end up hidden and one toast is shown;
        // the failing category tab adds the second toast.
        waitUntil(() -> !shown(main.findViewById(R.id.home_status)));
        assertFalse(shown(main.findViewById(R.id.home_form)));
        assertEquals(1, ShadowToast.shownToastCount());

        View category = openTab(main, 1).getView();
        waitUntil(() -> !shown(category.findViewById(R.id.loading)));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void categoryOpensItsProductsPagedOnScrollAndRetriesAfterAnError() {
        JsonArray products = server.catalogue.data.getAsJsonArray("products");
        // Thirty copies of product 5 get codes 3100 to 3129 and a `created` value that rises with
        // i, so later copies sort ahead of earlier ones.
        for (int i = 0; i < 30; i++) {
            JsonObject copy = products.get(5).getAsJsonObject().deepCopy();
            copy.addProperty("productCode", 3100 + i);
            copy.addProperty("created", "2026-01-" + (10 + i));
            products.add(copy);
        }
        ActivityMain main = startApp();
        FragmentCategory category = (FragmentCategory) openTab(main, 1);
        RecyclerView grid = category.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null);
        // The grid shows 3 categories, and position 2 is opened while the server fails.
        assertEquals(3, grid.getAdapter().getItemCount());

        server.setFailing(true);
        clickItem(grid, 2);
        FragmentProducts kids = (FragmentProducts) shownFragment(main);
        TextView error = kids.getView().findViewById(R.id.errorTextView);
        waitUntil(() -> shown(error));
        // A tap on the error text retries; while the server still fails, the error returns and
        // `category_status` stays hidden.
        error.performClick();
        waitUntil(() -> shown(error));
        assertFalse(shown(kids.getView().findViewById(R.id.category_status)));
        server.setFailing(false);
        error.performClick();
        List<Integer> page1 = codes(kids);
        // The first page holds 24 products, beginning 3001 and then the newest copies 3129 and
        // 3128; scrolling loads the remaining 7 for a total of 31.
        assertEquals(24, page1.size());
        assertEquals(List.of(3001, 3129, 3128), page1.subList(0, 3));

        RecyclerView list = kids.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 31);
        // A second scroll after all 31 are loaded must not raise the error, and the oldest copy,
        // 3100, is last at index 30.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(3100, (int) codes(kids).get(30));
        assertFalse(shown(error));
    }

    @Test
    public void productListSortsAndSearchesWithinItself() {
        ActivityMain main = startApp();
        FragmentProducts men = openCategory(main, 0);
        assertEquals(List.of(1001, 1002, 1003), codes(men));

        men.getView().findViewById(R.id.sortRelativeLayout).performClick();
        RadioGroup sorts = ShadowDialog.getLatestDialog().findViewById(R.id.sortRadioGroup);
        assertEquals(6, sorts.getChildCount());
        for (int i = 0; i < sorts.getChildCount(); i++)
            if (((RadioButton) sorts.getChildAt(i)).getText().toString().equals("\u067e\u0631 \u0628\u0627\u0632\u062f\u06cc\u062f \u062a\u0631\u06cc\u0646")) sorts.getChildAt(i).performClick();
        waitUntil(() -> codes(men).equals(List.of(1003, 1001, 1002)));

        View searchIcon = men.getView().findViewById(R.id.searchIconRL);
        // The first tap opens the search field and the second runs the search within the current
        // list, keeping the chosen sort order: 1003 before 1002.
        searchIcon.performClick();
        ((EditText) men.getView().findViewById(R.id.searchEditText)).setText("آبی");
        searchIcon.performClick();
        waitUntil(() -> codes(men).equals(List.of(1003, 1002)));
        ((EditText) men.getView().findViewById(R.id.searchEditText)).setText("کت چرم");
        searchIcon.performClick();
        TextView none = men.getView().findViewById(R.id.errorTextView);
        waitUntil(() -> shown(none));
        assertEquals(List.of(), codes(men));
        // Closing the search restores the full list in the same sort order and hides the no-result
        // error.
        men.getView().findViewById(R.id.searchCloseImageView).performClick();
        waitUntil(() -> codes(men).equals(List.of(1003, 1001, 1002)));
        assertFalse(shown(none));
    }

    @Test
    public void fixedCategoryGridOpensTheTappedCategory() {
        // `isDynamicCategory` is static and shared by every test, so it is restored in `finally`
        // even when an assertion fails.
        TyamApp.isDynamicCategory = false;
        try {
            FragmentProducts first = openCategory(startApp(), 0);
            assertEquals("محصول 1", text(first.getView(), R.id.txtHeader));
        } finally {
            TyamApp.isDynamicCategory = true;
        }
    }

    @Test
    public void searchFromCategoryScreenListsMatchingProducts() {
        ActivityMain main = startApp();
        FragmentCategory category = (FragmentCategory) openTab(main, 1);
        category.getView().findViewById(R.id.searchButton).performClick();
        EditText query = category.getView().findViewById(R.id.searchEditText);
        // Submitting an empty query leaves the category fragment on top instead of opening a
        // result list.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertSame(category, shownFragment(main));

        query.setText("پیراهن");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        FragmentProducts found = (FragmentProducts) shownFragment(main);
        assertEquals(List.of(1001, 1002), codes(found));

        query.setText("کت چرم");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        FragmentProducts none = (FragmentProducts) shownFragment(main);
        TextView error = none.getView().findViewById(R.id.errorTextView);
        waitUntil(() -> shown(error));
        assertEquals("هیچ محصولی یافت نشد.", error.getText().toString());
    }

    @Test
    public void filterScreenNarrowsTheListByChosenValuesAndPriceRange() {
        ActivityMain main = startApp();
        FragmentProducts men = openCategory(main, 0);
        assertEquals(3, codes(men).size());
        men.getView().findViewById(R.id.filterRelativeLayout).performClick();
        idle();
        View filters = shownFragment(main).getView();

        filters.findViewById(R.id.colorFilter).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        ListView items = colours.findViewById(R.id.listView);
        // The colour items load asynchronously; only the item labelled with the wanted colour is
        // checked, and the count badge then reads "1".
        waitUntil(() -> items.getChildCount() == 2);
        for (int i = 0; i < items.getChildCount(); i++) {
            CheckedTextView item = items.getChildAt(i).findViewById(R.id.itemCheckedTextView);
            if (item.getText().toString().equals("آبی")) item.performClick();
        }
        colours.findViewById(R.id.submitTextView).performClick();
        assertEquals("1", ((TextView) filters.findViewById(R.id.colorsNumberTextView)).getText().toString());

        filters.findViewById(R.id.priceFilter).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        RangeSeekbar range = price.findViewById(R.id.rangeSeekbar);
        waitUntil(() -> range.getWidth() > 0);
        // The touch x lies three quarters of the way along the track between two paddings, each a
        // quarter of the height. For example, a width of 400 and a height of 40 give a padding of
        // 10 and x = 10 + 380 × 3/4 = 295.
        float padding = range.getHeight() / 4f, third = padding + (range.getWidth() - 2 * padding) * 3 / 4;
        // An `ACTION_DOWN` at that point moves the maximum thumb, which sets the upper price shown
        // in `maxPriceTextView`.
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, third, range.getHeight() / 3f, 0));
        assertEquals("تا 1,980,000 ریال", ((TextView) price.findViewById(R.id.maxPriceTextView)).getText().toString());
        price.findViewById(R.id.submitTextView).performClick();
        assertTrue(shown(filters.findViewById(R.id.priceNumberTextView)));

        filters.findViewById(R.id.submitBtnTextView).performClick();
        idle();
        FragmentProducts filtered = (FragmentProducts) shownFragment(main);
        // The colour and the price range together leave only 1002, and `filterONView` shows that a
        // filter is active.
        assertEquals(List.of(1002), codes(filtered));
        assertTrue(shown(filtered.getView().findViewById(R.id.filterONView)));
    }

    @Test
    public void productDetailsShowImagesSizesSpecificationAndSizeGuide() {
        ActivityMain main = startApp();
        View details = openProduct(main, 0, 0).getView();
        assertEquals("پیراهن کتان", text(details, R.id.productDesTextView));
        assertEquals("سفید", text(details, R.id.txtCurrentColor));
        assertEquals("پوشاک", text(details, R.id.groupTypeTextView));
        assertEquals("تابستان", text(details, R.id.seasonSaleTextView));
        assertEquals("100101", text(details, R.id.productCodeValueTextView));
        assertEquals("1,200,000 ریال", text(details, R.id.finalPriceTextView));
        assertEquals("%20", text(details, R.id.percentageTextView));

        // Choosing size 1 switches the code to 100102; the shown %18 matches (1,600,000 −
        // 1,300,000) / 1,600,000 = 18.75% with its fraction dropped.
        clickItem(details.findViewById(R.id.sizeRecyclerView), 1);
        assertEquals("100102", text(details, R.id.productCodeValueTextView));
        assertEquals("1,300,000 ریال", text(details, R.id.finalPriceTextView));
        assertEquals("1,600,000 ریال", text(details, R.id.priceTextView));
        assertEquals("%18", text(details, R.id.percentageTextView));

        ViewPager images = details.findViewById(R.id.imgSliderViewPager);
        assertEquals(2, images.getAdapter().getCount());
        waitUntil(() -> images.getChildCount() > 0);
        // Tapping a slider image opens `ActivityImageGallery` with the same 2 images.
        images.getChildAt(0).performClick();
        ActivityImageGallery gallery = started(main, ActivityImageGallery.class);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.imgSliderViewPager)).getAdapter().getCount());

        details.findViewById(R.id.txtSizeGuide).performClick();
        ActivitySingleImage guide = started(main, ActivitySingleImage.class);
        // The size guide receives a relative image path in its "imageUrl" extra; the screen must
        // hide its progress bar and stay open.
        assertEquals("/content/img/chart/shirt.jpg", guide.getIntent().getStringExtra("imageUrl"));
        waitUntil(() -> !shown(guide.findViewById(R.id.progressBar)));
        assertFalse(guide.isFinishing());
    }

    @Test
    public void otherColourOpensItsDetailsAndSizesFollowTheirCodesAndStock() {
        server.catalogue.product(1003).getAsJsonArray("images").set(0, new JsonPrimitive("/content/img/Site_1/600/1003-1.jpg"));
        ActivityMain main = startApp();
        View details = openProduct(main, 0, 0).getView();
        // Tapping colour 1 opens a second details fragment for that colour, whose own sizes load
        // asynchronously.
        clickItem(details.findViewById(R.id.colorRecyclerView), 1);
        View blue = shownFragment(main).getView();
        RecyclerView blueSizes = blue.findViewById(R.id.sizeRecyclerView);
        waitUntil(() -> !shown(blue.findViewById(R.id.loading)) && blueSizes.getChildCount() > 0);
        assertEquals("آبی", text(blue, R.id.txtCurrentColor));
        // The first size of this colour is out of stock, so the price field shows the stock
        // message and add-to-cart is hidden until an in-stock size is chosen.
        assertEquals("اتمام موجودی!", text(blue, R.id.finalPriceTextView));
        assertFalse(shown(blue.findViewById(R.id.btnAddToCart)));
        clickItem(blueSizes, 1);
        assertEquals("1,500,000 ریال", text(blue, R.id.finalPriceTextView));
        assertTrue(shown(blue.findViewById(R.id.btnAddToCart)));

        // Going back returns to the first details fragment, so the earlier `details` view can be
        // used again.
        main.onBackPressed();
        idle();
        details.findViewById(R.id.btnAddToCart).performClick();
        waitUntil(() -> "با موفقیت به سبد خرید اضافه شد.".equals(ShadowToast.getTextOfLatestToast()));
        // The cart is stored as JSON in the "CartProducts" preferences under "cartProductsList",
        // and its first entry carries the size code 100101.
        String cart = RuntimeEnvironment.getApplication().getSharedPreferences("CartProducts", Context.MODE_PRIVATE).getString("cartProductsList", null);
        assertEquals(100101, new Gson().fromJson(cart, CartProductAppModel[].class)[0].product.productCode);

        // Product 2 of category 0 has two sizes (the first is "32") and no images, so the image
        // adapter's count is 0.
        View jeans = openProduct(main, 0, 2).getView();
        RecyclerView sizes = jeans.findViewById(R.id.sizeRecyclerView);
        waitUntil(() -> sizes.getChildCount() == 2);
        assertEquals("32", ((TextView) sizes.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("100301", text(jeans, R.id.productCodeValueTextView));
        assertEquals(0, ((ViewPager) jeans.findViewById(R.id.imgSliderViewPager)).getAdapter().getCount());
    }

    @Test
    public void favouriteNeedsSignInAndTogglesOnTheServer() {
        ActivityMain guest = startApp();
        openProduct(guest, 0, 0).getView().findViewById(R.id.rLBtnFavorite).performClick();
        idle();
        // A guest who taps the heart is sent to the account fragment, and no request is made.
        assertTrue(shownFragment(guest) instanceof FragmentAccount);

        storeCredentials("09120000001", "secret1");
        ActivityMain main = startApp();
        View heart = openProduct(main, 0, 0).getView().findViewById(R.id.rLBtnFavorite);
        heart.performClick();
        waitUntil(() -> "به لیست علاقه مندی ها اضافه شد.".equals(ShadowToast.getTextOfLatestToast()));
        // The server records 1001, the product's code, and not the size code 100101 that the
        // details screen shows.
        assertEquals(Set.of(1001), server.users.find("09120000001").favourites);
        heart.performClick();
        waitUntil(() -> "از لیست علاقه مندی ها حذف شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.users.find("09120000001").favourites.isEmpty());
    }

    @Test
    public void phoneConsultationChecksTheNumberAndIsStored() {
        ActivityMain main = startApp();
        View details = openProduct(main, 0, 0).getView();
        EditText mobile = details.findViewById(R.id.inputMobileNo);
        View send = details.findViewById(R.id.btnPhoneConsulting);
        // Validation runs in order: an empty number, then a number of the wrong length, and only a
        // valid one reaches the server.
        send.performClick();
        assertEquals("لطفا شماره همراه را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        mobile.setText("0912");
        send.performClick();
        assertEquals("شماره همراه را صحیح وارد نمایید.", ShadowToast.getTextOfLatestToast());
        mobile.setText("09121112233");
        send.performClick();
        waitUntil(() -> "مشاوره  تلفنی با موفقیت ثبت شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.catalogue.consults.size());
        // The consultation stores the selected size's code, 100101, under "ProductCode".
        assertEquals(100101, server.catalogue.consults.get(0).get("ProductCode"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the category at a position of the category tab's grid. */
    private FragmentProducts openCategory(ActivityMain main, int position) {
        // Tab 1 is the category tab; the grid is read from whichever fragment is on top after the
        // tab switch.
        openTab(main, 1);
        RecyclerView grid = shownFragment(main).getView().findViewById(R.id.recyclerView);
        clickItem(grid, position);
        return (FragmentProducts) shownFragment(main);
    }

    /** Waits for the list to settle and gives the codes of its products in the order shown. */
    private List<Integer> codes(FragmentProducts products) {
        View view = products.getView();
        // `category_status` is hidden once a load ends, whether it succeeded or failed, so the
        // list is read only after that.
        waitUntil(() -> !shown(view.findViewById(R.id.category_status)));
        RecyclerView list = view.findViewById(R.id.recyclerView);
        List<Integer> codes = new ArrayList<>();
        // With no adapter the list is empty, which is how a search with no result compares equal
        // to `List.of()`.
        if (list.getAdapter() != null)
            for (ProductBoxAppModel product : ((AdapterProducts) list.getAdapter()).getList()) codes.add(product.productCode);
        return codes;
    }
}
