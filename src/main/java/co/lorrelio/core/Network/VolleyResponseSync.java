/*
 * Holds the outcome of one network call: a success flag, a typed payload and an error message.
 * Each setter returns the same instance, so calls chain, e.g. new VolleyResponseSync<>(false,
 * null).setErrorMessage(msg).
 */
package co.lorrelio.core.Network;

public class VolleyResponseSync<T>  {

    private boolean isSuccess = false;
    /**
     * No constructor takes this, so it stays null until setErrorMessage is called.
     */
    private String errorMessage;
    private T response;

    public VolleyResponseSync(boolean isSuccess,T response) {
        this.isSuccess = isSuccess;
        this.response = response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public VolleyResponseSync setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public VolleyResponseSync setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public T getResponse() {
        return response;
    }

    public VolleyResponseSync setResponse(T response) {
        this.response = response;
        return this;
    }
}
