/*
 * Shows the signed-in user's saved addresses, loading them through PresenterAddress as soon as the
 * view is created. The ViewAddress callbacks drive the screen: a loading overlay, an error text,
 * or a freshly built AdapterAddress. The fragment is itself the listener for all four adapter
 * events and for the add/edit fragment. Add and edit open FragmentAddEditAddress inside
 * ActivityMain, and when that fragment reports a saved address the list is reloaded and back
 * navigation follows once the reload arrives. A row tap passes the address to an optional
 * OnAddressClickListener and leaves the screen, so the fragment can serve as an address picker.
 */
package co.lorrelio.gerad.account.address;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.account.address.addEdit.FragmentAddEditAddress;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.AddressViewModel;
import co.lorrelio.gerad.model.UserAddressesViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class FragmentAddress extends Fragment implements ViewAddress, FragmentAddEditAddress.OnAddEditAddressListener,
        AdapterAddress.OnItemLongClickListener, AdapterAddress.OnItemClickListener, AdapterAddress.OnDeleteClickListner,
        AdapterAddress.OnEditClickListener {

    private MyClass mClass;
    private String title;
    private FrameLayout loading;
    private TextView txtToolbar;
    private TextView txtError;
    private PresenterAddress presenter;
    private RecyclerView recyclerView;
    private FloatingActionButton addFab;
    private AdapterAddress adapter;
    private OnAddressClickListener addressClickListener;
    /**
     * Set when the add/edit fragment reports a save and cleared by the next list response. A
     * failed or empty reload never reaches onAddressesRespnose, so the flag stays set until a
     * later successful load.
     */
    private boolean isOnAddAddress = false;

    /**
     * The title is applied only in onCreateView, so it must be set before the view is created; a
     * null title leaves the layout's own text.
     */
    public void setToolbarTitle(String title) {
        this.title = title;
    }

    @Override
    public void onAddEditAddress(AddressViewModel address) {
        // Raised before the request so that the response handler knows this load follows a save
        // and should navigate back.
        isOnAddAddress = true;
        presenter.getUserAddresses();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actionbar_address, container, false);

        mClass = new MyClass();
        loading = view.findViewById(R.id.loading);
        txtError = view.findViewById(R.id.txtEmpty);
        txtToolbar = view.findViewById(R.id.txtToolbar);

        if (title != null) txtToolbar.setText(title);

        recyclerView = view.findViewById(R.id.recyclerView);
        addFab = view.findViewById(R.id.addFab);

        //Set click listener on add FAB button
        addFab.setOnClickListener(v -> onAddClick());

        //Set layout manager on recyclerview
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        // The presenter exists only after onCreateView, and the first load starts immediately with
        // the overlay shown by displayProgressDialog.
        presenter = new PresenterAddress(getContext(), this);
        presenter.getUserAddresses();
        return view;
    }

    @Override
    public void displayErrorMessage(String message) {
        // Also used for the empty-list message, so the overlay is hidden first and the text
        // replaces it.
        hideProgressDialog();
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(message);
    }

    @Override
    public void displayLoginSection() {

    }

    @Override
    public void displayProgressDialog() {
        txtError.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        mClass.hideLoading(getContext());
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onSucceedResponse(Object response) {

    }

    @Override
    public void onAddressesRespnose(List<UserAddressesViewModel> addresses) {
        // Each successful load builds a new adapter around the list the presenter parsed,
        // replacing any previous adapter and its rows.
        adapter = new AdapterAddress(addresses, getContext(), this, this, this, this);
        recyclerView.setAdapter(adapter);

        if (isOnAddAddress) {
            isOnAddAddress = false;
            //Hide progress dialog.
            mClass.hideLoading(getContext());
            // Runs only for the reload that follows a save, once the new list is in place.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onItemClick(UserAddressesViewModel address) {
        // Without a registered listener a row tap does nothing, including no back navigation.
        if (addressClickListener == null) return;
        addressClickListener.onAddressClick(address);
        //Back to the previous page.
        getActivity().onBackPressed();
    }

    private void onAddClick() {
        FragmentAddEditAddress f = new FragmentAddEditAddress();
        // Registering this fragment is what routes the save back to onAddEditAddress and triggers
        // the reload.
        f.setOnAddEditAddressListener(FragmentAddress.this);
        ((ActivityMain) getActivity()).showFragment(f, ActivityMain.currentStackType);
    }

    @Override
    public void onItemLongClick(UserAddressesViewModel address) {

    }

    @Override
    public void onDeleteClick(UserAddressesViewModel address) {
        //Ask to delete
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            // The same listener serves both dialog buttons, told apart by the which code; the
            // negative button just closes the dialog.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    // The row is removed from the adapter right away rather than after the server
                    // answers; a failed delete only shows the error text.
                    presenter.deleteUserAddress(address.rowNo);
                    adapter.remove(address);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:

                    break;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("آیا مایلید آدرس مورد نظر حذف شود؟").setPositiveButton("بله", dialogClickListener)
                .setNegativeButton("خیر", dialogClickListener).show();
    }

    @Override
    public void onEditClick(UserAddressesViewModel address) {
        FragmentAddEditAddress f = new FragmentAddEditAddress();
        f.setOnAddEditAddressListener(FragmentAddress.this);
        // Same flow as adding, except the chosen row is handed to the add/edit fragment.
        f.setEditingAddress(address);
        ((ActivityMain) getActivity()).showFragment(f, ActivityMain.currentStackType);
    }

    public void setOnAddressClickListener(OnAddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    public interface OnAddressClickListener {
        void onAddressClick(UserAddressesViewModel address);
    }
}
