/*
 * getXmlFromUrl and getDomElement work as a pair. The first turns a URL into text, following
 * redirects by hand, and the second turns that text into a DOM tree. Each failure is logged under
 * one tag and becomes an empty result instead of an exception. The instance holds no state, so one
 * object can serve several calls.
 */
package com.obderex.era_edta_congress.Helper;

import android.util.Log;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Fetches an XML feed over HTTP and parses it into a DOM Document. Neither step throws: a failed
 * fetch gives an empty string, and an empty or malformed text gives an empty Document, so a
 * caller that looks up elements simply finds none.
 */
public class XMLParser
{
    private static final String TAG = "EDTA";
    /**
     * Applied to the connect and to each read separately, so a slow body can take longer than 15 s
     * in total.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final int MAX_REDIRECTS = 5;

    /**
     * Returns the body of the URL read as UTF-8, or "" when the request fails or the server does
     * not answer 2xx. Redirects are followed, also between http and https, up to MAX_REDIRECTS.
     */
    public String getXmlFromUrl(String url)
    {
        HttpURLConnection connection = null;
        try
        {
            URL current = new URL(url);
            // Runs at most MAX_REDIRECTS + 1 = 6 requests: the original one plus five redirects.
            for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++)
            {
                connection = (HttpURLConnection) current.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // HttpURLConnection does not follow a redirect that switches protocol, so
                // redirects are handled by this loop instead.
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null)
                {
                    // Resolving against current lets a relative Location such as "/feed.xml" work.
                    current = new URL(current, location);
                    connection.disconnect();
                    // Nulled so the finally block does not act on a connection that is already
                    // closed.
                    connection = null;
                    continue;
                }
                // Codes outside 2xx, including a 3xx without a Location header, end here.
                if (code < 200 || code >= 300)
                {
                    Log.e(TAG, "XMLParser: HTTP " + code + " for " + current);
                    return "";
                }
                // The finally block disconnects after the body has been read.
                return readAll(connection);
            }
            // Reached only when every request was a redirect; execution falls through to return
            // "".
            Log.e(TAG, "XMLParser: too many redirects for " + url);
        }
        catch (IOException | RuntimeException e)
        {
            // RuntimeException covers e.g. NetworkOnMainThreadException.
            Log.e(TAG, "XMLParser: could not fetch " + url + ": " + e);
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        return "";
    }

    private static String readAll(HttpURLConnection connection) throws IOException
    {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
        {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1)
            {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }

    /**
     * Parses the text into a Document. Null, empty or malformed text gives an empty Document
     * (no root element). Returns null only if no XML parser can be created at all.
     */
    public Document getDomElement(String xml)
    {
        DocumentBuilder builder;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Coalescing merges CDATA sections into the surrounding text nodes, so an element's
            // text arrives as one node.
            factory.setCoalescing(true);
            builder = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            Log.e(TAG, "XMLParser: no parser: " + e);
            return null;
        }
        // Blank text has no root element and would fail to parse, so an empty Document is built
        // directly.
        if (xml == null || xml.trim().length() == 0)
        {
            return builder.newDocument();
        }
        try
        {
            return builder.parse(new InputSource(new StringReader(xml)));
        }
        catch (SAXException | IOException e)
        {
            Log.e(TAG, "XMLParser: could not parse: " + e);
            return builder.newDocument();
        }
    }
}
