/*
 * Base screen that inflates a layout chosen by the subclass and installs R.id.toolbar as the
 * action bar with an up arrow. Up navigation goes through onBackPressed, which asks the presenter
 * to cancel its network operations before the screen closes.
 */
package co.lorrelio.gerad.base;

import android.os.Bundle;


import co.lorrelio.core.MyClass;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.R;

public class ActivityBase extends Persian implements ViewBase {
  private IPresenterBase presenter;
  private int activityLayout;
  private MyClass mClass;

  public void setActivityLayout(int activityLayout) {
    this.activityLayout = activityLayout;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      // Subclasses must call setActivityLayout before super.onCreate, because activityLayout is
      // still 0 otherwise.
      setContentView(activityLayout);

    //Toolbar
      setSupportActionBar(findViewById(R.id.toolbar));
      try {
          // getSupportActionBar can return null. The caught exception then only leaves the screen
          // without an up arrow.
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          getSupportActionBar().setDisplayShowHomeEnabled(true);
      }catch (Exception ex){
          ex.printStackTrace();
      }
    mClass=new MyClass();
  }

  public void setPresenter(IPresenterBase presenter) {
    this.presenter = presenter;
  }

  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onBackPressed() {
      // setPresenter must have been called before this point, otherwise presenter is null here.
      presenter.cancelNetworkOperations();
      super.onBackPressed();
  }

  @Override
  public void onSucceedResponse(Object entity) {

  }

  @Override
  public void displayErrorMessage(String msg) {
      mClass.toast(this,msg);
  }

  @Override
  public void displayProgressDialog() {

  }

  @Override
  public void hideProgressDialog() {

  }

  @Override
  public void displayLoginSection() {

  }
}
