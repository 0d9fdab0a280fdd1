/*
 * Callbacks the product-details presenter uses to deliver the size guide, the inventory and
 * favorite changes to the screen.
 */
package co.lorrelio.gerad.category.productDetails;

import co.lorrelio.gerad.base.ViewBase;

interface ViewProductDetails extends ViewBase {

    void onSizeGuideResponse(String sizeGuide);

    void onCheckInventory(int inventory);

    void onFavoriteChanged();
}
