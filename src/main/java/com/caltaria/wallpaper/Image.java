/*
 * Fetches the wallpaper catalogue from the server and turns it into Image objects. get_Images
 * posts device identifiers from GlobalVars as a UTF-8 form, reads the whole response and parses it
 * as a JSON array. It copies three string fields from each element and overwrites the static
 * autocoding value as it goes. Failures are printed and never thrown, so callers always receive a
 * list, possibly empty.
 */
package com.caltaria.wallpaper;

import android.content.Context;

import com.caltaria.wallpaper.Helpers.helper_functions;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image implements Serializable
{
	public  String wl_name      = "";
	public  String wl_cat		= "";
	public  String wl_url		= "";

	/**
	 * Shared by all instances. It holds the "autocoding" value of the last array element parsed
	 * and keeps its previous value when the response is empty or cannot be parsed.
	 */
	public static String  autocoding = "0";
	/**
	 * The HTTP request blocks, so the calling thread waits for the full round trip.
	 */
	public static ArrayList<Image> get_Images(Context c)
	{
		ArrayList<Image> ls_imgs = new ArrayList<Image>();
		try
		{
			HttpClient httpclient = new DefaultHttpClient(); 
			String url = information.wallpaper_server + "/thematy_handler/dataier/g_wl_lst_f_srv";
			HttpPost httppost = new HttpPost(url);
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);
			nameValuePairs.add(new BasicNameValuePair("devuid",GlobalVars.dev_uid));
			// Percent signs, plus signs and spaces become underscores, so "Pixel 3+" is sent as
			// "Pixel_3_".
			nameValuePairs.add(new BasicNameValuePair("machname",GlobalVars.device_name.replace("%", "_").replace(" ","_").replace("+","_").replace(" ", "_")));
			nameValuePairs.add(new BasicNameValuePair("vers",GlobalVars.app_version));
			nameValuePairs.add(new BasicNameValuePair("AppName",c.getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("platform","Android"));
			// send data
			UrlEncodedFormEntity form = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			form.setContentEncoding(HTTP.UTF_8);
			httppost.setEntity(form);
			HttpResponse response = httpclient.execute(httppost);
			//convert response to string
			InputStream inputStream = response.getEntity().getContent();
			if(inputStream != null)
			{
				// convert inputstream to string
				String content = helper_functions.convertInputStreamToString(inputStream);
				// An empty body produces an empty list without any parsing.
				if(content!= null && !content.equalsIgnoreCase(""))
				{
					try
					{
						JSONArray received_images= new JSONArray(content); 
						for (int i=0 ; i <= received_images.length()-1; i++)
						{
							// optString yields "" for a missing key, so an element lacking
							// "wl_url" still adds an Image with an empty URL. An element that is
							// not an object makes optJSONObject return null, and the resulting
							// exception ends the loop through the outer catch, keeping the images
							// added so far.
							JSONObject serv_image = received_images.optJSONObject(i);
							Image img = new Image();
							autocoding =  serv_image.optString("autocoding");
							img.wl_name     = serv_image.optString("wl_name");
							img.wl_cat      = serv_image.optString("wl_cat");
							img.wl_url      = serv_image.optString("wl_url");
							
							ls_imgs.add(img);
						}
					}
					catch( JSONException e1)
					{
						e1.printStackTrace();
					}
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return ls_imgs;
	}
}
