/*
 * Runs the splash screen. After a one-second delay it starts a chain of presenter calls: login,
 * then reading a notification from the launch extras, then a version check. Each response callback
 * starts the next request. The last step opens either the update screen or the main screen and
 * closes the splash. Any error shows an indefinite snackbar whose action restarts the chain from
 * login. The pending delayed start is cancelled in onDestroy.
 */
package co.lorrelio.gerad.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.HttpUtils;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.VersionAppModel;
import co.lorrelio.gerad.update.ActivityUpdate;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

public class ActivitySplash extends Persian implements Contract.ViewSplash {
    /**
     * Delay in milliseconds before the first login attempt.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    PresenterSplash presenter;
    HttpUtils httpUtils = new HttpUtils();
    private ProgressBar progressBar;

    MyClass mClass = new MyClass();
    /**
     * Replaced by whatever ResponseGetNotification receives, which may be null. Until then it is
     * an empty instance.
     */
    Message message = new Message();
    /**
     * Kept as a field so that onDestroy can drop the delayed sendRequest post.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        presenter = new PresenterSplash();
        // AttachView also binds the model back to the presenter, so it must run before any request
        // reaches the presenter.
        presenter.AttachView(this);

        progressBar = findViewById(R.id.splash_progressBar);

        handler.postDelayed(this::sendRequest, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * With no network it hides the progress bar and waits for the snackbar action, which calls
     * RequestLogin directly. Otherwise it shows progress and logs in at once.
     */
    private void sendRequest() {
        if (!httpUtils.isNetworkAvailable(ActivitySplash.this)) {
            progressBar.setVisibility(View.GONE);
            ShowSnackBar(this, getString(R.string.network_error), getString(R.string.snack_bar_action_title), view -> {
                // Resend request
                presenter.RequestLogin(this);
                progressBar.setVisibility(View.VISIBLE);
            });

        } else {
            progressBar.setVisibility(View.VISIBLE);
            presenter.RequestLogin(this);
        }
    }

    @Override
    public void handelError(String err) {
        String msg;
        // The message is chosen from connectivity at the time of the error, not from the contents
        // of err.
        if (!httpUtils.isNetworkAvailable(ActivitySplash.this)) {
            msg = getString(R.string.network_error);
        } else {
            msg = getString(R.string.server_error);
        }
        progressBar.setVisibility(View.GONE);

        // The retry restarts the whole chain from login, not from the step that failed.
        ShowSnackBar(this, msg, getString(R.string.snack_bar_action_title), view -> {
            //resend
            presenter.RequestLogin(this);
            progressBar.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void ResponseLogin(JwtToken response) {
        // The model has already stored this token globally before calling back; it is set here
        // again.
        TyamApp.JWT_Token = response;
        // The activity's own launch extras go down, so a notification that opened the app can be
        // forwarded to the main screen.
        presenter.RequestGetNotification(this, getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash left during its delay sends no login request.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void ResponseGetNotification(Message notification) {
        message = notification;
        // The version check sends the stored token, which is why it runs only after login has
        // succeeded.
        presenter.RequestCheckUpdate(ActivitySplash.this);
    }

    public void ShowSnackBar(Context context, String message, String actionTitle, View.OnClickListener listener) {
        // The snackbar is indefinite, so it stays on screen until its action is tapped. It is
        // anchored to the splash_activity view.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.splash_activity), message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.YELLOW)
                .setAction(actionTitle, listener);
        snackbar.setActionTextColor(Color.YELLOW);
        // The font is loaded from the app assets and applied to both the message text and the
        // action text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iran_sans_fa_num.ttf");
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        TextView actionTextView = snackbar.getView().findViewById(R.id.snackbar_action);
        textView.setTypeface(typeface);
        actionTextView.setTypeface(typeface);
        snackbar.show();
    }


    @Override
    public void ResponseCheckUpdate(VersionAppModel object) {
        int currentVersion = mClass.GetVersionCode(ActivitySplash.this);
        // Example: the server reports code 12 and the installed code is 10, so the update screen
        // opens. A null model, or an equal or lower code, goes to main.
        if (object != null && object.getVersion_code() > currentVersion) {
            Gson gson = new Gson();
            Intent intent = new Intent(ActivitySplash.this, ActivityUpdate.class);
            // Sent as a JSON string under "versionAppModel", which is the key ActivityUpdate
            // reads.
            intent.putExtra("versionAppModel", gson.toJson(object));
            startActivity(intent);
            // Finishing keeps the splash out of the back stack.
            finish();
        } else {
            Gson gson = new Gson();

            Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
            // An empty string stands for "no notification" when the message is null or its type is
            // empty. Otherwise the message goes as JSON under "dataNotification".
            String messageJson = (message != null && message.getType().length() > 0) ? gson.toJson(message) : "";
            intent.putExtra("dataNotification", messageJson);
            startActivity(intent);
            finish();
        }
    }


}
