/*
 * Shows a two-column grid of six menu entries whose callbacks are private methods here, so a tap
 * in AdapterMore calls straight back into this fragment. The actions open the dialer, send mail
 * through a chooser, open a link, download a file once storage permission is held, or show an
 * about dialog. The MyClass helper made in the constructor supplies toasts and the version name.
 */
package co.lorrelio.gerad.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.PermissionHelper;
import co.lorrelio.core.downloadManagerAll;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.webView.ActivityWebView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMore extends Fragment {

    private MyClass mClass;

    public FragmentMore() {
        mClass = new MyClass();
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A span count of 2 lays the six entries out in three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        List<DataModel> list = new ArrayList<>();
        list.add(new DataModel(ContextCompat.getDrawable(getContext(), R.drawable.ic_email), "پست الکترونیک", this::sendSupportEmail));
        list.add(new DataModel(ContextCompat.getDrawable(getContext(), R.drawable.ic_call), "تماس با ما", this::call));
        list.add(new DataModel(ContextCompat.getDrawable(getContext(), R.drawable.ic_game), "دانلود بازی", this::downloadGame));
        list.add(new DataModel(ContextCompat.getDrawable(getContext(), R.drawable.ic_lock), "دانلود قفل هوشمند گراد", this::downloadZip));
        list.add(new DataModel(ContextCompat.getDrawable(getContext(), R.drawable.ic_bug), "گزارش مشکلات برنامه", this::reportBugs));
        list.add(new DataModel(ContextCompat.getDrawable(getContext(), R.drawable.ic_info), "درباره ما", this::showAbout));
        recyclerView.setAdapter(new AdapterMore(list));
        return view;
    }

    /**
     * ACTION_DIAL opens the dialer with the number from R.string.telephone filled in; the user
     * still places the call, so no call permission is needed.
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getString(R.string.telephone)));
        startActivity(intent);
    }

    /**
     * The message/rfc822 type asks for apps that handle mail, and EXTRA_EMAIL takes an array,
     * hence the one-element array. If no activity accepts the intent, the
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void sendMail(String emailAddress, String subject, String message) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException ex) {
            mClass.toast(getContext(), "برنامه ارسال ایمیل روی گوشی شما نصب نیست");
        }
    }

    /**
     * Six empty lines come first for the user's own text. With version name 2.0 on Android 11, the
     * tail then lists app version 2.0, Android version 11 - 30, and the device model, one per
     * line.
     */
    private String defultMessageBody() {
        String body = "";
        body += "\n\n\n";
        body += "\n\n\n";
        body += "Gerad app version " + mClass.GetVersionName(getContext());
        body += "\n";
        body += "Android version: ";
        body += Build.VERSION.RELEASE + " - " + Build.VERSION.SDK_INT;
        body += "\n";
        body += "Device model: ";
        body += android.os.Build.MODEL;
        return body;
    }

    /**
     * Uses the info address and an empty subject, so the chooser also gets an empty title.
     */
    private void sendSupportEmail() {
        String emailAddress = getString(R.string.emailInfoSender);
        String subject = ""; // example: گزارش مشکلات اپلیکیشن android
        String message = defultMessageBody();
        sendMail(emailAddress, subject, message);
    }

    /**
     * ACTION_VIEW with the URL from R.string.downloadAppLink1 lets the browser or another matching
     * app open the link.
     */
    private void downloadGame() {
        String url = getResources().getString(R.string.downloadAppLink1);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Without storage write permission, this only asks for it through the activity. This fragment
     * has no onRequestPermissionsResult of its own, so the download runs on a later tap once
     * permission is held.
     */
    private void downloadZip() {

        if (!PermissionHelper.CheckPermissionWRITE_EXTERNAL_STORAGE(getActivity())) {
            PermissionHelper.RequestPermissionWRITE_EXTERNAL_STORAGE(getActivity());
        } else {
            mClass.toast(getContext(), "در حال بارگذاری ... ");
            String downloadUrl = getResources().getString(R.string.downloadAppLink2);
            downloadManagerAll download = new downloadManagerAll();
            download.downloadFile(getActivity(), downloadUrl, "geradzip.apk");
        }

    }

    /**
     * Sends the same mail as sendSupportEmail, but to the bug address and with a fixed subject
     * that also titles the chooser.
     */
    private void reportBugs() {
        String emailAddress = getString(R.string.emailBugSender);
        String subject = "گزارش مشکلات اپلیکیشن android";
        String message = defultMessageBody();
        sendMail(emailAddress, subject, message);
    }

    /**
     * Builds the about dialog from dialog_about, fills in the version, and makes the card open
     * ActivityWebView with an address under the webViewUrl extra.
     */
    private void showAbout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_about, null);
        TextView txtVersion = dialogView.findViewById(R.id.txtVersion);
        txtVersion.setText("نسخه: " + mClass.GetVersionName(getContext()));
        CardView cvTyam = dialogView.findViewById(R.id.cvTyam);
        cvTyam.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ActivityWebView.class);
            intent.putExtra("webViewUrl", "http://www.studio.example/");
            startActivity(intent);
        });
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.show();
    }
}
