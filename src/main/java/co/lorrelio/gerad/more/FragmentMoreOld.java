/*
 * Offers the same menu actions as FragmentMore, wired to fixed buttons, an image and a text view
 * in fragment_more_old instead of a grid. Dialing, the browser link, both kinds of mail and the
 * version label work as they do there, and the image and the text view both send the support mail.
 * The download button asks for storage permission through the fragment itself, so the answer comes
 * back to this class, which then starts the download.
 */
package co.lorrelio.gerad.more;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.PermissionHelper;
import co.lorrelio.core.downloadManagerAll;
import co.lorrelio.gerad.R;

public class FragmentMoreOld extends Fragment {

    /**
     * Created along with the fragment; it supplies the version name and the toasts.
     */
    MyClass mClass = new MyClass();

    /**
     * Empty public constructor so that Android can recreate the fragment.
     */
    public FragmentMoreOld() {
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_more_old, container, false);

        TextView txtEmail = view.findViewById(R.id.txtEmail);
        ImageView imgEmail = view.findViewById(R.id.imgEmail);
        Button btnContact = view.findViewById(R.id.btnContact);
        Button btnDownload1 = view.findViewById(R.id.btnDownload1);
        Button btnDownload2 = view.findViewById(R.id.btnDownload2);
        Button btnBugReport = view.findViewById(R.id.btnBugReport);

        TextView txtVersion = view.findViewById(R.id.txtVersion);
        txtVersion.setText("نسخه: " + mClass.GetVersionName(getContext()));

        // Any exception from starting the dialer is caught and logged at info level with an empty
        // tag, rather than ending the app.
        btnContact.setOnClickListener(v -> {
            try {
                call();
            } catch (Exception ex) {
                Log.i("", ex.getMessage().toString());
            }

        });

        // Opens the first download link in whichever app handles ACTION_VIEW for it.
        btnDownload1.setOnClickListener(v -> {

            String url = getResources().getString(R.string.downloadAppLink1);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);

        });

        // The permission check comes first. If permission is missing, the fragment asks for it,
        // and the download resumes from its onRequestPermissionsResult once storage is writable.
        btnDownload2.setOnClickListener(v -> {

            if (!PermissionHelper.CheckPermissionWRITE_EXTERNAL_STORAGE(getActivity())) {
                // Requested on the fragment, not on the activity, so the answer reaches
                // onRequestPermissionsResult below; the code 3 is not checked there.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else
                downloaZip();

        });

        btnBugReport.setOnClickListener(v -> {
            String emailAddress = getString(R.string.emailBugSender);
            String subject = "گزارش مشکلات اپلیکیشن android";
            String message = defultMessageBody();
            sendMail(emailAddress, subject, message);
        });

        // The image and the text view below run identical code, sending the support mail with an
        // empty subject.
        imgEmail.setOnClickListener(v -> {
            String emailAddress = getString(R.string.emailInfoSender);
            String subject = ""; // example: گزارش مشکلات اپلیکیشن android
            String message = defultMessageBody();
            sendMail(emailAddress, subject, message);
        });

        txtEmail.setOnClickListener(v -> {
            String emailAddress = getString(R.string.emailInfoSender);
            String subject = ""; // example: گزارش مشکلات اپلیکیشن android
            String message = defultMessageBody();
            sendMail(emailAddress, subject, message);
        });

        return view;
    }

    /**
     * Shows a loading toast, then passes the second download link and the name geradzip.apk to
     * downloadManagerAll.
     */
    private void downloaZip() {
        mClass.toast(getContext(), "در حال بارگذاری ... ");
        String downloadUrl = getResources().getString(R.string.downloadAppLink2);
        downloadManagerAll download = new downloadManagerAll();
        download.downloadFile(getActivity(), downloadUrl, "geradzip.apk");
    }

    /**
     * Six empty lines for the user's text come first, then the app version, the Android release
     * with its API level, and the device model, one per line.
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

    private void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getString(R.string.telephone)));
        startActivity(intent);
    }

    /**
     * message/rfc822 asks for mail apps and EXTRA_EMAIL needs an array; if nothing accepts the
     * intent, the ActivityNotFoundException becomes a toast.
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
     * Ignores requestCode and grantResults and checks the permission again, so any request result
     * starts the download only when write access is now held; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.CheckPermissionWRITE_EXTERNAL_STORAGE(getActivity())) {
            downloaZip();
        }
    }
}
