package com.belmeza.sleepmeditation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.ImageView;

/**
 * Third step: the candle with a 30-minute sleep timer. The sounds chosen in Step2 go on playing.
 * When the countdown ends, Step2 is finished, which stops its sounds, and this screen closes.
 */
public class Step3 extends Activity {

	/** 1 while the sleep timer runs, else 0. Step2's back asks for confirmation while it is 1. */
	public static int schotchikOn;
	// Static, so the countdown goes on when the user goes back to Step2, and a later Step3 shows it.
	static long end;
	static Handler handler = new Handler(Looper.getMainLooper());
	static Runnable finalizer;

	ImageView ivTimer;
	Chronometer focus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step3);
		ivTimer = (ImageView) findViewById(R.id.imageViewTimer);
		focus = (Chronometer) findViewById(R.id.chronometer);
		if(schotchikOn == 1){countdown();}
		ivTimer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(schotchikOn == 0){
					schotchikOn = 1;
					end = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
					countdown();
				}else if(schotchikOn == 1){
					schotchikOn = 0;
					ivTimer.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					focus.stop();
					handler.removeCallbacks(finalizer);
				}
			}
		});
	}

	void countdown(){
		ivTimer.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
		focus.setBase(end); focus.setCountDown(true); focus.start();
		// Any earlier countdown is replaced, so that only this screen's one can end the steps.
		handler.removeCallbacks(finalizer);
		finalizer = new Runnable() {
			public void run() {
				// Exit in Step2's confirmation clears the flag, and then the end does nothing.
				if(schotchikOn == 1){
					schotchikOn = 0;
					Step2.getInstance().finish();
					finish();
				}
			}
		};
		handler.postDelayed(finalizer, end - SystemClock.elapsedRealtime());
	}
}
