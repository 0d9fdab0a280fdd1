/*
 * Drives a category's product list screen. It keeps the request parameters as a map of
 * single-value filters keyed by type, loads the server's filter definitions, then posts the
 * selected filters to fetch one page of products. The constructor seeds the category, query, page
 * size, language, user code and a default sort. fetchAllFilters first hands the sort labels to the
 * view and requests page 1 only after the filter request succeeds. search and sortProducts each
 * replace one entry, clear the view's list and restart at page 1, while getProducts overwrites the
 * page-number entry before every request.
 */
package co.lorrelio.gerad.category.products;

import android.content.Context;

import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.FilterAttributes;
import co.lorrelio.gerad.model.FilterAttributesItems;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterProducts extends PresenterBase {
    private ViewProducts view;

    /**
     * Filter definitions from the server, keyed by their type. Null until fetchAllFilters gets its
     * first successful response.
     */
    private Map<String, FilterAttributes> allFilters;
    /**
     * Request parameters keyed by type, each holding a single item, so adding a type again
     * replaces its value. Created lazily by addToSelectedFilters or replaced whole by
     * setSelectedFilters.
     */
    private Map<String, FilterAttributes> selectedFilters;
    /**
     * Sort keys mapped to display labels, filled by pullSortTypes. sortProducts walks this map's
     * key order to turn a list position into a key, so positions follow the HashMap's iteration
     * order, not the order of the put calls.
     */
    private Map<String, String> sortTypesMap;
    public static final String SORT_BY = "sortby";
    public static final String CATEGORY_URL = "CategoryUrl";
    public static final String LANGUAGE_ID = "Language";
    public static final String PER_PAGE = "perpage";
    public static final String PAGE_NO = "pageno";

    private String categoryUrl;

    private String TAG = "PresenterProducts";
    private Context context;

    public PresenterProducts(Context context, ViewProducts view, CategoryAppModel categoryAppModel) {
        super(context,  view);
        this.context = context;
        this.view = view;
        this.categoryUrl = categoryAppModel.categoryUrl;

        super.setTag(TAG);

        // Seeding here means the first getProducts call already carries the category, query, page
        // size, language and user code.
        addToSelectedFilters(PresenterProducts.CATEGORY_URL, categoryUrl);
        addToSelectedFilters("q",categoryAppModel.nodeText);
        addToSelectedFilters(PresenterProducts.PER_PAGE, "24");
        addToSelectedFilters(PresenterProducts.LANGUAGE_ID, "1");
        addToSelectedFilters("UserCode","");

        // At this point the map holds only the five seeded types, so the default sort "new" is
        // added.
        if (selectedFilters.get(SORT_BY) == null)
            addToSelectedFilters(SORT_BY, "new");
    }

    public void fetchAllFilters() {
        // The sort labels are fixed in code and reach the view before the network call, so they
        // appear even if the filter request fails.
        pullSortTypes();// So far Predefined;

        // The filter request sends plain query parameters, under names different from the filter
        // types the product request sends.
        Map<String, String> params = new HashMap<>();
        params.put("CategoryUrl", categoryUrl);
        params.put("LanguageId", "1");
        params.put("SelectedSiteId", "2");

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/product/getCategoryFilters", TyamApp.JWT_Token, params, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<Result<List<FilterAttributes>>> inputType = new TypeToken<Result<List<FilterAttributes>>>() {
                };
                // Deserialised through a TypeToken so that Gson keeps the generic
                // List<FilterAttributes> element type.
                Result<List<FilterAttributes>> result = gson.fromJson(response.toString(), inputType.getType());

                if (result.getIs_success()) {
                    allFilters = getSeparatedFilters(result.getResult());

                    // Products are requested only after the filters have loaded. When the response
                    // reports failure, the joined error strings go to the view and no product
                    // request is made.
                    getProducts(1);

                } else
                    view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
            }

            @Override
            public void onError(String error) {
                view.displayErrorMessage(error);
            }
        });

    }

    /**
     * Indexes the list by type, so when two filters share a type the later one wins. A null list
     * yields an empty map.
     */
    private HashMap<String, FilterAttributes> getSeparatedFilters(List<FilterAttributes> result) {
        if (result == null)
            return new HashMap<>();

        HashMap<String, FilterAttributes> filters = new HashMap<>();
        for (FilterAttributes filter : result)
            filters.put(filter.type, filter);

        return filters;
    }

    public Map<String, FilterAttributes> getAllFilters() {
        return allFilters;
    }

    public Map<String, FilterAttributes> getSelectedFilters() {
        return selectedFilters;
    }

    private void pullSortTypes() {
        sortTypesMap = new HashMap<>();
        sortTypesMap.put("new", "\u062c\u062f\u06cc\u062f\u062a\u0631\u06cc\u0646");
        sortTypesMap.put("sale", "\u067e\u0631 \u0641\u0631\u0648\u0634 \u062a\u0631\u06cc\u0646");
        sortTypesMap.put("visit", "\u067e\u0631 \u0628\u0627\u0632\u062f\u06cc\u062f \u062a\u0631\u06cc\u0646");
        sortTypesMap.put("price-desc", "\u0628\u0627\u0644\u0627\u062a\u0631\u06cc\u0646 \u0642\u06cc\u0645\u062a");
        sortTypesMap.put("price-asc", "\u06a9\u0645 \u062a\u0631\u06cc\u0646 \u0642\u06cc\u0645\u062a");
        sortTypesMap.put("discount", "\u062f\u0631\u0635\u062f \u062a\u062e\u0641\u06cc\u0641");

        view.onSortTypesReady(sortTypesMap);
    }

    public void getProducts(int pageNo) {
        // The page number is stored as an ordinary filter entry that replaces the previous page.
        // The whole map is then sent as one JSON array of FilterAttributes.
        addToSelectedFilters(PAGE_NO, String.valueOf(pageNo));
        List<FilterAttributes> paramsList = joinAllFilters(selectedFilters);
        Gson gson = new Gson();
        String jsonParams = gson.toJson(paramsList);

        // Only forwards the page of results, or the joined error strings, to the view. Clearing or
        // appending to the list is left to the callers and the view.
        volleyHelper.PostJsonByToken(TyamApp.BaseUri + "v1.0/product/getCategoryProductsApp", TyamApp.JWT_Token, jsonParams, context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                TypeToken<Result<List<ProductBoxAppModel>>> inputType = new TypeToken<Result<List<ProductBoxAppModel>>>() {
                };
                Result<List<ProductBoxAppModel>> result = gson.fromJson(response.toString(), inputType.getType());

                if (result.getIs_success())
                    view.onSucceedResponse(result.getResult());
                else
                    view.displayErrorMessage(Helper.breakLineStrings(result.getItems_errors()));
            }

            @Override
            public void onError(String error) {
                view.displayErrorMessage(error);
            }
        });
    }

    /**
     * Sends the phrase as q and restarts from page 1, as a new sort does.
     */
    public void search(String text) {
        addToSelectedFilters("q", text);
        view.resetAllProducts();
        view.displayProgressDialog();
        getProducts(1);
    }

    /**
     * Replaces the whole map, including the seeded category, page size and sort entries. Any type
     * missing from the new map is no longer sent.
     */
    public void setSelectedFilters(Map<String, FilterAttributes> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    /**
     * Flattens the map values into a list for Gson, in the map's iteration order. A null map gives
     * an empty list.
     */
    private List<FilterAttributes> joinAllFilters(Map<String, FilterAttributes> filter) {
        List<FilterAttributes> allFilters = new ArrayList<>();
        if (filter == null)
            return allFilters;

        for (String key : filter.keySet())
            allFilters.add(filter.get(key));

        return allFilters;
    }

    /**
     * Wraps the single string value in a one-element FilterAttributesItems list, the same shape as
     * the filters the server returns.
     */
    private void addToSelectedFilters(String type, String value) {
        if (selectedFilters == null)
            selectedFilters = new HashMap<>();

        FilterAttributesItems items = new FilterAttributesItems();
        items.value = value;

        List<FilterAttributesItems> listAttr = new ArrayList<>();
        listAttr.add(items);

        FilterAttributes newFilter = new FilterAttributes();
        newFilter.type = type;
        newFilter.items = listAttr;

        selectedFilters.put(type, newFilter);
    }

    public void sortProducts(int itemPosition) {

        // itemPosition is 1-based; an out-of-range position selects an empty key
        int indx = 0;
        String selectedKey = "";
        // For example, with the six sort keys, itemPosition 3 picks the third key that keySet()
        // yields.
        for (String key : sortTypesMap.keySet()) {
            indx++;
            if (indx == itemPosition) {
                selectedKey = key;
                break;
            }
        }

        addToSelectedFilters(SORT_BY, selectedKey);
        view.resetAllProducts();
        view.displayProgressDialog();
        getProducts(1);
    }
}
