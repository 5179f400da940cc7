/*
 * Shows the splash layout full screen for about one second, then opens MainActivity and finishes.
 * A background thread sleeps, and its finally block starts MainActivity even if the sleep is
 * interrupted. It forwards the push "command" and "param_value" extras.
 */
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
					// The two extras are forwarded only together: a command with a missing or
					// empty param_value starts MainActivity with no extras.
					if (SplashScreen.this.getIntent().getStringExtra("command") != null) {
						String received_command = SplashScreen.this.getIntent().getStringExtra("command");
						if (SplashScreen.this.getIntent().getStringExtra("param_value") != null) {
							String received_param_value = SplashScreen.this.getIntent().getStringExtra("param_value");
							if (!received_param_value.equalsIgnoreCase("")) {
								intent.putExtra("command", received_command);
								intent.putExtra("param_value", received_param_value);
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
