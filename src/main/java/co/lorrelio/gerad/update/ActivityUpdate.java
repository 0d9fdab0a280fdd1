/*
 * Shows the available update, read from the "versionAppModel" JSON extra. It fills in the title
 * and hides the "later" button when the installed version is below the server's minimum. Tapping
 * update downloads through the presenter, but only once storage write permission is held. If
 * permission is missing it is requested, and the download starts from the permission result.
 * "Later" opens the main screen, "finish" just closes, and the changes button shows the release
 * notes in a dialog.
 */
package co.lorrelio.gerad.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.lorrelio.core.Dialog;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.PermissionHelper;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.VersionAppModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ActivityUpdate extends Persian implements Contract.ViewUpdate {

    MyClass mClass = new MyClass();
    PresenterUpdate presenter;

    Button btnUpdate;
    Button btnUpdateLater;
    Button btnUpdateFinish;
    TextView txtTitle;
    TextView btnVersionChanges;

    /**
     * This default empty model stays in use if the activity was started without extras.
     */
    VersionAppModel versionAppModel = new VersionAppModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        presenter = new PresenterUpdate();
        // The presenter is attached before any listener exists that could call RequestUpdate.
        presenter.AttachView(this);

        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdateLater = findViewById(R.id.btnUpdateLater);
        btnUpdateFinish = findViewById(R.id.btnUpdateFinish);
        txtTitle = findViewById(R.id.txtTitle);
        btnVersionChanges = findViewById(R.id.btnVersionChanges);
        // Must come after the findViewById calls, since it writes txtTitle and may hide
        // btnUpdateLater.
        setViewUpdate();

        btnUpdate.setOnClickListener(view -> {
            // Without write permission it only asks for it. The download then starts from
            // onRequestPermissionsResult once permission is granted.
            if (!PermissionHelper.CheckPermissionWRITE_EXTERNAL_STORAGE(ActivityUpdate.this)) {
                PermissionHelper.RequestPermissionWRITE_EXTERNAL_STORAGE(ActivityUpdate.this);
            } else {
                presenter.RequestUpdate(ActivityUpdate.this, versionAppModel);
            }
        });

        btnUpdateLater.setOnClickListener(view -> {
            // Only the "later" path continues to the main screen; "finish" closes without opening
            // anything.
            startActivity(new Intent(ActivityUpdate.this, ActivityMain.class));
            finish();
        });

        btnUpdateFinish.setOnClickListener(view -> {
            finish();
        });

        btnVersionChanges.setOnClickListener(view -> {
            Dialog versionDialog = new Dialog(ActivityUpdate.this,
                    getResources().getString(R.string.dialogVersionChangesTitle),
                    versionAppModel.getVersion_changes(),
                    getResources().getString(R.string.dialogPositive), null, true);
            versionDialog.setPosition(Gravity.CENTER);
            versionDialog.show();
            // Both listeners are set after show, and each one only dismisses the dialog.
            versionDialog.setPositiveListener(view1 -> versionDialog.dismiss());
            versionDialog.setNegativeListener(view2 -> versionDialog.dismiss());
        });

    }

    private void setViewUpdate(){
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String jsonAppVersionDetail = extras.getString("versionAppModel");
            Gson gson = new Gson();
            TypeToken<VersionAppModel> objectTypeToken = new TypeToken<VersionAppModel>() {
            };
            // Gson rebuilds the model from the string that ActivitySplash put under the same key.
            versionAppModel = gson.fromJson(jsonAppVersionDetail, objectTypeToken.getType());
        } else {
            // Shows a toast and continues with the default empty model.
            mClass.toast(this, "خطا داخلی در برنامه");
        }

        txtTitle.setText(" نسخه " + versionAppModel.getVersion_name() + " " + getResources().getString(R.string.dialogUpdateTitle));
        int currentVersion = mClass.GetVersionCode(this);

        // Example: minimum 15 and installed 14 hides "later", leaving only update or finish.
        // Minimum 10 and installed 14 keeps both choices.
        if (versionAppModel.getVersion_min() > currentVersion) {
            btnUpdateLater.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled. Permission is re-checked directly instead of reading
        // grantResults.
        if (requestCode == 3) {
            if (PermissionHelper.CheckPermissionWRITE_EXTERNAL_STORAGE(this)) {
                presenter.RequestUpdate(ActivityUpdate.this, versionAppModel);
            }
        }
    }

    @Override
    public void ResponseUpdate(Boolean object) {
    }

    @Override
    public void ResponseCheckUpdate(VersionAppModel object) {

    }
}
