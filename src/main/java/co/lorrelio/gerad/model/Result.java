package co.lorrelio.gerad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a reply of any type T with a success flag and a list of error strings.
 */
public class Result <T> {
    /**
     * A Boolean, not a boolean, so it is null until set, and unboxing it in a condition then
     * throws NullPointerException.
     */
    private Boolean is_success;

    /**
     * Starts as an empty list, but the setter can replace it with null.
     */
    private List<String> items_errors = new ArrayList<>();

    private T result;

    public Result() {

    }

    public Boolean getIs_success() {
        return is_success;
    }

    public void setIs_success(Boolean is_success) {
        this.is_success = is_success;
    }

    public List<String> getItems_errors() {
        return items_errors;
    }

    public void setItems_errors(List<String> items_errors) {
        this.items_errors = items_errors;
    }

    public T getResult() {
        return result;
    }
    public void setResult(T result) {
        this.result = result;
    }

}
