/*
 * Models one notification with a title, body, type, target, parameter and channel id, and can
 * store itself as a row through DBHelper. Every field starts as an empty string, so an instance
 * from the no-arg constructor saves six empty columns. The TARGET_ accessors return fixed target
 * names for comparison with getTarget. Save outcomes are only logged, never returned.
 */
package co.lorrelio.gerad.model;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import co.lorrelio.core.Database.DBHelper;
import co.lorrelio.core.Database.DBResponseListener;

public class Message {
    private String title = "";
    private String message = "";
    private String type = "";
    private String target = "";
    private String parameter = "";
    private String channelId  = "";

    /**
     * These names are instance fields, not static constants, so reading one needs a Message
     * instance; each accessor below returns its field unchanged.
     */
    private String TARGET_HOME = "home";
    private String TARGET_CATEGORY = "category";
    private String TARGET_CART = "cart";
    private String TARGET_CLUB = "club";
    private String TARGET_MORE = "more";
    private String TARGET_WEB = "web";
    private String TARGET_MESSAGE = "message";



    public Message ( ) {

    }

    /**
     * Arguments are stored as given, so a null here replaces the empty-string default and later
     * goes into its column as null.
     */
    public Message(String title, String message, String type, String target, String parameter, String channelId) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.target = target;
        this.parameter = parameter;
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    /**
     * Builds and initializes a new DBHelper on every call, then saves the values from
     * getContentValues under the name from getName.
     */
    public void save(Context context){
        DBHelper dbHelper=new DBHelper(context);
        dbHelper.init();
        // The listener only writes a log line under the tag LG, so the caller of save gets no
        // signal of success or failure.
        dbHelper.save(getName(), getContentValues(), new DBResponseListener() {
            @Override
            public void onResponse(Object response) {
                Log.i("LG","save recive message");
            }

            @Override
            public void onError(String error) {
                Log.i("LG","Error: fcm recive message not save");
            }
        });
    }
    public String getName(){
        return "message";
    }
    /**
     * Builds a fresh ContentValues on each call, with six keys that match the six field names one
     * to one.
     */
    public ContentValues getContentValues(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("title",title);
        contentValues.put("message",message);
        contentValues.put("type",type);
        contentValues.put("target",target);
        contentValues.put("parameter",parameter);
        contentValues.put("channelId",channelId);

        return contentValues;
    }

    public String TARGET_HOME() {
        return TARGET_HOME;
    }

    public String TARGET_CATEGORY() {
        return TARGET_CATEGORY;
    }

    public String TARGET_CART() {
        return TARGET_CART;
    }

    public String TARGET_CLUB() {
        return TARGET_CLUB;
    }

    public String TARGET_MORE() {
        return TARGET_MORE;
    }

    public String TARGET_WEB() {
        return TARGET_WEB;
    }

    public String TARGET_MESSAGE() {
        return TARGET_MESSAGE;
    }
}
