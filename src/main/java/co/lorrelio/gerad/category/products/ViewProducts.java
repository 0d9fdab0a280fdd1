package co.lorrelio.gerad.category.products;

import co.lorrelio.gerad.base.ViewBase;

import java.util.Map;

/**
 * Adds sort-label delivery and list clearing to the base view callbacks.
 */
interface ViewProducts extends ViewBase{
    void onSortTypesReady(Map<String, String> types);

    void resetAllProducts();
}
