/*
 * Shows one wallpaper image passed in by URL and lets a subscribed user set it as the home screen,
 * the lock screen or both. onCreate loads the image with Glide and wires two buttons. The back
 * button shows or reloads the interstitial ad held in MainActivity's static fields, then finishes.
 * The set button checks get_user_level and sends non-subscribers to M_premium. Otherwise it opens
 * the target dialog on Android N and later, or sets the home wallpaper directly below N. Each
 * target path downloads url afresh through retrieveStream on a background thread, either in
 * AsyncTaskLoadImage for the home screen or in a plain Thread for the lock screen.
 */
package com.caltaria.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.caltaria.wallpaper.inapp.M_premium;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class activity_open_image extends Activity {

	ImageView imgView;
	  String url;
	  Button btn,btn_back;
	  /**
	   * Buffer size for the stream handed to WallpaperManager in AsyncTaskLoadImage: 4 × 1024 =
	   * 4096 bytes.
	   */
	  private static final int IO_BUFFER_SIZE = 4 * 1024;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_image);
		imgView = findViewById(R.id.img);

		// The extra key must match the one the list adapters put when a row is tapped.
		url = getIntent().getStringExtra("Imageurl");
		Glide.with(activity_open_image.this).load(url).into(imgView);


		btn_back=findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ready flag is shared through MainActivity, so it is cleared after showing to
				// keep the same ad from being shown twice. When no ad is ready, a new one is
				// requested for a later tap. The activity finishes in both cases.
				if (MainActivity.AdmobInterstitialReady) {
					MainActivity.interstitialFullScreen.show();
					MainActivity.AdmobInterstitialReady = false;
				} else {
					MainActivity.curInstance.initiateinterstitials();
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					MainActivity.interstitialFullScreen.loadAd(adRequest);
				}
				finish();
			}
		});
		btn = findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any level other than "WSM" (compared ignoring case), including the empty string,
				// opens the premium screen instead of setting anything.
				if(!get_user_level(activity_open_image.this).equalsIgnoreCase("WSM")) {
					Intent myIntent = new Intent(activity_open_image.this, M_premium.class);
					startActivity(myIntent);
				}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Dialog dialog = onCreateDialogSingleChoice();
						dialog.show();
				}
		/* to set wallpaper without options dialog */
				else{
				new AsyncTaskLoadImage(WallpaperManager.getInstance(getApplicationContext())).execute(url);
			 Toast.makeText(getApplicationContext(),"Successfully set image as wallpaper",Toast.LENGTH_LONG).show();
				}
			}
		});
	  }
	/**
	 * Returns "WSM" when the time stored under THIS_USER_IS_WSM_TILL is at most 10 whole days in
	 * the past, and "" otherwise or when nothing is stored. The gap is truncated to whole days, so
	 * 10 days 23 hours counts as 10 and passes, while 11 days fails. A stored time in the future
	 * gives a negative gap and also passes. A stored value that is not a decimal long makes
	 * Long.valueOf throw NumberFormatException.
	 */
	public static String get_user_level(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String subscribed_at ;
		String the_user_level ="";
		if(savedSession.contains("THIS_USER_IS_WSM_TILL")) {
			subscribed_at=savedSession.getString("THIS_USER_IS_WSM_TILL", "");
			long subscribed_at_ms = Long.valueOf(subscribed_at);
			Date curDate = new Date();
			long diffInMs = curDate.getTime() - subscribed_at_ms;
			long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMs);
			if(diffInDays<=10){
				the_user_level="WSM";
			}
		}

		return the_user_level;
	}
	/**
	 * Item 1 starts checked and the item handler does nothing, so the choice is read only when Ok
	 * is pressed, from the list's checked position.
	 */
	public Dialog onCreateDialogSingleChoice() {
		AlertDialog.Builder alert;
			alert = new AlertDialog.Builder(this);
			// 定义一个数组用来显示在对话框中
			final CharSequence[] array = {"Wallpaper", "Lock Screen","Both"};
			alert.setTitle(R.string.str_choose)
					// 添加一个单选列表
					.setSingleChoiceItems(array, 1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
							/* do nothing's*/
								}
							})
					// 添加一个确定钮并对它进行监听
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// 从对话框中得到 ListView 对象
							final ListView list = ((AlertDialog) dialog)
									.getListView();
							// Position 0 is the home screen, 1 the lock screen and 2 both. Any
							// other position falls to default and sets nothing.
							switch (list.getCheckedItemPosition()) {
								case 0:
                                             /* wallpaper */

									new AsyncTaskLoadImage(WallpaperManager.getInstance(getApplicationContext())).execute(url);
									Toast.makeText(getApplicationContext(),"Successfully set image as wallpaper",Toast.LENGTH_LONG).show();
									break;
								case 1:
										/* Lockscreen */
									// Downloads off the UI thread. The toast follows only a set lock screen.
									new Thread(new Runnable() {
										public void run() {
											InputStream is = null;
											try {
												is = retrieveStream(url);
												// A failed download returns null, and then nothing
												// is written and no toast appears. The toast is
												// posted back to the UI thread because this runs on
												// a worker thread.
												if (is != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
													WallpaperManager.getInstance(getApplicationContext()).setStream(is, null, true, WallpaperManager.FLAG_LOCK);
													is.close();
													runOnUiThread(new Runnable() {
														public void run() {
															Toast.makeText(getApplicationContext(),"Successfully set image as Lock Screen",Toast.LENGTH_LONG).show();
														}
													});
												}
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}).start();

									break;
								// The lock screen is written from its own download on its own thread,
								// as in case 1. The home wallpaper follows through AsyncTaskLoadImage,
								// which fetches url again.
								case 2:
                                            /* Both */
									new Thread(new Runnable() {
										public void run() {
											InputStream is = null;
											try {
												is = retrieveStream(url);
												if (is != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
													WallpaperManager.getInstance(getApplicationContext()).setStream(is, null, true, WallpaperManager.FLAG_LOCK);
													is.close();
													runOnUiThread(new Runnable() {
														public void run() {
															Toast.makeText(getApplicationContext(),"Successfully set image as wallpaper & Lock Screen",Toast.LENGTH_LONG).show();
														}
													});
												}

											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}).start();
									// This runs alongside the lock-screen thread, so the two
									// downloads and writes may finish in either order.
									new AsyncTaskLoadImage(WallpaperManager.getInstance(getApplicationContext())).execute(url);
									break;
								default:
									break;
							}
						}// end onClick
					})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									closeOptionsMenu();
								}
							});
			return alert.create();
	}
	/**
	 * Sends a GET for url and returns the response body stream. It returns null when the status is
	 * not 200 or when the request throws IOException, logging either case. The caller owns the
	 * stream and must close it. In this class it is always called from a background thread.
	 */
	private InputStream retrieveStream(String url) {

		InputStream inputStream = null;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		DefaultHttpClient client = new DefaultHttpClient();

		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(getClass().getSimpleName(),
						"Error => " + statusCode + " => for URL " + url);
				return null;
			}
			HttpEntity getResponseEntity = response.getEntity();
			inputStream = getResponseEntity.getContent();
		} catch (IOException e) {
			// Aborting releases the connection held by the failed request before null is returned.
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL =>" + url, e);
		}
		return inputStream;
	}

	/**
	 * Downloads the url off the UI thread and sets it as the home screen wallpaper.
	 */
	class AsyncTaskLoadImage extends AsyncTask<String, Void, Void> {
		private final WallpaperManager wallpaperManager;

		AsyncTaskLoadImage(WallpaperManager wallpaperManager) {
			this.wallpaperManager = wallpaperManager;
		}

		@Override
		protected Void doInBackground(String... urls) {
			// Only the first argument is used. A null stream ends the task with nothing set.
			InputStream is = retrieveStream(urls[0]);
			if (is == null) {
				return null;
			}
			try {
				InputStream in = new BufferedInputStream(is, IO_BUFFER_SIZE);
				// From N on, FLAG_SYSTEM limits the write to the home screen and leaves the lock
				// screen as it is. Older releases have only the one-argument setStream.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					wallpaperManager.setStream(in, null, true, WallpaperManager.FLAG_SYSTEM);
				} else {
					wallpaperManager.setStream(in);
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
