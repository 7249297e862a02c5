/*
 * Lists news items from an RSS feed and opens a tapped item in a web view. When Utilities reports
 * a connection, onCreate starts a worker thread that fetches the feed with XMLParser, turns each
 * item element into a map of title, link and publication date, and hands a SimpleAdapter back to
 * the UI thread for the list; otherwise a no-network message is shown. onNewsClick reads the title
 * and link back out of the tapped row's text views and passes them to ActivityNewsWebView.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Helper.XMLParser;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityNews extends Activity {
	RelativeLayout btnHome;
	LinearLayout lytBack;
	TextView txtNoNet;

	/**
	 * Each element with this tag becomes one row of the list.
	 */
	static final String KEY_ITEM = "item"; // parent node
	static final String KEY_ITEM_TITLE = "title";
	static final String KEY_ITEM_LINK = "link";
	static final String KEY_ITEM_PUBDATE = "pubDate";

	// RSS Feed URL
	final String RSS_URL = System.getProperty("congress.news", "http://feeds.feedburner.com/EraedtaCongress2014?format=xml");

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		btnHome = (RelativeLayout) findViewById(R.id.btnHome);
		lytBack = (LinearLayout) findViewById(R.id.lytBackToHome);
		txtNoNet = (TextView) findViewById(R.id.txtNoNet);

		// As with the home button, returning true on ACTION_DOWN is what lets this listener
		// receive the later ACTION_UP that starts the home screen.
		lytBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					lytBack.setBackgroundColor(Color.WHITE);
					Intent home = new Intent(getApplicationContext(),
							ActivityHome.class);
					startActivity(home);
					return true;
				}
				return false;
			}

		});

		btnHome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(),
							ActivityHome.class);
					btnHome.setBackgroundColor(Color.WHITE);
					startActivity(home);
					return true;
				}
				return false;
			}

		});

		// The message view is hidden and the feed is loaded only when the check passes; otherwise
		// the list is never given an adapter.
		if (Utilities.isInternetAvailable()) {
			txtNoNet.setVisibility(View.GONE);
			// The feed is fetched and read on a worker thread, as the network may not be used on
			// the UI thread. The list gets its adapter back on the UI thread.
			new Thread() {
				@Override
				public void run() {
			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(RSS_URL); // getting XML from URL
			Document doc = parser.getDomElement(xml); // getting DOM element

			// getElementsByTagName searches the whole document, so every item element at any depth
			// is returned in document order.
			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// looping through all item nodes <item>
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Node node = nl.item(i);

				// Only the direct children of each item are scanned; a child that is missing
				// leaves its key absent from the map, and a repeated child overwrites the earlier
				// value, so the last one wins.
				NodeList children = node.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					if (children.item(j).getNodeName().equals(KEY_ITEM_TITLE)) {
						map.put(KEY_ITEM_TITLE, children.item(j)
								.getTextContent());
					}
					if (children.item(j).getNodeName().equals(KEY_ITEM_LINK)) {
						map.put(KEY_ITEM_LINK, children.item(j)
								.getTextContent());
					}
					if (children.item(j).getNodeName().equals(KEY_ITEM_PUBDATE)) {
						map.put(KEY_ITEM_PUBDATE, children.item(j)
								.getTextContent());
					}
				}
				// adding HashMap to ArrayList
				menuItems.add(map);
			}

			// Only the title and link are bound, to txtNews and txtNewsURL; the publication date
			// is stored in each map but not shown.
			ListAdapter adapter = new SimpleAdapter(ActivityNews.this, menuItems,
					R.layout.list_item_news, new String[] { KEY_ITEM_TITLE,
							KEY_ITEM_LINK }, new int[] { R.id.txtNews,
							R.id.txtNewsURL });

			ListView lv = (ListView) findViewById(R.id.lstNews);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			// updating listview
			lv.setAdapter(adapter);
				}
			});
				}
			}.start();
		} else {
			txtNoNet.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The link comes from the text shown in the row, so whatever txtNewsURL displays is the
	 * address handed to the web view.
	 */
	public void onNewsClick(View view) {
		String title = ((TextView) view.findViewById(R.id.txtNews)).getText()
				.toString();
		String news_url = ((TextView) view.findViewById(R.id.txtNewsURL))
				.getText().toString();

		Log.d("EDTA", "Going to see the NEWS");

		Intent in = new Intent(getApplicationContext(), ActivityNewsWebView.class);
		in.putExtra("title", title);
		in.putExtra("link", news_url);
		startActivity(in);

	}

}
