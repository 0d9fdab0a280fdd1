/*
 * Every request goes through send, which turns off Volley's response cache and adds the request to
 * one shared queue. TokenRequest routes the body text to the listener's onResponse and failures to
 * its onError, and adds the bearer header. The POST variants subclass it inline to supply a JSON
 * body or form parameters. The grant helpers post form parameters without a token to baseUri plus
 * "token".
 */
package co.lorrelio.core.Network;

import android.content.Context;

import co.lorrelio.core.Framework;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests to its server with Volley. Calls that carry a token send it as a
 * bearer token. The listener gets the response body as text, or on failure the server's error
 * body (the token endpoint's {error, error_description}), else Volley's message.
 */
public class VolleyHelper {

    /**
     * Shared by every instance; it is created on first use and kept for the life of the process.
     */
    private static RequestQueue queue;

    private static RequestQueue getQueue(Context context) {
        // Built on the application context so the queue does not hold on to the calling screen.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /**
     * GET with the parameters in the query string.
     */
    public void GetByToken(String url, JwtToken token, Map params, Context context, VolleyResponseListener listener) {
        // Example: "a?x=1" gets "&" plus the encoded pairs, while "a" gets "?". Null or empty
        // params leave the url unchanged.
        if (params != null && !params.isEmpty())
            url += (url.contains("?") ? "&" : "?") + Framework.encodeParameters(params);
        send(context, new TokenRequest(Request.Method.GET, url, token, listener));
    }

    public void PostJsonByToken(String url, JwtToken token, String jsonBody, Context context, VolleyResponseListener listener) {
        // The inline subclass keeps TokenRequest's header and callbacks and only adds the JSON
        // body; a null body sends none.
        send(context, new TokenRequest(Request.Method.POST, url, token, listener) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    public void PostParamsByToken(String url, JwtToken token, Map<String, String> params, Context context, VolleyResponseListener listener) {
        // Volley form-encodes the map returned by getParams as the POST body.
        send(context, new TokenRequest(Request.Method.POST, url, token, listener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /**
     * Password grant; empty credentials ask for a guest token.
     */
    public void GetUserToken(String baseUri, String username, String password, Context context, VolleyResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        PostParamsByToken(baseUri + "token", null, params, context, listener);
    }

    public void RefreshToken(String baseUri, JwtToken token, Context context, VolleyResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        // A missing token or refresh token sends an empty refresh_token rather than null.
        params.put("refresh_token", token == null || token.refresh_token == null ? "" : token.refresh_token);
        PostParamsByToken(baseUri + "token", null, params, context, listener);
    }

    public void cancelAll(Context context, Object tag) {
        getQueue(context).cancelAll(tag);
    }

    private void send(Context context, Request<?> request) {
        // With caching off, each call goes to the server instead of being answered from a stored
        // response.
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    private static class TokenRequest extends StringRequest {
        private final JwtToken token;

        TokenRequest(int method, String url, JwtToken token, VolleyResponseListener listener) {
            super(method, url, listener::onResponse, error -> listener.onError(errorMessage(error)));
            this.token = token;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            // Without an access token no Authorization header is added, as for the token grants.
            if (token != null && token.access_token != null)
                headers.put("Authorization", "Bearer " + token.access_token);
            return headers;
        }
    }

    private static String errorMessage(VolleyError error) {
        // A non-empty error body is returned as UTF-8 text. Otherwise the error's string form is
        // returned, so the listener never receives null.
        if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.data.length > 0)
            return new String(error.networkResponse.data, StandardCharsets.UTF_8);
        return String.valueOf(error);
    }
}
