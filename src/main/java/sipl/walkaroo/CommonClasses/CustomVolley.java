/*
 * Wraps each POST in a StringRequest whose success and error listeners forward straight to an
 * IRequestCallbacks, then adds it to the shared queue. getRequestQueue builds the queue lazily
 * under this object's lock, so concurrent first calls still make only one.
 */
package sipl.walkaroo.CommonClasses;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Sends the app's web API requests. Every request goes through one Volley queue, made from the
 * application context on first use, and the answer comes back on the main thread.
 */
public class CustomVolley {

    private static CustomVolley instance;
    private RequestQueue requestQueue;

    private CustomVolley() {
    }

    public static synchronized CustomVolley getInstance() {
        if (instance == null) {
            instance = new CustomVolley();
        }
        return instance;
    }

    private synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context outlives any screen, so the queue does not keep the first
            // caller's activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts params to url as an HTML form. The tag marks the request in the queue.
     */
    public void postVolley(Context context, String url, final Map<String, String> params, String tag, final IRequestCallbacks callbacks) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // callbacks is called without a null check, so callers must always pass one.
                callbacks.onStringResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callbacks.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body; the map is read when the request is
                // sent, so changes made to it before then go out too.
                return params;
            }
        };
        request.setTag(tag);
        getRequestQueue(context).add(request);
    }

    /**
     * The answer of postVolley: the response body, or the error Volley reports.
     */
    public interface IRequestCallbacks {
        void onStringResponse(String response);

        void onErrorResponse(VolleyError error);
    }
}
