/*
 * Shows the stored messages in a one-column list, or the LayoutItem placeholder when there are
 * none. onCreate wires a PresenterMessage to this activity, binds the views and asks for the load.
 * The result comes back through ResponseLoadMessage, which builds a fresh adapter and picks which
 * of the two views is visible. Tapping a message whose target is anything but TARGET_MESSAGE goes
 * to the presenter's RequestHandelMessage, which ends this screen and passes the message on.
 */
package co.lorrelio.gerad.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.Message;

import java.util.List;

public class ActivityMessage extends Persian implements Contract.ViewMessage {

    PresenterMessage presenter;
    MyClass mClass = new MyClass();
    AdapterRecyclerMessage adapter;
    RecyclerView mRecyclerView;
    RelativeLayout LayoutItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        presenter=new PresenterMessage();
        presenter.AttachView(ActivityMessage.this);

        // Views are found before the load request because the response path sets the adapter on
        // mRecyclerView and toggles LayoutItem.
        LayoutItem=findViewById(R.id.LayoutItem);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        presenter.RequestLoadMessage(ActivityMessage.this);

    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void ResponseLoadMessage(List<Message> list) {
        setRecycler(list);
        handelview(list);
    }


    @Override
    public void ResponseHandelMessage(Message data) {

    }

    private void setRecycler(List<Message> list) {

        adapter = new AdapterRecyclerMessage(list, ActivityMessage.this, new AdapterRecyclerMessage.OnItemClickListener() {
            @Override
            public void onItemClick(Message item) {
                // Matches the adapter, which hides the go-to strip for TARGET_MESSAGE rows; taps
                // on such rows are ignored.
                if (item.getTarget().equals(item.TARGET_MESSAGE())){

                }else{
                    presenter.RequestHandelMessage(ActivityMessage.this,item);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void handelview(List<Message> list) {
        // Zero messages, for example after handelError sends an empty list, shows LayoutItem and
        // hides the list.
        if (list.size()<1){
            LayoutItem.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            LayoutItem.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
