/*
 * Fetches the home slide show and the banner list over Volley and hands parsed lists or error
 * messages to the attached presenter. Both requests send the same language and site headers with a
 * JWT. Each parses the reply with Gson as a Result wrapper and forwards only its inner list.
 * AttachPresenter must run first, since every callback goes through the presenter field.
 */
package co.lorrelio.gerad.home;

import android.content.Context;

import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.BannerAppModel;
import co.lorrelio.gerad.model.Result;
import co.lorrelio.gerad.model.SlideShowViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelFragmentHome implements Contract.ModelFragmentHome {
    Contract.PresenterFragmentHome presenter;

    @Override
    public void AttachPresenter(Contract.PresenterFragmentHome presenter) {
        this.presenter = presenter;
    }

    /**
     * Uses the token passed in, whereas RequestBanner always reads TyamApp.JWT_Token.
     */
    @Override
    public void requestGetByToken(Context context, JwtToken jwtToken) {

        VolleyHelper volleyHelper = new VolleyHelper();
        Map<String, String> header = new HashMap<>();
        // Both header values are read from TyamApp each time a request is built.
        header.put("LanguageId", TyamApp.LANGUAGE_ID);
        header.put("SelectedSiteId", TyamApp.SELECTED_SITE_ID);

        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/slideshow/getSlideShow", jwtToken, header, context, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Error text goes to the presenter, which toasts it and hides the view's progress
                // view.
                presenter.handelError(message);
            }

            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic list type at runtime. Without
                // it, Gson would build map entries instead of SlideShowViewModel objects.
                final Type type = new TypeToken<Result<List<SlideShowViewModel>>>() {
                }.getType();

                final Result<List<SlideShowViewModel>> parsed = gson.fromJson(response.toString(), type);
                List<SlideShowViewModel> result = parsed.getResult();
                // Whatever getResult returns is forwarded unchanged, so the view sees exactly the
                // server's inner list.
                presenter.responseGetByToken(result);
            }
        });

    }

    @Override
    public void RequestBanner(Context context) {
        VolleyHelper volleyHelper = new VolleyHelper();
        Map<String, String> header = new HashMap<>();
        header.put("LanguageId", TyamApp.LANGUAGE_ID);
        header.put("SelectedSiteId", TyamApp.SELECTED_SITE_ID);

        // Same headers and parsing as the slide request, but for the banner endpoint. The token
        // comes from TyamApp rather than a parameter.
        volleyHelper.GetByToken(TyamApp.BaseUri + "v1.0/otherbanner/getOtherBanner", TyamApp.JWT_Token, header, context, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                presenter.handelError(message);
            }

            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();
                final Type type = new TypeToken<Result<List<BannerAppModel>>>() {
                }.getType();

                final Result<List<BannerAppModel>> parsed = gson.fromJson(response.toString(), type);
                List<BannerAppModel> result = parsed.getResult();
                presenter.ResponseBanner(result);

            }
        });

    }


}
