package net.cymedex.toffd.denkmaltag;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Fetches JSON objects through RequestManager's queue; Volley calls the listeners on the main
 * thread.
 */
public final class JSONManager {

    private static final JSONManager instance = new JSONManager();

    public static JSONManager getInstance() {
        return instance;
    }

    public void getJSON(String url, Response.Listener<JSONObject> listener, Response.ErrorListener error_listener) {
        RequestManager.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, listener, error_listener));
    }
}
