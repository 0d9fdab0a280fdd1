/*
 * Shows the category grid and a product search bar, and opens FragmentProducts for either a tapped
 * category or a typed query. onCreateView sets up a two-column grid, asks PresenterCategory for
 * categories, and wires up the search controls. The presenter answers through
 * ResponseLoadCategory, displayLoading and hideLoading. TyamApp.isDynamicCategory picks which of
 * the two delivered lists is shown, and therefore which adapter is used. Every path to products
 * builds a CategoryAppModel, hands it to a new FragmentProducts, and asks the hosting ActivityMain
 * to show it with ActivityMain.CATEGORY.
 */
package co.lorrelio.gerad.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.category.products.FragmentProducts;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.CategoryViewModel;

import java.util.List;

public class FragmentCategory extends Fragment implements Contract.ViewFragmentCategory {



    AdapterCategory adapter;
    AdapterCategory2 adapter2;


    RecyclerView mRecyclerView;

    private PresenterCategory presenter;

    FrameLayout loading;

    Button searchBtn;
    LinearLayout searchInterface;
    ViewGroup container;

    EditText searchInput;
    ImageView closeSearchBtn;
    MyClass mClass = new MyClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerGroup, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.actionbar_category, containerGroup, false);

        container = containerGroup;

        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        View categoryForm = rootView.findViewById(R.id.category_form);
        loading = rootView.findViewById(R.id.loading);

        categoryForm.setVisibility(View.VISIBLE);

        // mRecyclerView and loading are bound before this call because displayLoading, hideLoading
        // and ResponseLoadCategory use them.
        RequestLoadCategory(0);


        searchBtn = rootView.findViewById(R.id.searchButton);
        closeSearchBtn = rootView.findViewById(R.id.closeSearch);
        searchInterface = rootView.findViewById(R.id.searchInput);
        searchInput = rootView.findViewById(R.id.searchEditText);





        // Set an EditorActionListener to handle the "Search" key press event
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions fall through to false and get the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true; // Return true to indicate that the action was handled
            }
            return false;
        });



        searchBtn.setOnClickListener(v -> openSearchInterface());

        closeSearchBtn.setOnClickListener(v -> closeSearchInterface());


        return rootView;
    }




    private void performSearch() {
        String query = searchInput.getText().toString();



        // An empty query does nothing, leaving the bar and keyboard open. The query is not
        // trimmed, so a text of only spaces still opens products.
        if (!query.isEmpty()) {
            // Open the products list for the search query
            FragmentProducts fp = new FragmentProducts();
            CategoryAppModel model = new CategoryAppModel();
            model.nodeText = query;
            // The query goes in nodeText, and categoryUrl is set to the fixed "srch" rather than
            // to a segment cut from a category link as in setRecycler2.
            model.categoryUrl = "srch";

            fp.setCategoryAppModel(model);

            FragmentActivity activity = getActivity();
            // getActivity is null once the fragment is detached, and the cast assumes the host is
            // an ActivityMain.
            if (activity != null) {
                ActivityMain mainActivity = (ActivityMain) activity;
                mainActivity.showFragment(fp, ActivityMain.CATEGORY);
            }

            Helper.hideKeyboard(getActivity());
        }
    }


    private void openSearchInterface() {

        // createCircularReveal exists from API 21, so older devices just toggle visibility with no
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circleReveal(1, true, true);
        } else {
            searchInterface.setVisibility(View.VISIBLE);
        }


        searchInput.requestFocus();
        Helper.showKeyboard(searchInput);
    }




    private void closeSearchInterface() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, closing ends with INVISIBLE, set by the animation listener;
            // older devices use GONE instead.
            circleReveal(1, true, false);
        } else {
            searchInterface.setVisibility(View.GONE);
        }

        Helper.hideKeyboard(getActivity());
    }





    /**
     * Centers the reveal on the bar's right side, inset by action button widths, and grows the
     * radius from 0 to width (or shrinks it back) over 220 ms. For example, take a 1000px bar,
     * actionButtonCount 1, a 48px minimum action width and a 36px overflow width. The first step
     * subtracts 1*48 - 48/2 = 24 to give 976, and hideActionItem subtracts 36 to give 940. The
     * circle then centers at x 940, half the bar's height.
     */
    public void circleReveal(int actionButtonCount, final boolean hideActionItem, final boolean show) {
        int width =  searchInterface.getWidth();

        if(actionButtonCount > 0) {
            width -= actionButtonCount * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        }

        if(hideActionItem)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = searchInterface.getHeight() / 2;

        Animator anim;
        if (show)
            anim = ViewAnimationUtils.createCircularReveal(searchInterface, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(searchInterface, cx, cy, width, 0);

        anim.setDuration(220);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding waits for the shrink to finish so the circle stays visible while it
                // closes; showing needs the view visible before start, which the code below does.
                if (!show) {
                    super.onAnimationEnd(animation);
                    searchInterface.setVisibility(View.INVISIBLE);
                }
            }
        });

        //make the view visible and start the animation
        if (show)
            searchInterface.setVisibility(View.VISIBLE);

        anim.start();
    }


    /**
     * Each call builds a new PresenterCategory, attaches this fragment as its view, and sends an
     * empty CategoryAppModel as the request.
     */
    private void RequestLoadCategory(int index) {

        presenter = new PresenterCategory();
        presenter.AttachView(this);

        CategoryAppModel category = new CategoryAppModel();
        presenter.RequestLoadCategory(getContext(), category);
    }




    @Override
    public void ResponseLoadCategory(List<CategoryViewModel> list, List<CategoryAppModel> dynamicList) {
        // The presenter delivers both lists, but only the one matching the flag is shown:
        // dynamicList through AdapterCategory, list through AdapterCategory2.
        if (TyamApp.isDynamicCategory) {
            setRecycler(dynamicList);
        }
        else {
            setRecycler2(list);
        }
    }




    @Override
    public void ResponseOnClickList(CategoryAppModel appModel) {
        Log.i("","");
    }




    @Override
    public void displayLoading() {
        // The loading frame and the grid swap visibility, so only one of them shows at a time.
        mRecyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }




    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
        /**
         * A tapped dynamic category is passed to FragmentProducts as is, since it is already a
         * CategoryAppModel.
         */
        private void setRecycler(List<CategoryAppModel> categories) {
        adapter = new AdapterCategory(categories, getActivity(), new AdapterCategory.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryAppModel r) {

                FragmentProducts fp = new FragmentProducts();
                fp.setCategoryAppModel(r);


                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ActivityMain mainActivity = (ActivityMain) activity;
                    mainActivity.showFragment(fp, ActivityMain.CATEGORY);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }





    /**
     * Clicking a row opens FragmentProducts for a category model with the row's title, whose
     * categoryUrl is the last part of the row's link.
     */
    private void setRecycler2(List<CategoryViewModel> categories) {
        adapter2 = new AdapterCategory2(categories, getActivity(), new AdapterCategory2.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryViewModel r) {

                FragmentProducts fp = new FragmentProducts();
                CategoryAppModel model = new CategoryAppModel();
                model.nodeText = r.getTitle();
                // Only the text after the last '/' is kept, so "a/b/shoes" gives "shoes". A link
                // with no '/' gives -1 + 1 = 0, so the whole link is used.
                model.categoryUrl = r.getLink().substring(r.getLink().lastIndexOf('/') + 1);
                fp.setCategoryAppModel(model);

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ActivityMain mainActivity = (ActivityMain) activity;
                    mainActivity.showFragment(fp, ActivityMain.CATEGORY);
                }
            }
        });

        mRecyclerView.setAdapter(adapter2);
    }





}
