/*
 * Both constructors pass straight to WebView and no method is overridden, so instances behave
 * exactly as a plain WebView.
 */
package com.obderex.era_edta_congress.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView meant for pages that play video. ActivityWebcast1 only declares a field of this type,
 * so it adds nothing to WebView beyond the constructors used from code and from XML layouts.
 */
public class VideoEnabledWebView extends WebView
{
    public VideoEnabledWebView(Context context)
    {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument form when the view is declared in XML.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
