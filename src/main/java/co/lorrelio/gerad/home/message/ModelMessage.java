/*
 * Turns stored message rows into Message objects for the presenter and sends a chosen message on
 * to other screens. RequestLoadMessage reads every row through DBHelper. Its listener maps each
 * row field by field, reverses the list and reports it, while a null or empty result and a
 * database error all go to handelError. RequestHandelMessage closes the calling activity and posts
 * the message as a sticky EventBus event. AttachPresenter must run before either request, since
 * all results go through presenter.
 */
package co.lorrelio.gerad.home.message;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.lorrelio.core.Database.DBHelper;
import co.lorrelio.core.Database.DBResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ModelMessage implements Contract.ModelMessage {
    Contract.PresenterMessage presenter;

    @Override
    public void AttachPresenter(Contract.PresenterMessage presenter) {
        this.presenter=presenter;
    }

    @Override
    public void RequestLoadMessage(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.init();
        dbHelper.loadAllMessage(new DBResponseListener() {
            @Override
            public void onResponse(Object response) {
                List<Message> messages = new ArrayList<Message>();
                if (response != null) {
                    // Each row is a map keyed by column name. Every key read below must be present
                    // and non-null, because toString on a missing value throws.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) response;
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Message message=new Message();
                            message.setTitle(list.get(i).get("title").toString());
                            message.setMessage(list.get(i).get("message").toString());
                            message.setType(list.get(i).get("type").toString());
                            message.setTarget(list.get(i).get("target").toString());
                            message.setParameter(list.get(i).get("parameter").toString());
                            message.setChannelId(list.get(i).get("channelId").toString());
                            messages.add(message);
                        }
                        // Rows read as [a, b, c] reach the presenter as [c, b, a].
                        Collections.reverse(messages);
                        presenter.ResponseLoadMessage(messages);
                    } else {
                        Log.i("LG", "not message load");
                        presenter.handelError("پیغامی برای شما موجود نمی‌باشد.");
                    }

                } else {
                    presenter.handelError("پیغامی برای شما موجود نمی‌باشد.");
                }
            }

            @Override
            public void onError(String error) {
                presenter.handelError(error);
            }
        });
    }

    @Override
    public void RequestHandelMessage(Context context, Message item) {
        ((Activity) context).finish();
        // The context must be an Activity for the cast above. Because the event is sticky,
        // EventBus keeps it and delivers it to a subscriber that registers after this activity has
        // finished.
        EventBus.getDefault().postSticky(item);
    }
}
