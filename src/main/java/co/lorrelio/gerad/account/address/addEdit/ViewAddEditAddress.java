/*
 * Callbacks from the presenter to the fragment that deliver the province and city lists, added to
 * the shared view callbacks.
 */
package co.lorrelio.gerad.account.address.addEdit;

import co.lorrelio.gerad.base.ViewBase;
import co.lorrelio.gerad.model.PlaceAppModel;

import java.util.List;

public interface ViewAddEditAddress extends ViewBase{
    void onProvincesResponse(List<PlaceAppModel> provinces);
    void onCitiesResponse(List<PlaceAppModel> cities);
}
