/*
 * Callbacks the favorites presenter uses to return lists, removal results and error visibility to
 * the screen, added on top of ViewBase.
 */
package co.lorrelio.gerad.account.favorites;

import co.lorrelio.gerad.base.ViewBase;
import co.lorrelio.gerad.model.ProductBoxAppModel;

import java.util.List;

/**
 * @category Account Favorites View
 */
/*package local*/interface ViewFavorites extends ViewBase {
    void onFavoritesResponse(List<ProductBoxAppModel> response);
    void onRemoveFavorite(int productId);
    void onRemoveAllFavorites();
    void hideErrorMessage();
}
