package co.lorrelio.gerad.model;

/**
 * Holds one province as an id and a name.
 */
public class ProvinceAppModel {

    public int provinceId;
    public String provinceName;

}
