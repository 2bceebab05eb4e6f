// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache is not served): no local
// proxy runs, so a video's URL is handed back as it is and the player streams it from its source.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {}

    public String getProxyUrl(String url) { return url; }

    public void shutdown() {}
}
