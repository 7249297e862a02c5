/*
 * Groups the static state and helpers that the screens share. The two base addresses are read from
 * system properties once, when the class loads, with built-in defaults. The progress dialog is a
 * single static instance: showProgressDialog replaces any open one, and dismissProgressDialog
 * closes it on the main thread, so the pair can be driven from a background task. The other
 * methods build a dialog or set up a web view in place and keep no state.
 */
package com.obderex.era_edta_congress.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Activity.ActivityAboutApp;
import com.obderex.era_edta_congress.Activity.ActivityEraEdtaMembership;
import com.obderex.era_edta_congress.Activity.ActivityExhibitionHallMap;
import com.obderex.era_edta_congress.Activity.ActivityHostCity;
import com.obderex.era_edta_congress.Activity.ActivityRAINavigation;
import com.obderex.era_edta_congress.Activity.ActivitySponsoredServices;
import com.obderex.era_edta_congress.Activity.ActivityWeather;
import com.obderex.era_edta_congress.R;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers shared by the screens: the backend addresses, the connectivity check and the
 * common dialogs.
 */
public class Utilities
{
    /** Backend REST base, ends in "/"; the system property congress.address points it elsewhere. */
    public static String address = System.getProperty("congress.address", "http://congress-media.example/admin/crAPIEmaterials/");
    /** Base that a material's stored file address is appended to. */
    public static String addressEmat = System.getProperty("congress.addressEmat", "http://congress-media.example/");
    public static boolean debug = true;

    /**
     * The one progress dialog that showProgressDialog last opened, or null; each show replaces it.
     */
    private static ProgressDialog progressDialog;

    /** True when the backend at {@link #address} answers. */
    public static boolean isInternetAvailable()
    {
        // A one-element array lets the worker thread hand its result back, since the anonymous
        // Runnable may only capture final locals.
        final boolean[] answered = new boolean[1];
        Thread check = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    // Any HTTP status counts as an answer; only an exception, such as a timeout or
                    // a refused connection, means the backend is unreachable.
                    connection.getResponseCode();
                    connection.disconnect();
                    answered[0] = true;
                }
                catch (Exception e)
                {
                    answered[0] = false;
                }
            }
        });
        check.start();
        try
        {
            // Blocks the caller for up to 5 s; if the check is still running then, answered[0] is
            // still false and false is returned.
            check.join(5000);
        }
        catch (InterruptedException e)
        {
            return false;
        }
        return answered[0];
    }

    public static void showProgressDialog(Context context)
    {
        // Closes a previous dialog first, so at most one is tracked.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // Back presses and outside taps do not close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Closes the open progress dialog, if any; safe to call from any thread. */
    public static void dismissProgressDialog()
    {
        final ProgressDialog dialog = progressDialog;
        // The field is cleared at once, on the calling thread, so a showProgressDialog that
        // follows is not undone by this dismissal.
        progressDialog = null;
        if (dialog == null)
        {
            return;
        }
        // Dialogs must be handled on the main thread, so the dismiss is posted there instead of
        // run in place.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog may have stopped showing by the time the posted task runs, so dismiss
                // is called only while it still shows.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });
    }

    /** One-button notice. */
    public static void Message(Context context, String message)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.alert_message);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
        Button close = (Button) dialog.findViewById(R.id.btnCloseThisMessage);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Message with one or two buttons; either button closes it. */
    public static void showMessage(Context context, String message, boolean twoButtons, String button1Txt, String button2Txt)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.popup_message);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
        Button btn1 = (Button) dialog.findViewById(R.id.btnMessage1);
        Button btn2 = (Button) dialog.findViewById(R.id.btnMessage2);
        btn1.setText(button1Txt);
        btn2.setText(button2Txt);
        // With one button, the second button and the divider line are removed, so button2Txt is
        // set but never seen.
        if (!twoButtons)
        {
            ((LinearLayout) dialog.findViewById(R.id.lytVerticalGrayLine)).setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        }
        View.OnClickListener close = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        };
        btn1.setOnClickListener(close);
        btn2.setOnClickListener(close);
        dialog.show();
    }

    /** Loads the address into the web view, keeping the navigation inside it. */
    public static void startWebView(Activity activity, String url, WebView webView)
    {
        // A plain WebViewClient makes link clicks load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    public static int getStatusBarHeight(Context context)
    {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and 0 pixels is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** The home screen's "congress" and "more_info" menus. */
    public static void showContextMenu(final Activity activity, String menu)
    {
        final Dialog dialog = new Dialog(activity, R.style.dialog_style);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any menu value other than "congress" gets the more_info layout.
        boolean congress = menu.equals("congress");
        dialog.setContentView(congress ? R.layout.popup_context_congress : R.layout.popup_context_more_info);
        // buttons[i] opens screens[i], so the two arrays must keep the same length and matching
        // order.
        int[] buttons = congress
                ? new int[] {R.id.btnExhibitionPlan2D, R.id.btnRAINavigationMap, R.id.btnHostCity, R.id.btnWeather}
                : new int[] {R.id.btnEraEdtaMembership, R.id.btnShireSponsoredDS, R.id.btnAboutApp};
        final Class<?>[] screens = congress
                ? new Class<?>[] {ActivityExhibitionHallMap.class, ActivityRAINavigation.class, ActivityHostCity.class, ActivityWeather.class}
                : new Class<?>[] {ActivityEraEdtaMembership.class, ActivitySponsoredServices.class, ActivityAboutApp.class};
        for (int i = 0; i < buttons.length; i++)
        {
            // Copied to a final local so each listener keeps its own screen.
            final Class<?> screen = screens[i];
            dialog.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, screen));
                }
            });
        }
        dialog.findViewById(R.id.btnCancelTheCongress).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // Anchors the window to the bottom-left corner of the screen.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Full width and as tall as the screen below the status bar, as the home Menu-key menu.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // E.g. a 1080x1920 display with a 63-pixel status bar gives a 1080x1857 window.
        dialog.getWindow().setLayout(width, height - getStatusBarHeight(activity));
        dialog.show();
    }
}
