package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Holds product query parameters: ajax flag, codes, language, category URL, URL items and selected
 * site id.
 */
public class ProductParametersViewModel {

    public boolean isFromAjax;
    public String stdCode;
    public String userCode;
    public int languageId;
    public String categoryUrl;
    public List<UrlItems> urlItems;
    public int selectedSiteId;

}
