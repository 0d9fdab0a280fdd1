/*
 * Starts downloading the new APK from the model's version URL through downloadManagerAll. The file
 * is named after the app name with ".apk". It then reports true to the presenter.
 * RequestCheckUpdate does nothing here.
 */
package co.lorrelio.gerad.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import co.lorrelio.core.downloadManagerAll;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.VersionAppModel;

public class ModelUpdate implements Contract.ModelUpdate {
    Contract.PresenterUpdate presenter;

    @Override
    public void AttachPresenter(Contract.PresenterUpdate object) {

        presenter = object;
    }

    @Override
    public void RequestCheckUpdate(Context context) {

    }

    @Override
    public void RequestUpdate(Context context, VersionAppModel versionAppModel) {
        downloadManagerAll downloadManagerAll =new downloadManagerAll();
        // Reported as true as soon as downloadFile returns; nothing here reads the download's
        // outcome.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= 28) {
            // The context is cast to Activity, so callers must pass an Activity, as ActivityUpdate
            // does.
            downloadManagerAll.downloadFile( (Activity)context, versionAppModel.getVersion_url(), context.getResources().getString(R.string.app_name) + ".apk");
            presenter.ResponseUpdate(result);
        } else {

            downloadManagerAll.downloadFile( (Activity) context, versionAppModel.getVersion_url(), context.getResources().getString(R.string.app_name) + ".apk");
            presenter.ResponseUpdate(result);
       }

    }
}
