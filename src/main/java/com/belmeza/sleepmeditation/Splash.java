package com.belmeza.sleepmeditation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Launcher screen that asks for the ad consent. Once the choice is stored ("Agreement" 1), it goes
 * straight on to MainActivity. MainActivity and Step2 read Personalized and NonPersonalized to
 * build their ad requests, and MainActivity's exit dialog clears the choice through ed.
 */
public class Splash extends Activity {

	public static int Personalized, NonPersonalized;
	public static SharedPreferences.Editor ed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sp.edit();
		Personalized = sp.getInt("Personalized", 0);
		NonPersonalized = sp.getInt("NonPersonalized", 0);
		if(sp.getInt("Agreement", 0) == 1){
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		((ImageView) findViewById(R.id.imageViewPersonalized)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {agree(1, 0);}
		});
		((ImageView) findViewById(R.id.imageViewNonPersonalized)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {agree(0, 1);}
		});
	}

	void agree(int personalized, int nonPersonalized){
		Personalized = personalized; NonPersonalized = nonPersonalized;
		ed.putInt("Agreement", 1);ed.putInt("Personalized", personalized);ed.putInt("NonPersonalized", nonPersonalized);ed.commit();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}
}
