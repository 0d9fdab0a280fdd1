/*
 * Keeps a screen's context and view so that back navigation can cancel its Volley requests.
 * Requests tagged with the object given to setTag are cancelled through VolleyHelper.cancelAll,
 * and nothing is cancelled while the tag is null.
 */
package co.lorrelio.gerad.base;

import android.content.Context;

import co.lorrelio.core.Network.VolleyHelper;

public class PresenterBase implements IPresenterBase {
  public VolleyHelper volleyHelper;
  private ViewBase view;
  private Context context;
  private Object tag;

  public PresenterBase(Context context, ViewBase view) {
    this.context = context;
    this.view = view;
    volleyHelper = new VolleyHelper();
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public Object getTag() {
    return tag;
  }

  @Override
  public void cancelNetworkOperations() {
    if (tag != null) {
      volleyHelper.cancelAll(context, tag);
    }
  }
}
