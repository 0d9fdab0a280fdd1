package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Carries a list of product codes together with one language id.
 */
public class InputProcodesAppModel {

    public List<Integer> procodes;
    public int languageId;

}
