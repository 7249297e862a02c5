/*
 * Plays a fixed video URI in a VideoView with a MediaController, and sends the back area to
 * ActivityAppFeatures. The static helper getUrlVideoRTSP fetches an XML document over HTTP from
 * videoUrl plus the result of extractYoutubeId. It scans the document's media:content elements and
 * picks a URL from their yt:format and url attributes. It falls back to its argument if any
 * exception is thrown.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obderex.era_edta_congress.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityAppVideo extends Activity {
	/**
	 * Static, and read both as the playback URI in onCreate and as the request prefix in
	 * getUrlVideoRTSP.
	 */
	static String videoUrl = "https://www.youtube.com/watch?v=UFGUSZ5CcS4";
	VideoView vvVideo;
	WebView wvProgram;
	LinearLayout lytBack;
	RelativeLayout lytBackToHome;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_video);
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		lytBackToHome = (RelativeLayout) findViewById(R.id.lytBackToHome);
		vvVideo = (VideoView) findViewById(R.id.vvVideo);
		
		MediaController mediacontroller = new MediaController(this);
		// Anchoring the controller to the video view places its playback controls over that view.
		mediacontroller.setAnchorView(vvVideo);
		vvVideo.setMediaController(mediacontroller);
		vvVideo.setVideoURI(Uri.parse(videoUrl));
		
		// Calling start() right after setVideoURI is allowed, because VideoView keeps the request
		// and begins playing once the media is prepared.
		vvVideo.start();
		
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("EDTA", "Button Back pressed.");
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					flg = true;
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going back to CongressProgramme Activity.");  
					Intent i = new Intent(getApplicationContext(), ActivityAppFeatures.class);
					startActivity(i);
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});
	}

	/**
	 * Returns the url attribute of the first media:content element whose yt:format is "1". Failing
	 * that, it returns the url of the last element that had both attributes, or else urlYoutube.
	 * For example, elements (yt:format "5", url A) then (yt:format "1", url B) give B. The first
	 * element alone gives A. If the "1" element has no url attribute, the URL picked up earlier is
	 * returned.
	 */
	public static String getUrlVideoRTSP(String urlYoutube) {
		try {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Keep the remote document from pulling in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Feature not supported by this parser
			}
			// Entity references are left unexpanded in the parsed DOM.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			String id = extractYoutubeId(urlYoutube);
			URL url = new URL(videoUrl + id);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			Document doc = docBuilder.parse(urlConnection.getInputStream());
			Element el = doc.getDocumentElement();
			NodeList list = el.getElementsByTagName("media:content");
			String cursor = urlYoutube;
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node != null) {
					NamedNodeMap nodeMap = node.getAttributes();
					// A new map is built for each element, so attributes never carry over from one
					// element to the next.
					HashMap<String, String> maps = new HashMap<String, String>();
					for (int j = 0; j < nodeMap.getLength(); j++) {
						Attr att = (Attr) nodeMap.item(j);
						maps.put(att.getName(), att.getValue());
					}
					if (maps.containsKey("yt:format")) {
						String f = maps.get("yt:format");
						if (maps.containsKey("url")) {
							cursor = maps.get("url");
						}
						if (f.equals("1"))
							return cursor;
					}
				}
			}
			return cursor;
		} catch (Exception ex) {
			Log.e("Get Url Video RTSP Exception======>>", ex.toString());
		}
		// Reached only after an exception was caught and logged above.
		return urlYoutube;
	}

	/**
	 * Returns its argument unchanged.
	 */
	private static String extractYoutubeId(String url) {
		return url;
	}
}
