/*
 * Filter screen for a product category, with one row per attribute type (size, color, user group,
 * category, product type, user type) plus price, each showing a badge of selected items.
 * setFilters must run before the view is created, because onCreateView reads selectedFilters and
 * hands both maps to PresenterFilter. When onSucceedResponse runs, the fragment builds a
 * DialogFilter for each type that has options, and a DialogPrice when a price range exists. Their
 * submit callbacks push selections back to the presenter and refresh the badges and the trash
 * button. Pressing submit opens FragmentProducts with the presenter's selected filters.
 */
package co.lorrelio.gerad.category.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.category.products.FragmentProducts;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.FilterAttributes;
import co.lorrelio.gerad.model.FilterAttributesItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFilter extends Fragment implements ViewFilter {

    /**
     * Maps keyed by attribute type strings such as "size" or "color"; set through setFilters.
     */
    private Map<String, FilterAttributes> allFilters;
    private Map<String, FilterAttributes> selectedFilters;

    /**
     * The current dialog per type, kept so that a rebuilt dialog can dismiss the one it replaces.
     */
    private Map<String, DialogFilter> filterDialogs;
    /**
     * True only when a price range narrower than the full range is chosen; drives the price badge
     * and the trash button.
     */
    private boolean isPriceSelected;
    private DialogPrice priceDialog;
    /**
     * Selected item count per type, filled by updateFilterNumber and read by showOrHideTrashBtn.
     */
    private HashMap<String, Integer> selectedFiltersCounter;

    private LinearLayout colorFilter;
    private LinearLayout sizeFilter;
    private LinearLayout priceFilter;
    private LinearLayout userGroupFilter;
    private LinearLayout categoryFilter;
    private LinearLayout proTypeFilter;
    private LinearLayout userTypeFilter;

    private TextView colorNumber;
    private TextView sizesNumber;
    private TextView userGroupNumber;
    private TextView categoryNumber;
    private TextView priceFilterON;
    private TextView proTypeNumber;
    private TextView userTypeNumber;

    private CategoryAppModel categoryAppModel;
    private ImageView trashBinImageView;
    private ImageView closeFiltersImageView;
    private PresenterFilter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_actionbar_filter, container, false);

        colorFilter = view.findViewById(R.id.colorFilter);
        sizeFilter = view.findViewById(R.id.sizeFilter);
        priceFilter = view.findViewById(R.id.priceFilter);
        userGroupFilter = view.findViewById(R.id.userGroupFilter);
        categoryNumber = view.findViewById(R.id.categoryNumberTextView);
        proTypeFilter = view.findViewById(R.id.proTypeFilter);
        userTypeFilter = view.findViewById(R.id.userTypeFilter);

        colorNumber = view.findViewById(R.id.colorsNumberTextView);
        sizesNumber = view.findViewById(R.id.sizesNumberTextView);
        userGroupNumber = view.findViewById(R.id.userGroupNumberTextView);
        priceFilterON = view.findViewById(R.id.priceNumberTextView);
        categoryFilter = view.findViewById(R.id.categoryFilter);
        categoryNumber = view.findViewById(R.id.categoryNumberTextView);
        proTypeNumber = view.findViewById(R.id.proTypeNumberTextView);
        userTypeNumber = view.findViewById(R.id.userTypeNumberTextView);

        trashBinImageView = view.findViewById(R.id.trashBinImageView);
        trashBinImageView.setOnClickListener(view1 -> removeAllFilters());

        closeFiltersImageView = view.findViewById(R.id.closeFiltersImageView);
        closeFiltersImageView.setOnClickListener(view1 -> getActivity().onBackPressed());

        TextView submitBtnTextView = view.findViewById(R.id.submitBtnTextView);
        submitBtnTextView.setOnClickListener(view1 -> {
            // A fresh products fragment receives the category model and the presenter's current
            // selection. It is then shown through the host, which must be an ActivityMain.
            FragmentProducts products = new FragmentProducts();
            products.setCategoryAppModel(categoryAppModel);
            products.setSelectedFilters(presenter.getSelectedFilters());

            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((ActivityMain) activity).showFragment(products, ActivityMain.CATEGORY);
            }
        });

        // With seven or fewer entries in the incoming selection, the trash button starts hidden at
        // half size; showOrHideTrashBtn later animates it from this state.
        if (selectedFilters.size() <= 7) {
            trashBinImageView.setAlpha(0f);
            trashBinImageView.setScaleX(0.5f);
            trashBinImageView.setScaleY(0.5f);
        }

        // Both maps must exist before onSucceedResponse runs, since feedFilters and
        // updateFilterNumber write to them.
        selectedFiltersCounter = new HashMap<>();
        filterDialogs = new HashMap<>();

        presenter = new PresenterFilter(getContext(), this);
        presenter.setFilters(allFilters, selectedFilters);

        // priceDialog is assigned in onSucceedResponse, and only when the presenter reports a
        // price range.
        priceFilter.setOnClickListener(view1 -> priceDialog.show());

        return view;
    }

    private void removeAllFilters() {
        // Delegates clearing to the presenter; this method does not itself reset the badges or
        // dialogs here.
        presenter.removeAllFilters();
    }

    @Override
    public void displayLoginSection() { }

    @Override
    public void displayErrorMessage(String message) { }

    @Override
    public void displayProgressDialog() { }

    @Override
    public void hideProgressDialog() { }

    @Override
    public void onSucceedResponse(Object responseObject) {
        // Each type gets its dialog and click handler, or is greyed out when it has no options.
        feedFilters("size", sizeFilter, sizesNumber);
        feedFilters("color", colorFilter, colorNumber);
        feedFilters("usergroup", userGroupFilter, userGroupNumber);
        feedFilters("productcategory", categoryFilter, categoryNumber);
        feedFilters("producttype", proTypeFilter, proTypeNumber);
        feedFilters("usertype", userTypeFilter, userTypeNumber);

        // Both bounds at zero means there is no price data, so the price row is disabled.
        if (presenter.getMinPrice() == 0 && presenter.getMaxPrice() == 0) {
            priceFilter.setEnabled(false);
            priceFilter.setAlpha(0.2f);
        } else {
            // A dialog from an earlier response is dismissed before it is replaced.
            if (priceDialog != null) priceDialog.dismiss();
            priceDialog = new DialogPrice(getContext(), presenter.getMinPrice(), presenter.getMaxPrice(), presenter.getSelectedMinPrice(), presenter.getSelectedMaxPrice());
            // Example with a full range of 100000 to 600000: a selection of 0 and 0, or of 100000
            // and 600000, leaves price unselected, while 200000 and 600000 marks it selected.
            if (presenter.getSelectedMinPrice() == 0 || presenter.getSelectedMaxPrice() == 0) {
                isPriceSelected = false;

            } else if (presenter.getMinPrice() == presenter.getSelectedMinPrice() && presenter.getMaxPrice() == presenter.getSelectedMaxPrice()) {
                isPriceSelected = false;

            } else {
                isPriceSelected = true;
            }
            priceDialog.setOnSubmit((minPrice, maxPrice) -> {
                presenter.addPrice(minPrice, maxPrice);
                // A result equal to the presenter's full range counts as no selection, which is
                // what a cancelled price dialog reports.
                if (presenter.getMinPrice() == minPrice && presenter.getMaxPrice() == maxPrice) {
                    isPriceSelected = false;
                } else {
                    isPriceSelected = true;
                }
                showOrHideTrashBtn();
            });
        }

        showOrHideTrashBtn();
        // Badges start from the presenter's existing selections, and a zero count also removes
        // that type from the presenter.
        updateFilterNumber("size", sizesNumber, presenter.getSelectedFitlerItems("size").size());
        updateFilterNumber("color", colorNumber, presenter.getSelectedFitlerItems("color").size());
        updateFilterNumber("usergroup", userGroupNumber, presenter.getSelectedFitlerItems("usergroup").size());
        updateFilterNumber("productcategory", categoryNumber, presenter.getSelectedFitlerItems("productcategory").size());
        updateFilterNumber("producttype", proTypeNumber, presenter.getSelectedFitlerItems("producttype").size());
        updateFilterNumber("usertype", userTypeNumber, presenter.getSelectedFitlerItems("usertype").size());
    }

    private void feedFilters(String type, LinearLayout filterLayout, TextView selectedNumberTextView) {
        List<FilterAttributesItems> items = presenter.getAllFilterItems(type);
        if (items == null || items.isEmpty()) {
            filterLayout.setEnabled(false);
            filterLayout.setAlpha(0.2f);
        } else {
            // A dialog built on an earlier response is dismissed before it is replaced.
            if (filterDialogs.get(type) != null) filterDialogs.get(type).dismiss();
            DialogFilter dialog = new DialogFilter(getContext(), items, presenter.getSelectedFitlerItems(type));
            dialog.setTitle(presenter.getAllFilters().get(type).typeDes);
            dialog.setOnSubmit(selectedItems -> {
                presenter.addFilters(type, selectedItems);
                // The submitted list is drawn from all options, so its size is the full selection
                // count even while a search is active.
                updateFilterNumber(type, selectedNumberTextView, selectedItems.size());
            });
            // The listener captures this dialog; a later call to feedFilters for the same type
            // replaces both the dialog and this handler.
            filterLayout.setOnClickListener(view -> dialog.show());
            filterDialogs.put(type, dialog);
        }
    }

    private void showOrHideTrashBtn() {
        boolean isHidden = true;

        // Any type with at least one selected item keeps the trash button visible.
        for (String key: selectedFiltersCounter.keySet()) {
            if (selectedFiltersCounter.get(key) > 0) { isHidden = false; break; }
        }

        if (isPriceSelected) {
            priceFilterON.setVisibility(View.VISIBLE);
        } else {
            priceFilterON.setVisibility(View.INVISIBLE);
            // When price is unselected, every call also removes any "price" entry from the
            // presenter.
            presenter.removeFilters("price");
        }

        if (isHidden && !isPriceSelected) {
            // Disabled while hidden, so the invisible button does not respond to taps.
            trashBinImageView.setEnabled(false);
            trashBinImageView.animate().alpha(0f);
            trashBinImageView.animate().scaleX(0.5f);
            trashBinImageView.animate().scaleY(0.5f);
        } else {
            trashBinImageView.animate().alpha(1f);
            trashBinImageView.animate().scaleX(1f);
            trashBinImageView.animate().scaleY(1f);
            trashBinImageView.setEnabled(true);
        }
    }

    private void updateFilterNumber(String type, TextView selectedNumberTextView, int selectedNum) {
        // A zero count removes the type from the presenter before the counter is stored and the
        // trash button is rechecked.
        if (selectedNum == 0) {
            presenter.removeFilters(type);
        }

        selectedFiltersCounter.put(type, selectedNum);

        showOrHideTrashBtn();

        if (selectedNum == 0) {
            selectedNumberTextView.setVisibility(View.INVISIBLE);
        } else {
            selectedNumberTextView.setText(String.valueOf(selectedNum));
            selectedNumberTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before the fragment's view is created.
     */
    public void setFilters(Map<String, FilterAttributes> allFilters, Map<String, FilterAttributes> selectedFilters) {
        this.allFilters = allFilters;
        this.selectedFilters = selectedFilters;
    }

    public void setCategoryAppModel(CategoryAppModel categoryAppModel) {
        this.categoryAppModel = categoryAppModel;
    }

}
