/*
 * Downloads images by URL, decodes them to bitmaps and keeps them in the shared
 * GlobalData.drawableMap, keyed by URL. fetchDrawableOnThread is the entry point: a cache hit is
 * set on the ImageView at once, while a miss starts a thread that calls fetchDrawable.
 * fetchDrawable opens the stream through fetch and decodes it, and a Handler created on the
 * calling thread stores the result and sets it on the view. The cache is emptied whenever it grows
 * past 40 entries or decoding runs out of memory.
 */
package com.cysavex.mealme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/*
 * Loads images from URLs and caches them in GlobalData.drawableMap
 */
public class DrawableManager_dialog {
	/**
	 * fetchDrawable reads this flag when the background thread runs, so it takes the value from
	 * the latest fetchDrawableOnThread call on this instance.
	 */
	boolean isLargeImage = false;

	public Bitmap fetchDrawable(String urlString) {
		Bitmap tempBitmap = null;
		try {
			if (GlobalData.drawableMap.containsKey(urlString)) {
				tempBitmap = GlobalData.drawableMap.get(urlString);
			} else {
				// On a miss with more than 40 entries, the whole cache is emptied rather than a
				// single entry being evicted.
				if (GlobalData.drawableMap.size() > 40) {
					GlobalData.drawableMap.clear();
				}
				InputStream is = fetch(urlString);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;

				// inSampleSize 2 decodes at half width and height, a quarter of the pixels, so an
				// 800×600 image becomes 400×300.
				if (isLargeImage) {
					options.inSampleSize = 1;
				} else {
					options.inSampleSize = 2;
				}
				try {
					tempBitmap = BitmapFactory.decodeStream(is, null, options);
				} finally {
					// If fetch returned null, close throws here, and the outer catch returns null.
					is.close();
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Running out of memory drops every cached bitmap to free space, and the caller gets
			// null.
			GlobalData.drawableMap.clear();
			tempBitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
			tempBitmap = null;
		}

		// fetchDrawable does not add the bitmap to the cache; the handler in fetchDrawableOnThread
		// does.
		return tempBitmap;
	}

	// code to download image

	public void fetchDrawableOnThread(final String urlString,
			final ImageView imageView, boolean isLargeImageView) {
		isLargeImage = isLargeImageView;
		try {
			if (urlString != null) {

				try {
					if (GlobalData.drawableMap.containsKey(urlString)) {

						Log.i("DrawableManager", "in map");
						if (GlobalData.drawableMap.get(urlString) != null) {
							Bitmap bitmap = GlobalData.drawableMap.get(urlString);
							imageView.setImageBitmap(bitmap);
						}

					} else {

						// new Handler() binds to the calling thread's Looper, so this method must
						// be called from a thread that has one, such as the UI thread in getView;
						// handleMessage then runs there and may touch the view.
						final Handler handler = new Handler() {

							@Override
							public void handleMessage(Message message) {

								// A failed download sends a null bitmap, which is neither cached
								// nor shown, so the view keeps its previous image.
								if (message != null && message.obj != null) {
									Log.i("DrawableManager", "not in map");
									Bitmap bitmap = (Bitmap) message.obj;

									GlobalData.drawableMap.put(urlString, bitmap);
									imageView.setImageBitmap(bitmap);
								}

							}

						};
						Thread thread = new Thread() {

							@Override
							public void run() {
								Bitmap drawable = fetchDrawable(urlString);
		 
								Message message = handler.obtainMessage(1,drawable);
								handler.sendMessage(message);
							}

						};
						thread.start();

					}

				} catch (OutOfMemoryError e) {
					Log.i("DrawableManager", "OutOfMemoryError ______ Clear Map");
					GlobalData.drawableMap.clear();

				} finally {
					// The size check repeats on each exit path, so the cache is cut back even
					// after a hit or an error.
					if (GlobalData.drawableMap.size() > 40) {
						GlobalData.drawableMap.clear();
					}
				}

				if (GlobalData.drawableMap.size() > 40) {
					GlobalData.drawableMap.clear();
				}

			}
		} finally {
			if (GlobalData.drawableMap.size() > 40) {
				GlobalData.drawableMap.clear();
			}
		}
		
	}

	private InputStream fetch(String urlString) throws MalformedURLException,
			IOException {

		InputStream inputStream = null;
		try {
			if(urlString!=null){	   
				// Spaces are the only characters encoded, so "a b.jpg" becomes "a%20b.jpg".
				if(urlString.contains(" "))
				{
					urlString = urlString.replaceAll(" ", "%20");
				}
				HttpGet objHttpGet = new HttpGet(urlString);
			HttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established
			  
			HttpConnectionParams.setConnectionTimeout(httpParameters, 25000);

			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 25000;
			// Both the connect and read timeouts are 25 seconds, so a stalled download can hold
			// its thread that long in each phase.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient objHttpClient = new DefaultHttpClient(httpParameters);

			HttpResponse objHttpResponse = objHttpClient.execute(objHttpGet);
			inputStream = objHttpResponse.getEntity().getContent();		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null URL or any failure above yields a null stream.
		return inputStream;
	}
}
