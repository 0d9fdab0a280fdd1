/*
 * Shows five product specification strings in a fragment's text views. setParams only stores the
 * values in fields, and onCreateView copies them into the views when the layout is inflated. So
 * setParams must be called before the view is created; a later call changes the fields but not
 * text already shown.
 */
package co.lorrelio.gerad.category.productDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.lorrelio.gerad.R;

/**
 * Fragment Specification in page ProductDetails
 */
public class FragmentSpecification extends Fragment {

    private TextView txtCategory, txtSaleSeason, txtSubCategory, txtUser, txtUserType;
    private String category, saleSeason, subCategory, user, userType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specification, container, false);
        txtCategory = view.findViewById(R.id.groupTypeTextView);
        txtSaleSeason = view.findViewById(R.id.seasonSaleTextView);
        txtSubCategory = view.findViewById(R.id.subGroupTextView);
        txtUser = view.findViewById(R.id.userTypeTextView);
        txtUserType = view.findViewById(R.id.useTypeTextView);

        // Each field is read once, at inflation time; a field still null here shows as empty text,
        // because TextView treats null as an empty string.
        txtCategory.setText(category);
        txtSaleSeason.setText(saleSeason);
        txtSubCategory.setText(subCategory);
        txtUser.setText(user);
        txtUserType.setText(userType);

        return view;
    }

    /**
     * Only assigns the fields; it touches no view, so it is safe to call before onCreateView, when
     * the text views do not yet exist.
     */
    public void setParams(String mCategory, String mSaleSeason, String mSubCategory, String mUser, String mUserType) {
        category = mCategory;
        saleSeason = mSaleSeason;
        subCategory = mSubCategory;
        user = mUser;
        userType = mUserType;
    }
}
