/*
 * Implements every category view callback as an empty method, so results, clicks and loading
 * changes sent to it have no effect.
 */
package co.lorrelio.gerad.category;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.CategoryViewModel;

import java.util.List;

public class ViewCategory implements Contract.ViewFragmentCategory {
    @Override
    public void ResponseOnClickList(CategoryAppModel appModel) {

    }

    @Override
    public void ResponseLoadCategory(List<CategoryViewModel> list, List<CategoryAppModel> listApp) {

    }

    @Override
    public void displayLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
