/*
 * Implements Contract.ViewProfile with no members of its own.
 */
package co.lorrelio.gerad.account.profile;

import co.lorrelio.gerad.Contract;

public class ViewProfile implements Contract.ViewProfile {
}
