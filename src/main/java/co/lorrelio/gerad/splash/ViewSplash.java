/*
 * A view implementation whose splash callbacks all do nothing and ignore their arguments.
 */
package co.lorrelio.gerad.splash;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.VersionAppModel;

public class ViewSplash implements Contract.ViewSplash {
    @Override
    public void handelError(String err) {

    }

    @Override
    public void ResponseLogin(JwtToken response) {

    }

    @Override
    public void ResponseGetNotification(Message message) {

    }

    @Override
    public void ResponseCheckUpdate(VersionAppModel object) {

    }
}
