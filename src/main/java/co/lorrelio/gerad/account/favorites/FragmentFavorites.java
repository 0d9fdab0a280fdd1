/*
 * Shows the signed-in user's favorites screen and acts as the view for PresenterFavorites.
 * onCreateView builds the presenter and starts the first load. The presenter calls back
 * onFavoritesResponse, which builds a new adapter over the returned list and keeps that same list
 * in favorites. Removing one row updates the screen at once and then asks the server to delete it.
 * The trash button confirms first and then removes everything through the presenter. Navigation
 * and removal notices are sent to the host, which must be an ActivityMain.
 */
package co.lorrelio.gerad.account.favorites;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import java.util.List;

public class FragmentFavorites extends Fragment implements ViewFavorites, AdapterFavorites.OnItemClickListener, AdapterFavorites.OnRemoveClickListener {
    private PresenterFavorites presenter;
    /**
     * This is the same list object the adapter holds, so adapter.remove also shrinks it.
     */
    private List<ProductBoxAppModel> favorites;
    private RecyclerView recyclerView;
    private TextView txtEmpty;
    private AdapterFavorites adapter;
    private MyClass mClass;
    private ImageView trashBinImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actionbar_favorites, container, false);
        trashBinImageView = view.findViewById(R.id.trashBinImageView);
        // The trash button stays hidden until a non-empty list arrives.
        trashBinImageView.setVisibility(View.GONE);
        trashBinImageView.setOnClickListener(v -> {
            // One listener handles both dialog buttons. The negative button does nothing, and the
            // dialog closes on either button.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The button is hidden before the server replies. The presenter's success
                        // callback then passes an empty list, which keeps it hidden.
                        trashBinImageView.setVisibility(View.GONE);
                        presenter.removeAllFavorites();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };
            new AlertDialog.Builder(getActivity())
                    .setMessage("آیا مایلید کلیه علاقه\u200cمندی ها حذف شوند؟")
                    .setPositiveButton("بله", dialogClickListener)
                    .setNegativeButton("خیر", dialogClickListener).show();
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        // The empty or error text stays hidden until an error or an empty result arrives.
        txtEmpty.setVisibility(View.GONE);
        mClass = new MyClass();
        // The presenter is created after the views are found, because its callbacks touch txtEmpty
        // and recyclerView.
        presenter = new PresenterFavorites(getContext(), this);
        // The first load shows the loading dialog. onFavoriteChanged reloads without it.
        presenter.getUserFavorites(true);
        return view;
    }

    @Override
    public void displayProgressDialog() {
        txtEmpty.setVisibility(View.GONE);
        mClass.showLoading(getContext(), "لطفا منتظر بمانید...");
    }

    @Override
    public void hideProgressDialog() {
        mClass.hideLoading(getContext());
    }

    @Override
    public void displayErrorMessage(String message) {
        // Error paths in the presenter never call hideProgressDialog, so it is closed here.
        hideProgressDialog();
        txtEmpty.setText(message);
        txtEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayLoginSection() {
    }

    @Override
    public void onFavoritesResponse(List<ProductBoxAppModel> response) {
        favorites = response;
        showOrHideTrashBtn();

        // Each response gets a new adapter, which replaces the previous adapter and its list.
        adapter = new AdapterFavorites(response, getContext(), this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // After remove-all, the presenter passes an empty list, so this branch shows the
        // empty-favorites text.
        if (response.isEmpty())
            displayErrorMessage(getResources().getString(R.string.empty_favorites));
    }

    public void onFavoriteChanged() {
        presenter.getUserFavorites(false);
    }

    @Override
    public void onSucceedResponse(Object response) {
    }

    @Override
    public void onRemoveFavorite(int productId) {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, so a late network callback does
        // nothing.
        if (activity != null)
            ((ActivityMain) activity).onRemoveFavorite(productId);
    }

    @Override
    public void onRemoveAllFavorites() {
        FragmentActivity activity = getActivity();
        if (activity != null)
            ((ActivityMain) activity).onRemoveAllFavorites();
    }

    @Override
    public void hideErrorMessage() {
        txtEmpty.setVisibility(View.GONE);
    }

    private void showOrHideTrashBtn() {
        // This needs favorites to be set, which only happens in onFavoritesResponse.
        trashBinImageView.setVisibility(favorites.isEmpty() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onItemClick(ProductBoxAppModel data) {
        FragmentProductDetails fragmentDetails = new FragmentProductDetails();
        fragmentDetails.setProductModel(data);
        FragmentActivity activity = getActivity();
        if (activity != null)
            ((ActivityMain) activity).showFragment(fragmentDetails, ActivityMain.CATEGORY);
    }

    @Override
    public void onRemoveClick(ProductBoxAppModel data) {
        // The row is removed locally before the server call, so it disappears at once. If the
        // request fails, only the error text is shown.
        adapter.remove(data);
        presenter.removeFromFavorites(data.productCode);
        showOrHideTrashBtn();
        // Because favorites and the adapter share one list, removing the last row makes this 0.
        // The trash button is then hidden and the empty text is shown.
        if (favorites.size() == 0)
            displayErrorMessage(getResources().getString(R.string.empty_favorites));
    }
}
