/*
 * Lists one category's products as a paged, auto-fitting grid with search, sort, filter and a
 * back-to-top button. onCreateView wires the views and builds PresenterProducts from
 * categoryAppModel, so setCategoryAppModel, and setSelectedFilters when filters apply, must be
 * called before the view is created. The ViewProducts callbacks drive the list: onSucceedResponse
 * appends each page to allProducts, which the adapter shares; resetAllProducts starts over from
 * page 1; onSortTypesReady fills the sort dialog. Scrolling down near the end asks the presenter
 * for page pageNo. The layout button cycles through column widths, and the choice is kept in
 * SharedPreferences.
 */
package co.lorrelio.gerad.category.products;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.category.filter.FragmentFilter;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.helper.GridAutofitLayoutManager;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.FilterAttributes;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentProducts extends Fragment implements ViewProducts,
        AdapterProducts.OnItemClickListener {

    View mProgressView;
    AdapterProducts adapter;
    View mFormView;
    RecyclerView mRecyclerView;
    private CategoryAppModel categoryAppModel;
    private GridAutofitLayoutManager layoutManager;
    /**
     * Candidate column widths in pixels from calculateItemSizes, smallest first; toggleListLayout
     * steps through them.
     */
    private List<Integer> itemSizes;
    /**
     * Index into itemSizes of the width the next toggle applies.
     */
    private int selectedItemSizeIndex = 0;
    private ImageView searchCloseImageView;
    private EditText searchEditText;
    private boolean isSearchOpen = false;
    private RelativeLayout layoutRelativeLayout, sortRelativeLayout, filterRelativeLayout, searchIconRL, searchRelativeLayout;
    private TextView errorTextView;
    private FloatingActionButton upFab;
    /**
     * How far below its place the up button is parked; it is 0 until the first layout pass
     * measures the button.
     */
    private float upFabTransY = 0;

    /**
     * Next page to request. onSucceedResponse raises it after each non-empty page, and
     * resetAllProducts puts it back to 1.
     */
    private int pageNo = 1;
    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more.
     */
    private boolean pageFinish = false;
    /**
     * Set before the scroll listener requests a page, so further scroll events don't send the same
     * request again; cleared when a non-empty page arrives.
     */
    private boolean isLoading = false;
    /**
     * The list the adapter shares; pages are appended to it in the order they arrive.
     */
    private List<ProductBoxAppModel> allProducts;
    private PresenterProducts presenter;

    private MyClass mClass;

    private String searchPhrase;

    private DialogSort dialogSort;
    /**
     * Filters handed in by setSelectedFilters before the view exists; null when none were given.
     */
    private Map<String, FilterAttributes> selectedFilters;

    /**
     * Refreshed by the scroll listener on each downward scroll.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.actionbar_product, container, false);
        allProducts = new ArrayList<>();
        // The chosen column width is kept across launches under the selectedItemSizeIndex key.
        sharedPreferences = getContext().getSharedPreferences("GeradAppPref",
                Context.MODE_PRIVATE);

        selectedItemSizeIndex = sharedPreferences.getInt("selectedItemSizeIndex", 0);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mProgressView = view.findViewById(R.id.category_status);

        layoutRelativeLayout = view.findViewById(R.id.layoutRelativeLayout);

        upFab = view.findViewById(R.id.upFab);
        // The button's height is known only after layout. This runs on every layout pass and keeps
        // a parked button off-screen by its height plus 16dp, e.g. 56dp + 16dp = 72dp. A shown
        // button stays where it is.
        upFab.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // On the first pass both values are 0, so the button counts as parked and moves
            // off-screen once its height is known.
            boolean parked = upFab.getTranslationY() == upFabTransY;
            upFabTransY = upFab.getHeight() + Helper.dpToPx(16);
            if (parked)
                upFab.setTranslationY(upFabTransY);
        });

        sortRelativeLayout = view.findViewById(R.id.sortRelativeLayout);
        filterRelativeLayout = view.findViewById(R.id.filterRelativeLayout);
        searchEditText = view.findViewById(R.id.searchEditText);
        searchIconRL = view.findViewById(R.id.searchIconRL);
        searchRelativeLayout = view.findViewById(R.id.searchRelativeLayout);

        errorTextView = view.findViewById(R.id.errorTextView);
        errorTextView.setVisibility(View.GONE);
        errorTextView.setOnClickListener(view1 -> {
            // Retry starts over: it clears the list, shows progress and asks for page 1, matching
            // the pageNo that resetAllProducts sets.
            resetAllProducts();
            displayProgressDialog();
            presenter.getProducts(1);
            errorTextView.setVisibility(View.GONE);
        });

        searchIconRL.setOnClickListener(view1 -> {
            openSearch();
        });

        searchCloseImageView = view.findViewById(R.id.searchCloseImageView);
        searchCloseImageView.setOnClickListener(view1 -> {
            closeSearch();
        });

        // Open sort dialog to choose a type
        sortRelativeLayout.setOnClickListener(v -> {
            dialogSort.show();
        });

        // On filter button click navigate to filter fragment
        filterRelativeLayout.setOnClickListener(v -> {
            FragmentFilter fragment = new FragmentFilter();

            // Set values to filter fragment
            Map<String, FilterAttributes> filters = new HashMap<>();
            // A new map, so keys added or removed in the filter screen leave the presenter's map
            // unchanged; the FilterAttributes objects themselves are still shared.
            filters.putAll(presenter.getSelectedFilters());
            fragment.setFilters(presenter.getAllFilters(), filters);
            fragment.setCategoryAppModel(categoryAppModel);

            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((ActivityMain) activity).showFragment(fragment, ActivityMain.CATEGORY);
            }
        });

        // Must exist before the sort types arrive, since onSortTypesReady adds its buttons to this
        // dialog's RadioGroup.
        dialogSort = new DialogSort(getContext());

        layoutRelativeLayout.setOnClickListener(v -> {
            toggleListLayout();
        });

        mFormView = view.findViewById(R.id.category_form);
        mFormView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True while the button is shown. The first downward scroll hides it and clears this
            // flag, so later scroll events don't restart the animation; an upward scroll shows the
            // button and sets the flag again.
            boolean upOneShot = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (upOneShot) {
                        upFab.animate().translationY(upFabTransY);
                        upOneShot = false;
                    }
                    if (!isLoading && !pageFinish) {
                        // Requests the next page once the last visible row is within 10 of the
                        // end. For example, 6 visible rows starting at position 20 with 35 loaded
                        // gives 26 >= 25.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 10) {
                            isLoading = true;
                            //Do pagination.. i.e. fetch new data
                            presenter.getProducts(pageNo);
                        }
                    }
                } else if (!upOneShot) {
                    upFab.animate().translationY(0);
                    upOneShot = true;
                }
                // At the top the button is hidden, whatever the scroll direction.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    upFab.animate().translationY(upFabTransY);
                }
            }
        });

        upFab.setOnClickListener(v -> {
            mRecyclerView.smoothScrollToPosition(0);
            // Moves the button down by a fixed 80dp while the list scrolls back to the top.
            upFab.animate().translationY(Helper.dpToPx(80));
        });

        // The presenter takes categoryAppModel here, and the header text below reads it too, so
        // setCategoryAppModel must be called before the view is created.
        presenter = new PresenterProducts(getContext(), this, this.categoryAppModel);
        mClass = new MyClass();

        View filterONView = view.findViewById(R.id.filterONView);
        filterONView.setVisibility(View.INVISIBLE);

        if (this.selectedFilters != null) {
            // set current filters and manipulate on them if needed
            presenter.setSelectedFilters(this.selectedFilters);

            if (this.selectedFilters.size() > 7)
                filterONView.setVisibility(View.VISIBLE);
        }

        // Fetch all available filters
        presenter.fetchAllFilters();

        // Set category name
        TextView txtHeader = view.findViewById(R.id.txtHeader);
        txtHeader.setText(categoryAppModel.nodeText);

        // calculateItemSizes must run first because toggleListLayout reads itemSizes.
        // toggleListLayout then sets the first layoutManager, which the scroll listener needs.
        calculateItemSizes();
        toggleListLayout();

        return view;
    }

    private void search() {
        // Kept so closeSearch can tell whether a search is in effect.
        searchPhrase = searchEditText.getText().toString();
        presenter.search(searchPhrase);
    }

    private void openSearch() {
        // A tap on the icon while the bar is open runs the search instead of opening the bar
        // again.
        if (isSearchOpen) {
            search();
            return;
        }
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        searchRelativeLayout.setLayoutParams(llParams);
        searchEditText.setVisibility(View.VISIBLE);
        searchCloseImageView.setVisibility(View.VISIBLE);

        searchEditText.requestFocus();
        Helper.showKeyboard(searchEditText);

        isSearchOpen = true;
    }

    private void closeSearch() {
        searchEditText.setText("");
        // The box was just cleared, so search() sends an empty phrase and stores it, which undoes
        // the active search; nothing is sent if no search was made.
        if (searchPhrase != null && !searchPhrase.isEmpty()) {
            search();
        }
        isSearchOpen = false;
        // get the display size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // set the bar to new size
        ValueAnimator va = ValueAnimator.ofInt(displayMetrics.widthPixels, 0);
        va.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            searchRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    value, LinearLayout.LayoutParams.MATCH_PARENT));
        });
        va.start();

        Helper.hideKeyboard(getActivity());

        searchEditText.setVisibility(View.INVISIBLE);
        searchCloseImageView.setVisibility(View.INVISIBLE);
    }

    private void toggleListLayout() {
        // The index is saved before it wraps, so a saved value past the end reads back as 0 on the
        // next start, which is the width selected here.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("selectedItemSizeIndex", selectedItemSizeIndex);
        editor.commit();

        // Wraps the cycle: with 3 widths the indexes go 0, 1, 2 and then back to 0.
        if (selectedItemSizeIndex > itemSizes.size() - 1) selectedItemSizeIndex = 0;

        int widthHint = itemSizes.get(selectedItemSizeIndex);
        // Points at the width for the next tap.
        selectedItemSizeIndex++;
        // A new layout manager is made each time; the scroll listener reads this field, so it
        // always sees the current one.
        layoutManager = new GridAutofitLayoutManager(getContext(), widthHint);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setCategoryAppModel(CategoryAppModel categoryAppModel) {
        this.categoryAppModel = categoryAppModel;
    }

    public void setSelectedFilters(Map<String, FilterAttributes> selectedFilters) {
        // Copies the entries into a new map, so later changes to the caller's map don't reach this
        // fragment.
        this.selectedFilters = new HashMap<>();
        this.selectedFilters.putAll(selectedFilters);
    }

    @Override
    public void onSucceedResponse(Object product) {
        // The cast is unchecked, so another element type would fail only when the items are read.
        List<ProductBoxAppModel> products = (List<ProductBoxAppModel>) product;
        // An empty or null page marks the end of the list; only on page 1 does it mean the
        // category has nothing to show.
        if (products == null || products.size() == 0) {
            pageFinish = true;
            if (pageNo == 1) {
                displayErrorMessage("هیچ محصولی یافت نشد.");
            }
        } else {
            pageFinish = false;
            isLoading = false;
            pageNo++;
            allProducts.addAll(products);
            // The first non-empty page creates the adapter, and later pages only report the
            // inserted range. For example, 20 items plus a page of 10 inserts 10 rows starting at
            // 20.
            if (adapter == null) {
                adapter = new AdapterProducts(allProducts, getActivity(), this);
                mRecyclerView.setAdapter(adapter);
            } else {
                // the adapter shares allProducts, so the new items are already in its list
                adapter.notifyItemRangeInserted(allProducts.size() - products.size(), products.size());
            }
        }

        mFormView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
    }

    private void calculateItemSizes() {
        // The width minus 10dp is divided by the minimum item size to get the most columns that
        // fit, then by each smaller count. For example, 1070 px with a 300 px minimum gives 3
        // columns, so the widths are 356, 535 and 1070.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenWidth = screenWidth - Helper.dpToPx(10);

        int minSizeNo = screenWidth / Helper.dpToPx(
                getResources().getInteger(R.integer.product_item_size));

        itemSizes = new ArrayList<>();
        while (minSizeNo > 0) {
            itemSizes.add(screenWidth / minSizeNo);
            minSizeNo--;
        }

    }

    /**
     * A failed request ends here, so the progress view gives way to the message.
     */
    @Override
    public void displayErrorMessage(String error) {
        hideProgressDialog();
        errorTextView.setText(error);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayProgressDialog() {
        mProgressView.setVisibility(View.VISIBLE);
        mFormView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressDialog() {
        // Also asks mClass to hide its loading indicator before swapping the progress view for the
        // content.
        mClass.hideLoading(getContext());
        mProgressView.setVisibility(View.GONE);
        mFormView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayLoginSection() {

    }

    @Override
    public void onSortTypesReady(Map<String, String> sortTypes) {
        // Loaded once per call and shared by every button.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "iran_sans_fa_num.ttf");

        int i = 0;
        for (String sortKey : sortTypes.keySet()) {

            String buttonName = sortTypes.get(sortKey);

            RadioButton button = new RadioButton(getContext());

            button.setText(buttonName);
            button.setTypeface(typeface);
            button.setTextSize(15);

            // Expects the presenter's selected filters to hold a sortby entry with at least one
            // item; the button whose key matches that value starts checked.
            boolean isSelected = sortKey.equals(
                    presenter.getSelectedFilters().get("sortby").items.get(0).value);

            if (isSelected) button.setChecked(true);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            // Ids run from 1 in the map's iteration order, and only the last button has no bottom
            // margin. For example, 3 types give ids 1, 2 and 3, with margins under the first two.
            i++;
            if (i < sortTypes.size()) {
                params.setMargins(0, 0, 0, Helper.dpToPx(10));
            }

            button.setLayoutParams(params);
            button.setId(i);

            dialogSort.sortRadioGroup.addView(button);
        }

        // The listener is added after the buttons, so the setChecked call above doesn't trigger a
        // sort. sortProducts receives the 1-based checked id.
        dialogSort.sortRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            presenter.sortProducts(checkedId);

            // Hides after 500 ms so the new choice is visible before the dialog goes. hide keeps
            // the dialog and its buttons for the next show.
            new Handler().postDelayed(() -> {
                dialogSort.hide();
            }, 500);
        });
    }


    /**
     * Clears the state, the old list and the old error message. The next successful response
     * attaches a new adapter.
     */
    @Override
    public void resetAllProducts() {
        pageNo = 1;
        // A new list rather than the old one cleared; the next adapter will share it.
        allProducts = new ArrayList<>();
        adapter = null;
        mRecyclerView.setAdapter(null);
        errorTextView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(ProductBoxAppModel item) {
        // Opens the details screen for the tapped product; the host activity must be an
        // ActivityMain, or the cast below throws ClassCastException.
        FragmentProductDetails fragment = new FragmentProductDetails();
        fragment.setProductModel(item);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((ActivityMain) activity).showFragment(fragment, ActivityMain.CATEGORY);
        }
    }
}
