/*
 * Builds the cart presenter on PresenterBase, keeping the context and the view and giving the base
 * class the tag "PresenterCart"; it adds no behaviour of its own.
 */
package co.lorrelio.gerad.cart;

import android.content.Context;

import co.lorrelio.gerad.base.PresenterBase;

public class PresenterCart extends PresenterBase {

    private ViewCart view;
    private Context context;
    private String TAG = "PresenterCart";

    public PresenterCart(Context _context, ViewCart _view) {

        super(_context, _view);
        this.context = _context;
        this.view = _view;
        super.setTag(TAG);
    }
}
