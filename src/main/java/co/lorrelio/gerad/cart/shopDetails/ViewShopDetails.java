/*
 * Callbacks that PresenterShopDetails calls on its view: province and city lists, stock results
 * paired with the factor parameters that were checked, and the saved factor's tracking code.
 */
package co.lorrelio.gerad.cart.shopDetails;

import co.lorrelio.gerad.base.ViewBase;
import co.lorrelio.gerad.model.FactorParametersViewModel;
import co.lorrelio.gerad.model.PlaceAppModel;
import co.lorrelio.gerad.model.ProductMojodiAppModel;

import java.util.List;

interface ViewShopDetails extends ViewBase{
    void onProvincesResponse(List<PlaceAppModel> provinces);
    void onCitiesResponse(List<PlaceAppModel> cities);
    void onTotalMojodiResponse(List<ProductMojodiAppModel> totalMojodiResponse, FactorParametersViewModel fpv);
    void onSaveFactorResponse(int trackingCode);
}
