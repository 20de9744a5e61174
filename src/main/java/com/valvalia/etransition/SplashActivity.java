/*
 * Shows the logo while the bundled data is parsed on a background thread, then opens the main
 * screen.
 */
package com.valvalia.etransition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.valvalia.etransition.model.ETransModel;

import java.io.IOException;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		Typeface fontBold = Typeface.createFromAsset(getAssets(),
				"fonts/Comfortaa-Bold.ttf");
		TextView logo = (TextView) findViewById(R.id.logo);
		logo.setTypeface(fontBold);

		new AsyncTask<Object, Object, Boolean>(){
			@Override
			protected Boolean doInBackground(Object... arg0) {
				try {
					ETransModel.init(getAssets());
					Intent i = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(i);
				} catch(IOException e) {
					Log.e("Load Data", "IO Exception: " + e);
				}
				// Finishes whether or not loading worked, so Back from the main screen never
				// returns here. After an IOException no main screen is started.
				SplashActivity.this.finish();
				return true;
			}
		}.execute();
	}
}
