/*
 * Shows a shopping cart in a RecyclerView backed by AdapterCart. The cart comes from JSON in
 * shared preferences, or from a list handed in through setErrorItems. onCreateView binds the
 * views, picks which list to show and passes it to updateCart, which switches between the list
 * (with its total and submit button) and the empty-cart panel. Submitting opens the credit and
 * discount screen when ActivityMain.signed is set, and otherwise posts an event asking for the
 * account section. setErrorItems only takes effect when it is called before the view is created.
 */
package co.lorrelio.gerad.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.cart.creditAndDiscount.FragmentCreditAndDiscount;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.LinkEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentCart extends Fragment implements ViewCart {

    //Objects
    private PresenterCart presenter;
    /**
     * The submit click calls showLoading on mClass and displayErrorMessage calls hideLoading on
     * it, so both go to the same instance. mClass2 is used only for the error toast.
     */
    private MyClass mClass;
    private MyClass mClass2;
    //==== Views
    private RecyclerView recyclerView;
    private CardView finalPriceCv;
    private TextView btnSubmit;
    private TextView txtInventoryError;
    private TextView finalPriceTextView;
    /**
     * This is the "CartProducts" store the cart is read from, and the same instance is handed to
     * AdapterCart.
     */
    private SharedPreferences sharedPreferences;
    private Gson gson;
    /**
     * The cart is kept under this key as a JSON array of CartProductAppModel; the constant is
     * public, so it is reachable from other classes.
     */
    public static final String CART_PRODUCTS_LIST = "cartProductsList";
    private LinearLayout emptyCartLL;
    private LinearLayout btnShowCategory;
    private AdapterCart adapter;
    /**
     * Holds the list last passed to updateCart, which is either the stored cart or the error
     * items; submit hands it to the next screen.
     */
    private List<CartProductAppModel> list;
    /**
     * Set through setErrorItems; when it is non-null, onCreateView shows these items instead of
     * the stored cart.
     */
    private List<CartProductAppModel> errorItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.actionbar_cart, container, false);
        this.mClass = new MyClass();
        this.mClass2 = new MyClass();

        emptyCartLL = v.findViewById(R.id.emptyCartLL);
        finalPriceCv = v.findViewById(R.id.finalPriceCv);
        recyclerView = v.findViewById(R.id.recyclerView);
        btnSubmit = v.findViewById(R.id.txtBtnSubmit);
        txtInventoryError = v.findViewById(R.id.txtInventoryError);
        finalPriceTextView = v.findViewById(R.id.txtFinalPriceVal);
        btnShowCategory = v.findViewById(R.id.btnShowCategory);

        btnSubmit.setOnClickListener(view -> {
            // The static flag is read when the tap happens, so the branch follows the sign-in
            // state at that moment.
            if (ActivityMain.signed) {
                mClass.showLoading(getActivity(), "لطفا منتظر بمانید...");
                FragmentCreditAndDiscount fragmentCreditAndDiscount = new FragmentCreditAndDiscount();
                // The items come from list, which is the same list object the adapter was built
                // with, and the total comes from the adapter. The button is visible only after
                // updateCart has built an adapter for a non-empty list.
                fragmentCreditAndDiscount.setData(list, adapter.getTotalPro());
                ((ActivityMain) getActivity()).showFragment(fragmentCreditAndDiscount, ActivityMain.CART);
            } else {
                // When not signed in, nothing opens here; the event goes out over the default
                // EventBus and the cart stays as it is.
                LinkEvent linkEvent = new LinkEvent("showAccountSection");
                EventBus.getDefault().post(linkEvent);
            }
        });

        /*
        Get Products From SharePref and Show
        */

        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("CartProducts", Context.MODE_PRIVATE);
        gson = new Gson();
        // A missing key reads as null and shows the empty cart.
        String jsonCartProduct = sharedPreferences.getString(CART_PRODUCTS_LIST, null);

        // Error items win over the stored JSON, which has been read but goes unused in this
        // branch.
        if (errorItems != null) {
            updateCart(errorItems);
        } else {

            if (jsonCartProduct == null) {
                showEmptyCart();
            } else {
                TypeToken<List<CartProductAppModel>> token = new TypeToken<List<CartProductAppModel>>() {
                };
                // The TypeToken carries the element type, so Gson builds CartProductAppModel
                // objects rather than generic maps.
                List<CartProductAppModel> cartProductAppModelList = gson.fromJson(jsonCartProduct, token.getType());
                updateCart(cartProductAppModelList);
            }
        }

        btnShowCategory.setOnClickListener(view -> {
            LinkEvent linkEvent = new LinkEvent("showFragmentCategory");
            EventBus.getDefault().post(linkEvent);
        });

        this.presenter = new PresenterCart(getContext(), this);
        return v;
    }

    /**
     * Hides the list, price card and submit button and shows the panel with the category button.
     * It is also passed to AdapterCart as the callback for when the cart empties.
     */
    private void showEmptyCart() {
        recyclerView.setVisibility(View.GONE);
        finalPriceCv.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        emptyCartLL.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the product page for the tapped cart row under the CATEGORY section rather than under
     * CART.
     */
    private void showItemDetails(CartProductAppModel cartProductAppModel) {
        FragmentProductDetails fragmentProductDetails = new FragmentProductDetails();
        fragmentProductDetails.setProductModel(cartProductAppModel.product);
        ((ActivityMain) getActivity()).showFragment(fragmentProductDetails, ActivityMain.CATEGORY);
    }

    @Override
    public void displayLoginSection() {

    }


    @Override
    public void onSucceedResponse(Object _response) {

    }

    /**
     * Hides the loading indicator that the submit click showed, then shows the message.
     */
    @Override
    public void displayErrorMessage(String _message) {
        mClass.hideLoading(getActivity());
        mClass2.toast(getContext(), _message);
    }

    @Override
    public void displayProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Each call builds a new AdapterCart and layout manager, replacing any list shown before. An
     * empty list goes to showEmptyCart and leaves adapter as it was.
     */
    public void updateCart(List<CartProductAppModel> _cartProductList) {
        this.list = _cartProductList;
        if (_cartProductList.size() == 0) {
            showEmptyCart();
        } else {

            // INVISIBLE keeps the panel's space in the layout, unlike the GONE used when the list
            // is hidden.
            emptyCartLL.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            finalPriceCv.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);

            // The adapter gets the preferences store and the price TextView, plus two callbacks:
            // one for when the cart empties and one for a tapped row.
            adapter = new AdapterCart(_cartProductList, getActivity(), sharedPreferences, finalPriceTextView, () -> {
                showEmptyCart();
            }, cartProductAppModel -> {
                showItemDetails(cartProductAppModel);
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setErrorItems(List<CartProductAppModel> errorItems) {
        this.errorItems = errorItems;
    }

}
