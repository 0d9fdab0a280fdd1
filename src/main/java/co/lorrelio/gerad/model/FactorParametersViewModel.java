/*
 * Groups a factor header fc with its ref rows: lists fc1 and fc2 and a single fc3.
 */
package co.lorrelio.gerad.model;

import java.util.List;

public class FactorParametersViewModel {

    public List<Factor_Ref2ViewModel> fc2;
    public List<Factor_Ref1ViewModel> fc1;
    public Factor_Ref3ViewModel fc3;
    public FactorViewModel fc;

}
