/*
 * Public-field key and value pair of strings, with no behavior.
 */
package co.lorrelio.gerad.model;

public class UrlItems {

    public String Key;
    public String Value;
}
