/*
 * A view implementation whose update callbacks do nothing and ignore their arguments.
 */
package co.lorrelio.gerad.update;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.VersionAppModel;

public class ViewUpdate implements Contract.ViewUpdate {
    @Override
    public void ResponseCheckUpdate(VersionAppModel object) {

    }

    @Override
    public void ResponseUpdate(Boolean object) {

    }
}
