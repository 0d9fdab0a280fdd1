/*
 * Shows the tracking code of a completed purchase, lets the user copy it by tapping it, and
 * empties the stored cart once the view is created. The host must call setTrackingCode before the
 * view is created, because onCreateView reads the field only once; otherwise the int default 0 is
 * shown.
 */
package co.lorrelio.gerad.cart.successfullShopping;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;

public class FragmentSuccessfullShopping extends Fragment {


    private TextView txtTrackingCode;
    private int trackingCode;
    private MyClass mClass;
    private RelativeLayout containerRL;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.actionbar_successful_shopping, container, false);

        txtTrackingCode = view.findViewById(R.id.trackingCodeTextView);
        mClass = new MyClass();
        txtTrackingCode.setText(trackingCode+"");


        // Copies the displayed text, not the field, to the clipboard under a fixed label and
        // confirms with a toast.
        txtTrackingCode.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("کد پیگیری خرید از گراد", txtTrackingCode.getText().toString());
            clipboard.setPrimaryClip(clip);
            mClass.toast(getContext(), "کد پیگیری کپی شد.");
        });

        // Clearing every key in the CartProducts preferences empties the saved cart. commit writes
        // synchronously, so the cleared state is stored before the basket badge is updated.
        SharedPreferences spfs = getContext().getSharedPreferences("CartProducts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        editor.clear();
        editor.commit();

        ((ActivityMain) getActivity()).updateBasketBadge(true);
        mClass.hideLoading(getContext());

        containerRL = view.findViewById(R.id.containerRL);
        // The container starts 50dp lower and fully transparent. Both animate() calls drive the
        // same ViewPropertyAnimator, so it slides up and fades in together.
        containerRL.setTranslationY(Helper.dpToPx(50));
        containerRL.setAlpha(0);
        containerRL.animate().translationY(0);
        containerRL.animate().alpha(1);

        return view;

    }

    public void setTrackingCode(int trackingCode) {
        this.trackingCode = trackingCode;
    }

}
