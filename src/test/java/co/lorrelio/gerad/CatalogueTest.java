package co.lorrelio.gerad;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.category.FragmentCategory;
import co.lorrelio.gerad.category.products.AdapterProducts;
import co.lorrelio.gerad.category.products.FragmentProducts;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends ShopTest {

    @Test
    public void homeShopLinksOpenTheirCategoryAndOtherLinksTheWebView() {
        ActivityMain main = startApp();
        TextView banner4 = main.findViewById(R.id.home_txtBanner4);
        waitUntil(() -> banner4.getText().length() > 0);

        main.findViewById(R.id.banner4).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.storefront.example/about", web.getStringExtra("webViewUrl"));

        SliderLayout slider = main.findViewById(R.id.slider);
        slider.getCurrentSlider().getView().performClick();
        idle();
        FragmentProducts products = (FragmentProducts) shownFragment(main);
        assertEquals("men", ((TextView) products.getView().findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(List.of(1001, 1002, 1003), codes(products));
    }

    @Test
    public void homeErrorHidesItsLoadingView() {
        Intent next = launchFromSplash();
        server.setFailing(true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        waitUntil(() -> !shown(main.findViewById(R.id.home_status)));
        assertFalse(shown(main.findViewById(R.id.home_form)));
        assertTrue(ShadowToast.getLatestToast() != null);
    }

    @Test
    public void categoryOpensItsProductsPagedOnScrollAndRetriesAfterAnError() {
        JsonArray products = server.catalogue.data.getAsJsonArray("products");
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
        assertEquals(3, grid.getAdapter().getItemCount());

        server.setFailing(true);
        clickItem(grid, 2);
        FragmentProducts kids = (FragmentProducts) shownFragment(main);
        TextView error = kids.getView().findViewById(R.id.errorTextView);
        waitUntil(() -> shown(error));
        server.setFailing(false);
        error.performClick();
        List<Integer> page1 = codes(kids);
        assertEquals(24, page1.size());
        assertEquals(List.of(3001, 3129, 3128), page1.subList(0, 3));

        RecyclerView list = kids.getView().findViewById(R.id.recyclerView);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 31);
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
        searchIcon.performClick();
        ((EditText) men.getView().findViewById(R.id.searchEditText)).setText("آبی");
        searchIcon.performClick();
        waitUntil(() -> codes(men).equals(List.of(1003, 1002)));
        men.getView().findViewById(R.id.searchCloseImageView).performClick();
        waitUntil(() -> codes(men).equals(List.of(1003, 1001, 1002)));
    }

    @Test
    public void searchFromCategoryScreenListsMatchingProducts() {
        ActivityMain main = startApp();
        FragmentCategory category = (FragmentCategory) openTab(main, 1);
        category.getView().findViewById(R.id.searchButton).performClick();
        EditText query = category.getView().findViewById(R.id.searchEditText);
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

    /** Opens the category at a position of the category tab's grid. */
    private FragmentProducts openCategory(ActivityMain main, int position) {
        openTab(main, 1);
        RecyclerView grid = shownFragment(main).getView().findViewById(R.id.recyclerView);
        clickItem(grid, position);
        return (FragmentProducts) shownFragment(main);
    }

    /** Waits for the list to settle and gives the codes of its products in the order shown. */
    private List<Integer> codes(FragmentProducts products) {
        View view = products.getView();
        waitUntil(() -> !shown(view.findViewById(R.id.category_status)));
        RecyclerView list = view.findViewById(R.id.recyclerView);
        List<Integer> codes = new ArrayList<>();
        if (list.getAdapter() != null)
            for (ProductBoxAppModel product : ((AdapterProducts) list.getAdapter()).getList()) codes.add(product.productCode);
        return codes;
    }
}
