/*
 * Empty implementation of the home view contract. Calls with the slide list, the banner list or
 * hideLoading are accepted and ignored.
 */
package co.lorrelio.gerad.home;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.BannerAppModel;
import co.lorrelio.gerad.model.SlideShowViewModel;

import java.util.List;

public class ViewFragmentHome implements Contract.ViewFragmentHome {
    @Override
    public void responseGetByToken(List<SlideShowViewModel> slides) {

    }

    @Override
    public void ResponseBanner(List<BannerAppModel> bannerAppModelResponse) {

    }

    @Override
    public void hideLoading() {

    }
}
