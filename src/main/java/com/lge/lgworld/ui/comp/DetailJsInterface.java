/*
 * Exposes a JavaScript bridge named by getInterfaceName() that forwards pick-up location text and
 * an id to the host on its UI thread. The host is held weakly, and a call is dropped once the host
 * or its activity is gone.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class DetailJsInterface {

    public interface ActivityProvider {
        @JavascriptInterface
        void setPickUpLocation(String pickUpLocationText, String cid);

        Activity getActivity();
    }

    private WeakReference<ActivityProvider> activityRef;

    public DetailJsInterface(ActivityProvider host) {
        this.activityRef = new WeakReference<ActivityProvider>(host);
    }


    public String getInterfaceName () {
        return "detail";
    }

    @JavascriptInterface
    public void setPickUpLocation(final String pickUpLocationText, final String cid) {
        // JavaScript bridge calls arrive off the UI thread, so the host is resolved here and the
        // work is posted to the UI thread.
        final ActivityProvider host = activityRef.get();
        if (host == null || host.getActivity() == null)
            return;

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.setPickUpLocation(pickUpLocationText, cid);
            }
        });
    }

}
