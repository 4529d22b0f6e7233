/*
 * Volley request that sends a string body with a JSON content type by default and, when login is
 * required, the stored email and password headers. The response body is gunzipped, or taken as it
 * is when not gzip, and the resulting String is delivered to the listener cast as T; failures
 * reach the listener through ResponseHelper's error listener. Cache metadata comes from the
 * response headers, or from CustomCacheHelper after forceCache.
 */
package com.torratec.android.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public class BackendRequest<T> extends Request {
    
    private HeaderHelper mHeaderHelper;
    private String mBody;
    private String mBodyContentType;
    private Context mContext;
    private OnRequestDataListener<T> listener;
    private Map<String, String> mHeaders;
    private boolean mShouldCacheHeaderResponse = false;

    private static final String LOG = "BACKEND_REQUEST_ERROR";
    private static final int DEFAULT_MAX_RETRIES = 0; // Try one time, if it fails
    private static final int REQUEST_TIME_OUT = 20000; // 20 sec. Until timeOUt;
    private static final float DEFAULT_BACKOFF_MULT = 1f;

    public BackendRequest(Context context, CustomRequestMethod method, String url,
                          OnRequestDataListener<T> listener, boolean requiere_login) {
        super(method.getValue(), url, ResponseHelper.createErrorListener(listener));
        this.listener = listener;
        mHeaders = new HashMap<>();
        mContext = context;
        mHeaderHelper = HeaderHelper.newInstance(mContext);
        if (requiere_login) {
            mHeaderHelper.putUsuario(mHeaders);
            mHeaderHelper.putPassword(mHeaders);
        }
        mHeaderHelper.putContentType(mHeaders);
        // Taken from the header map, so getBodyContentType reports application/json unless
        // setHeaders replaces it.
        mBodyContentType = mHeaders.get(HeaderHelper.CONTENT_TYPE);
        this.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Decoding failures become a VolleyError with no message.
        Response r = null;
        try {
            if (mShouldCacheHeaderResponse) {
                r = Response.success(translateResponse(response), CustomCacheHelper.parseIgnoreCacheHeaders(response));
            } else {
                r = Response.success(translateResponse(response), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (JSONException | IOException e) {
            r = Response.error(new VolleyError());
        }
        return r;
    }

    @Override
    protected void deliverResponse(Object response) {
        // The delivered object is always the String from decompressResponseFromGzip, so listeners
        // must use T of String, as WSConnectionImpl does.
        listener.onResponse((T)response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // No body gives null; text is encoded with the platform default charset.
        return mBody == null ? null : mBody.getBytes();
    }

    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return  mHeaders;
    }

    /**
     * Merges into the existing headers, with later values winning. A Content-Type entry also
     * becomes the body content type and is removed from the caller's map but stays in mHeaders:
     * passing Content-Type text/plain and x=1 leaves the caller's map with only x.
     */
    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (String s : headers.keySet()) {
                mHeaders.put(s, headers.get(s));
            }
            if (headers.containsKey(HeaderHelper.CONTENT_TYPE)) {
                mBodyContentType = headers.get(HeaderHelper.CONTENT_TYPE);
                headers.remove(HeaderHelper.CONTENT_TYPE);
            }
        }
    }

    @Override
    public String getBodyContentType() {
        return mBodyContentType != null ? mBodyContentType : super.getBodyContentType();
    }

    private T translateResponse(NetworkResponse response) throws JSONException, IOException {
        return (T) decompressResponseFromGzip(response.data);
    }

    /**
     * Only takes effect if called before the queue parses the response.
     */
    public void forceCache() {
        mShouldCacheHeaderResponse = true;
    }

    /**
     * Decompresses a response from Gzip
     */
    private static String decompressResponseFromGzip(byte[] compressed) {
        // Lines are joined without separators, so a body of the two lines a and b becomes ab. Null
        // or empty input gives an empty string; input without a gzip header throws in the stream
        // constructor and comes back decoded as plain text.
        String uncompressed = "";
        if(compressed != null && compressed.length != 0) {
            try {
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed));

                InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    uncompressed += line;
                }

                inputStreamReader.close();
                bufferedReader.close();
                gzipInputStream.close();
            } catch (IOException e) {
                uncompressed = new String(compressed);
            }
        }
        return uncompressed;
    }
}
