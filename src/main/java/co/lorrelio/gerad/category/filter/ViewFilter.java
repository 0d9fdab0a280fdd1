/*
 * Marker view type for the filter screen, adding nothing to ViewBase.
 */
package co.lorrelio.gerad.category.filter;

import co.lorrelio.gerad.base.ViewBase;

interface ViewFilter extends ViewBase {
}
