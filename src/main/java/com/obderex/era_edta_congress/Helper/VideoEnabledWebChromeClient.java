/*
 * Adds no overrides, so every callback behaves as in WebChromeClient; the empty constructor only
 * makes instances creatable.
 */
package com.obderex.era_edta_congress.Helper;

import android.webkit.WebChromeClient;

/**
 * A WebChromeClient to pair with VideoEnabledWebView. ActivityWebcast1 only declares a field of
 * this type, so it keeps all of WebChromeClient's default behaviour.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient
{
    public VideoEnabledWebChromeClient()
    {
    }
}
