/*
 * Loads the category entries and hands them to the attached presenter through
 * ResponseLoadCategory, picking one of two sources from TyamApp.isDynamicCategory. The dynamic
 * path fetches the menu over the network with the JWT token and reports back later from the Volley
 * callback. The static path builds a fixed list and reports back at once, before
 * RequestLoadCategory returns. AttachPresenter must run before any request, since both paths and
 * the error callback call the presenter field. Exactly one of the two lists passed back is
 * non-null: the app-model list on the dynamic path and the view-model list on the static path.
 */
package co.lorrelio.gerad.category;

import android.content.Context;

import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.CategoryViewModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelCategory implements Contract.ModelFragmentCategory {
    /**
     * Set only by AttachPresenter; it stays null until PresenterCategory.AttachView wires it.
     */
    Contract.PresenterFragmentCategory presenter;

    @Override
    public void AttachPresenter(Contract.PresenterFragmentCategory presenter) {
        this.presenter = presenter;
    }

    @Override
    public void RequestOnClickList(Context context, CategoryAppModel appModel) {
    }

    @Override
    public void RequestLoadCategory(Context context, CategoryAppModel appModel) {
        if (TyamApp.isDynamicCategory) {
            Map<String, Object> param = new HashMap();
            param.put("LanguageId", "1");
            // Sends LanguageId "1" as a request parameter along with the stored JWT token; the
            // reply is handled in onResponse, or in onError, which only forwards the message to
            // the presenter.
            new VolleyHelper().GetByToken(TyamApp.BaseUri + "v1.0/menu/getMenu", TyamApp.JWT_Token, param, context, new VolleyResponseListener() {
                @Override
                public void onResponse(Object response) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the nested generic type at runtime,
                    // so Gson can build Result<List<CategoryAppModel>> instead of raw maps.
                    Type listType = new TypeToken<Result<List<CategoryAppModel>>>() {
                    }.getType();
                    List<CategoryAppModel> list = ((Result<List<CategoryAppModel>>) gson.fromJson(response.toString(), listType)).getResult();
                    // keep only top-level categories
                    List<CategoryAppModel> listResult = new ArrayList();
                    for (CategoryAppModel item : list) {
                        // Zero and negative parent IDs both count as top level: items with
                        // parentID 0, 3 and -1 keep the first and the last.
                        if (item.parentID <= 0) {
                            listResult.add(item);
                        }
                    }
                    // The first argument is null because the dynamic path fills only the app-model
                    // list.
                    presenter.ResponseLoadCategory(null, listResult);
                }

                @Override
                public void onError(String message) {
                    presenter.handelError(message);
                }
            });
        } else {
            // Five hard-coded entries, each with an id, a title, a category caption, an image URL
            // and a target page URL, all built on BaseWebSiteUri.
            List<CategoryViewModel> list = new ArrayList<CategoryViewModel>();
            list.add(new CategoryViewModel(1, "محصول 1", "دسته: کت و شلوار",
                    TyamApp.BaseWebSiteUri + "/assets/files/category/ap-1.jpg",
                    TyamApp.BaseWebSiteUri + "/Search/suit"));
            list.add(new CategoryViewModel(2, "محصول 2", "دسته: کیف",
                    TyamApp.BaseWebSiteUri + "/assets/files/category//ap-2.jpg",
                    TyamApp.BaseWebSiteUri + "/Search/bag"));
            list.add(new CategoryViewModel(3, "محصول 3", "دسته: هدیه",
                    TyamApp.BaseWebSiteUri + "/assets/files/category//ap-3.jpg",
                    TyamApp.BaseWebSiteUri + "/Search/GiftPack"));
            list.add(new CategoryViewModel(4, "محصول 4", "دسته: گراد",
                    TyamApp.BaseWebSiteUri + "/assets/files/category//ap-4.jpg",
                    TyamApp.BaseWebSiteUri + "/findstore"));
            list.add(new CategoryViewModel(5, "محصول 5", "دسته: کاربران",
                    TyamApp.BaseWebSiteUri + "/assets/files/category//ap-5.jpg",
                    TyamApp.BaseWebSiteUri + "/club"));
            // The second argument is null because the static path fills only the view-model list.
            presenter.ResponseLoadCategory(list, null);
        }
    }
}
