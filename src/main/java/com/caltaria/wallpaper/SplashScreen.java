package com.caltaria.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		Thread timerThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					Intent intent = new Intent(SplashScreen.this, MainActivity.class);
					if (SplashScreen.this.getIntent().getStringExtra("command") != null) {
						String received_ntpype = SplashScreen.this.getIntent().getStringExtra("command");
						if (SplashScreen.this.getIntent().getStringExtra("param_value") != null) {
							String received_ddspid = SplashScreen.this.getIntent().getStringExtra("param_value");
							if (!received_ddspid.equalsIgnoreCase("")) {
								intent.putExtra("command", received_ntpype);
								intent.putExtra("param_value", received_ddspid);
							}
						}
					}
					startActivity(intent);
					finish();

				}
			}
		};
		timerThread.start();
	}

}
