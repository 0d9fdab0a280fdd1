/*
 * Holds the filter state for a category listing: one map of every available filter and one of the
 * user's current choices, both keyed by a type string such as the constants below. setFilters must
 * run first, since the add, remove and selected-price methods use the selected map directly.
 * Lookups go through getFilters, which turns a missing map, type or item list into an empty list,
 * so the price bounds fall back to 0. Only setFilters and removeAllFilters notify the view,
 * through onSucceedResponse(null).
 */
package co.lorrelio.gerad.category.filter;

import android.content.Context;

import co.lorrelio.gerad.base.PresenterBase;
import co.lorrelio.gerad.model.FilterAttributes;
import co.lorrelio.gerad.model.FilterAttributesItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresenterFilter extends PresenterBase {
    private final String TAG = "filter.PresenterFilter";
    private ViewFilter view;
    private Map<String, FilterAttributes> allFilters;
    private Map<String , FilterAttributes> selectedFilters;

    public static final String SIZES="size";
    public static final String COLORS="color";
    public static final String USER_GROUPS="usergroup";
    public static final String CATEGORIES="productcategory";
    public static final String PRO_TYPES="producttype";
    public static final String USER_TYPES="usertype";
    public static final String PRICE="price";

    PresenterFilter(Context c, ViewFilter v) {
        super(c, v);

        setTag(TAG);
        this.view = v;
    }

    public void setFilters(Map<String, FilterAttributes> all, Map<String , FilterAttributes> selected) {
        this.allFilters = all;
        this.selectedFilters = selected;
        view.onSucceedResponse(null);
    }

    public Map<String, FilterAttributes> getAllFilters() {
        return allFilters;
    }

    public Map<String, FilterAttributes> getSelectedFilters() {
        return selectedFilters;
    }

    /**
     * Treats the last available price item as the upper bound, reading its value; with no price
     * items it returns 0.
     */
    double getMaxPrice(){
        List<FilterAttributesItems> priceItems = getAllFilterItems(PRICE);
        if (priceItems.isEmpty()){
            return 0;
        }
        return Double.valueOf(priceItems.get(priceItems.size()-1).value);
    }
    /**
     * Reads index 1 of the selected price entry, which is where addPrice stores the maximum.
     */
    double getSelectedMaxPrice(){
        if (selectedFilters.get(PRICE)==null){
            return 0;
        }
        return Double.valueOf(selectedFilters.get(PRICE).items.get(1).value);
    }
    double getSelectedMinPrice(){
        if (selectedFilters.get(PRICE)==null){
            return 0;
        }
        return Double.valueOf(selectedFilters.get(PRICE).items.get(0).value);
    }

    /**
     * Unlike the maximum, the lower bound comes from the key of the first available price item,
     * not its value.
     */
    double getMinPrice(){
        List<FilterAttributesItems> priceItems = getAllFilterItems(PRICE);
        if (priceItems.isEmpty()){
            return 0;
        }
        return Double.valueOf(priceItems.get(0).key);
    }

    /**
     * Replaces any earlier selection under the same type. setFilters must have supplied the
     * selected map first.
     */
    public void addFilters(String type ,List<FilterAttributesItems> list) {
        FilterAttributes filter = new FilterAttributes();
        filter.type=type;
        filter.items = list;
        selectedFilters.put(type, filter);
        return;
    }
    /**
     * Stores the range as a two-item list, min at index 0 and max at index 1, matching the
     * selected-price getters; both are truncated, so 12.9 and 99.5 become "12" and "99". Any
     * earlier price selection is replaced.
     */
    public void addPrice(double min,double max) {
        FilterAttributes filter = new FilterAttributes();
        List<FilterAttributesItems> items = new ArrayList<>();
        FilterAttributesItems minItem = new FilterAttributesItems();
        FilterAttributesItems maxItem = new FilterAttributesItems();
        minItem.value = String.valueOf((int)min);
        maxItem.value = String.valueOf((int)max);

        items.add(minItem);
        items.add(maxItem);
        filter.items = items;
        filter.type=PRICE;
        selectedFilters.put(PRICE, filter);
        return;
    }


    public List<FilterAttributesItems> getAllFilterItems (String type){
        return getFilters(type,allFilters);
    }
    public List<FilterAttributesItems> getSelectedFitlerItems (String type){
        return getFilters(type,selectedFilters);
    }

    /**
     * When the map, the type entry and its items all exist, this returns the stored list itself,
     * so changes by callers alter the map; otherwise it returns a new empty list.
     */
    private List<FilterAttributesItems> getFilters(String type, Map<String, FilterAttributes> FiltersSet) {

        List<FilterAttributesItems> list = new ArrayList<>();
        if (FiltersSet!=null && FiltersSet.get(type)!=null && FiltersSet.get(type).items!=null)
            list = FiltersSet.get(type).items;
        return list;
    }

    /**
     * Removes the seven known types one by one, so entries under any other key stay, then asks the
     * view to refresh.
     */
    public void removeAllFilters() {
        selectedFilters.remove(SIZES);
        selectedFilters.remove(COLORS);
        selectedFilters.remove(USER_GROUPS);

        selectedFilters.remove(CATEGORIES);
        selectedFilters.remove(PRO_TYPES);
        selectedFilters.remove(USER_TYPES);

        selectedFilters.remove(PRICE);

        view.onSucceedResponse(null);
    }

    /**
     * Unlike removeAllFilters, this does not notify the view.
     */
    public void removeFilters(String type) {
        selectedFilters.remove(type);
    }
}
