/*
 * Shows the account screen as two swipeable tabs, sign-up first and sign-in second, built from a
 * pager adapter over child fragments. After the pager is linked to the tab strip, each tab gets a
 * custom text view with an icon above the label and a font loaded from assets. The sign-in tab is
 * then selected so it opens first.
 */
package co.lorrelio.gerad.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.lorrelio.core.Adapters.TabLayoutAdapter;
import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.account.accountSignIn.FragmentAccountSignIn;
import co.lorrelio.gerad.account.accountSignUp.FragmentAccountSignUp;

import com.google.android.material.tabs.TabLayout;

public class FragmentAccount extends Fragment {


    public FragmentAccount() {
    }

    MyClass mClass = new MyClass();
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account, container, false);

        tabLayout = v.findViewById(R.id.tab_layout);
        viewPager = v.findViewById(R.id.pager);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        TabLayoutAdapter adapter = new TabLayoutAdapter(getChildFragmentManager());

        adapter.addFragment(new FragmentAccountSignUp(), getContext().getResources().getString(R.string.title_account_signup));
        adapter.addFragment(new FragmentAccountSignIn(), getContext().getResources().getString(R.string.title_account_signin));
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt below returns tabs
        // only after this call.
        tabLayout.setupWithViewPager(viewPager);

        // createFromAsset throws if the font file is not in the assets.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "iran_sans_fa_num.ttf");

        TextView tab1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.row_custom_tab, null);
        tab1.setText(getContext().getResources().getString(R.string.title_account_signup));
        tab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_person_add, 0, 0);
        tab1.setTypeface(tf);
        // Tab indexes follow the addFragment order, so 0 is sign-up and 1 is sign-in.
        tabLayout.getTabAt(0).setCustomView(tab1);

        TextView tab2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.row_custom_tab, null);
        tab2.setText(getContext().getResources().getString(R.string.title_account_signin));
        tab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_person, 0, 0);
        tab2.setTypeface(tf);
        tabLayout.getTabAt(1).setCustomView(tab2);
        tabLayout.getTabAt(1).select();

        return v;
    }
}
