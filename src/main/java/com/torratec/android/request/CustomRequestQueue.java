/*
 * A Volley RequestQueue that caches responses on disk under "volley" in the app cache folder and
 * sends requests through HurlStack. The factory does not start it.
 */
package com.torratec.android.request;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class CustomRequestQueue extends RequestQueue {

    public CustomRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }

    public static CustomRequestQueue createCustomRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        return new CustomRequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
    }
}
