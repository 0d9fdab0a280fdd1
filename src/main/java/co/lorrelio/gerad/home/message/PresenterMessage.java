/*
 * Mediates between ActivityMessage and ModelMessage. The constructor creates the model, and
 * AttachView stores the view and registers this presenter with the model, which must happen before
 * any request. Each request saves the context, shows a loading dialog through MyClass and
 * delegates to the model. Each response or error hides that dialog with the saved context and
 * forwards to the view.
 */
package co.lorrelio.gerad.home.message;

import android.content.Context;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PresenterMessage implements Contract.PresenterMessage {
    private Contract.ViewMessage view;
    private Contract.ModelMessage model;
    MyClass mClass = new MyClass();
    private Context context;

    public PresenterMessage() {
        model = new ModelMessage();
    }


    @Override
    public void AttachView(Contract.ViewMessage view) {
        this.view = view;
        model.AttachPresenter(PresenterMessage.this);
    }

    @Override
    public void handelError(String error) {
        // No message to list: the view shows its empty state.
        mClass.hideLoading(context);
        // An empty list reaches the size<1 branch of ActivityMessage.handelview, so a database
        // error and an empty table end on the same screen.
        view.ResponseLoadMessage(new ArrayList<>());
    }


    @Override
    public void AttachPresenter(Contract.PresenterMessage presenter) {

    }

    @Override
    public void RequestLoadMessage(Context context) {
        // Saved because the model's results arrive without a context, and the response, error and
        // handle callbacks need it for hideLoading.
        this.context=context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestLoadMessage(context);
    }
    @Override
    public void ResponseLoadMessage(List<Message> messages) {
        mClass.hideLoading(context);
        view.ResponseLoadMessage(messages);
    }

    @Override
    public void RequestHandelMessage(Context context,  Message item) {
        this.context=context;
        mClass.showLoading(context, context.getResources().getString(R.string.message_loading));
        model.RequestHandelMessage(context,item);
    }

    @Override
    public void ResponseHandelMessage( Message item) {
        mClass.hideLoading(context);
        view.ResponseHandelMessage(item);
    }

}
