/*
 * Runs the first screen of a sleep aid: a paced breathing exercise, a choice of looping nature
 * sounds, a multilingual help dialog, an exit dialog and an interstitial ad shown on leaving. Two
 * pairs of animations chain into each other, inhale then exhale. Their listeners swap the phase
 * labels and recreate the static inhale and exhale players at each phase start, then release them
 * at each phase end. The six nature buttons share one static looping player and six on/off flags,
 * of which at most one is set. Pending phase callbacks are removed on back and in onDestroy, and
 * onDestroy releases all three players.
 */
package com.belmeza.sleepmeditation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	public static int volume = 13;

	/**
	 * Started at the end of setup in onCreate, so it counts from when the screen opens; nothing in
	 * this class stops or resets it.
	 */
	public Chronometer focus;
	public Dialog tutorialDialog;
	// Menu
	ImageView ivStart, ivCycle, ivInhale, ivExhale, ivRetain, ivSustain, ivArrow, ivNext, ivInfo;
	/**
	 * Six nature-sound buttons. The one whose sound is playing is tinted cyan and the rest are
	 * tinted white.
	 */
	ImageView forest, jungle, sea, river, rain, fire;
	RelativeLayout lay;
	/**
	 * Scale animations for the breathing ring. Inhale grows it from 1x to 2x about its centre over
	 * 7 s. Exhale holds for 2 s, then shrinks it back over 11 s. They run on the cycle image
	 * alongside the matching rotations on the arrow.
	 */
	ScaleAnimation in1mAnim, out1mAnim;
	/**
	 * Rotations paired with the scales, with the same durations and offsets, so both views move in
	 * step. Only these two carry listeners, and those listeners drive every phase change.
	 */
	RotateAnimation rotete_in1m, rotate_out1m;

	public int ex = 0;
	public int soundIDclick, soundIDclickIn, soundIDclickEx;
	/**
	 * On/off flags for the nature sounds, in field order: forest, jungle, sea, river, rain, fire.
	 * A tap that starts a sound sets its own flag and clears the other five, so at most one is 1,
	 * and that one matches the sound held in mediaPlayer.
	 */
	public static int onOfSound1, onOfSound2, onOfSound3, onOfSound4, onOfSound5, onOfSound6;
	/**
	 * Static so the static release methods can reach them. A released player is set to null, and
	 * each phase start or nature tap assigns a new one from MediaPlayer.create.
	 */
	public static MediaPlayer mediaPlayerOut, mediaPlayerIn, mediaPlayer;
	public static SoundPool soundPool;
	TextView tv;
	/**
	 * Static because displayInterstitial is static and reads it without an instance.
	 */
	private static InterstitialAd interAd;
	public static AudioManager audio;
	/**
	 * Post the delayed phase callbacks. finalizer1 and finalizer2 hold the most recently posted
	 * runnables, so onBackPressed and onDestroy can remove them before they fire.
	 */
	public static Handler handler1, handler2;
	public static Runnable finalizer1, finalizer2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The ad is built here but loaded only in one of the two consent branches below. Exactly
		// one of the Splash flags Personalized and NonPersonalized must be 1; with both 0 or both
		// 1, no request is sent, isLoaded stays false and displayInterstitial shows nothing.
		interAd = new InterstitialAd(this); interAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		if(Splash.Personalized == 1 && Splash.NonPersonalized == 0){
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			interAd.loadAd(adRequest);
		}else if(Splash.NonPersonalized == 1 && Splash.Personalized == 0){
			// AdMob's "npa" extra set to "1" asks for non-personalized ads. Both branches cap ad
			// content at rating "G". Both extras go in one bundle: a second bundle for the same
			// adapter would replace the first.
			Bundle extras = new Bundle();extras.putString("npa", "1");
			extras.putString("max_ad_content_rating", "G");
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			interAd.loadAd(adRequest);
		}
		interAd.setAdListener(new AdListener() {public void onAdLoaded() {}});

		// Every nature sound starts off, which matches the untinted buttons and the player below,
		// which has no sound loaded.
		onOfSound1 = 0;onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
		// With one stream at most, each new play call cuts off the click that is already sounding
		// rather than layering on top of it.
		// load() is asynchronous, so the opening sound is played once its sample has loaded.
		soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0); soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			// Only the falling sample starts playback on load; the completions of the other two
			// samples are ignored. It plays at full volume in both channels, with no loop and at
			// rate 1.
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {if(sampleId == soundIDclick) pool.play(soundIDclick, 1, 1,0,0,1);}
		});
		// load returns the sample id at once. The completion callback arrives later on the main
		// thread, so soundIDclick is already assigned by the time the listener compares against
		// it.
		soundIDclick = soundPool.load(this,R.raw.falling,1);
		soundIDclickIn = soundPool.load(this, R.raw.inhale6sec,1);soundIDclickEx = soundPool.load(this,R.raw.exhale10sec,1);

		lay = (RelativeLayout) findViewById(R.id.lay);
		ivStart = (ImageView) findViewById(R.id.imageViewStart);
		ivCycle = (ImageView) findViewById(R.id.imageViewCycle);
		ivInhale = (ImageView) findViewById(R.id.imageViewInhale);
		ivExhale = (ImageView) findViewById(R.id.imageViewExhale);
		ivRetain = (ImageView) findViewById(R.id.imageViewRetain);
		ivSustain = (ImageView) findViewById(R.id.imageViewSustain);
		ivArrow = (ImageView) findViewById(R.id.imageViewArrow);
		ivNext = (ImageView) findViewById(R.id.imageViewSkip);
		ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
		focus = (Chronometer) findViewById(R.id.chronometer);
		forest = (ImageView) findViewById(R.id.imageViewForest);
		jungle = (ImageView) findViewById(R.id.imageViewJungle);
		sea = (ImageView) findViewById(R.id.imageViewSea);
		river = (ImageView) findViewById(R.id.imageViewRiver);
		rain = (ImageView) findViewById(R.id.imageViewRain);
		fire = (ImageView) findViewById(R.id.imageViewFire);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Has no data source and is never started. The first nature tap releases it through
		// ReleaseMP before creating a real one.
		mediaPlayer = new MediaPlayer(); mediaPlayer.setLooping(true);

		// The four phase labels stay hidden until the first inhale starts.
		ivInhale.setVisibility(View.INVISIBLE);ivExhale.setVisibility(View.INVISIBLE);
		ivRetain.setVisibility(View.INVISIBLE);ivSustain.setVisibility(View.INVISIBLE);

		// One breath cycle lasts 20 s: 7000 ms of inhale, then a 2000 ms start offset, then 11000
		// ms of exhale. Three cycles take 60 s. On inhale the arrow turns through a full turn one
		// way, and on exhale it turns back.
		rotete_in1m = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);	
		rotete_in1m.setDuration(7000);
		rotete_in1m.setStartOffset(0); 
		rotate_out1m = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate_out1m.setDuration(11000);
		rotate_out1m.setStartOffset(2000);
		in1mAnim = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		in1mAnim.setDuration(7000); 
		in1mAnim.setStartOffset(0); 
		out1mAnim = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		out1mAnim.setDuration(11000); 
		out1mAnim.setStartOffset(2000);   

		// Empty players, so the first ReleaseMPin and ReleaseMPout calls have something to release
		// before the phase listeners replace them.
		mediaPlayerIn = new MediaPlayer(); mediaPlayerIn.setLooping(true);
		mediaPlayerOut =  new MediaPlayer(); mediaPlayerOut.setLooping(true);
		handler1 = new Handler(); handler2 = new Handler();
		// Inhale phase. On start it shows the sustain label, rebuilds both players and posts
		// finalizer1, which shows the inhale label and starts the inhale sound. On end it hands
		// over to the exhale pair.
		rotete_in1m.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ivInhale.setVisibility(View.INVISIBLE);ivExhale.setVisibility(View.INVISIBLE);
				ivRetain.setVisibility(View.INVISIBLE);ivSustain.setVisibility(View.VISIBLE);
				ex = 1;
				try{
					// A fresh player is created for every phase, once the one left in the field
					// has been released.
					ReleaseMPin();
					// Both players are rebuilt at every phase start, though only mediaPlayerIn is
					// started here. Each is released again in onAnimationEnd, so one full cycle
					// creates and releases four players, each set to 0.4 volume in both channels.
					mediaPlayerIn = MediaPlayer.create(MainActivity.this, R.raw.inhale6sec);
					mediaPlayerIn.setVolume(0.4f, 0.4f); mediaPlayerIn.setLooping(true);
					ReleaseMPout();
					mediaPlayerOut = MediaPlayer.create(MainActivity.this, R.raw.exhale10sec);
					mediaPlayerOut.setVolume(0.4f, 0.4f);mediaPlayerOut.setLooping(true);

					finalizer1 = new Runnable() {  
						public void run() {  
							ivInhale.setVisibility(View.VISIBLE);ivRetain.setVisibility(View.INVISIBLE);
							ivExhale.setVisibility(View.INVISIBLE);ivSustain.setVisibility(View.INVISIBLE);
							mediaPlayerIn.start();
						} 
					}; 
					// A zero delay still queues the run behind the current callback, so the
					// sustain label set above shows only until the queued runnable replaces it
					// with the inhale label.
					handler1.postDelayed(finalizer1, 0);
				}catch(ArithmeticException e){} 
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Starts the exhale phase. Both players of the inhale phase are released here, so
				// the looping inhale sound stops.
				ivCycle.startAnimation(out1mAnim);ivArrow.startAnimation(rotate_out1m);
				try { ReleaseMPin();ReleaseMPout();} catch (NullPointerException e) {}
			} 
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		// Exhale phase. On start it shows the retain label during the hold and rebuilds both
		// players. finalizer2 waits 2000 ms, the same as rotate_out1m's start offset. It then
		// shows the exhale label, plays the falling click at 0.3 volume and starts the looping
		// exhale sound.
		rotate_out1m.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				ivInhale.setVisibility(View.INVISIBLE);ivExhale.setVisibility(View.INVISIBLE);
				ivRetain.setVisibility(View.VISIBLE);ivSustain.setVisibility(View.INVISIBLE);
				ex = 1;
				try {

					ReleaseMPin();
					mediaPlayerIn = MediaPlayer.create(MainActivity.this, R.raw.inhale6sec);
					mediaPlayerIn.setVolume(0.4f, 0.4f); mediaPlayerIn.setLooping(true);
					ReleaseMPout();
					mediaPlayerOut = MediaPlayer.create(MainActivity.this, R.raw.exhale10sec);
					mediaPlayerOut.setVolume(0.4f, 0.4f);mediaPlayerOut.setLooping(true);
					finalizer2 = new Runnable() {  
						public void run() {  
							ivInhale.setVisibility(View.INVISIBLE);ivRetain.setVisibility(View.INVISIBLE);
							ivExhale.setVisibility(View.VISIBLE);ivSustain.setVisibility(View.INVISIBLE);
							soundPool.play(soundIDclick, 0.3f, 0.3f,0,0,1);
							mediaPlayerOut.start();
						} 
					}; 
					// If back is pressed inside these 2 s, onBackPressed removes this callback, so
					// this phase's exhale label and sound never come. The next phase start posts a
					// fresh runnable.
					handler2.postDelayed(finalizer2, 2000);
				} catch (NullPointerException e) {}
			} 
			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarting the inhale pair closes the loop: inhale end starts exhale, and exhale
				// end starts inhale, so the cycle repeats with no count or limit.
				ivCycle.startAnimation(in1mAnim);ivArrow.startAnimation(rotete_in1m);
				try { ReleaseMPin();ReleaseMPout();} catch (NullPointerException e) {}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		focus.start();
		ivStart.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(final View v){
				// Hiding the button prevents a second tap. startAnimation on a view replaces its
				// current animation, so another tap mid-cycle would jump both views back to the
				// inhale pair.
				ivStart.setVisibility(View.INVISIBLE);
				ivArrow.startAnimation(rotete_in1m);
				ivCycle.startAnimation(in1mAnim);
			}
		});

		ivNext.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(final View v) {

				// The click plays before the next screen opens. The ad is shown over Step2 only if
				// it has loaded. finish takes this screen off the back stack, and its onDestroy
				// then stops the sounds started here.
				soundPool.play(soundIDclick, 1,1,0,0,1); 
				Intent intent = new Intent(getApplicationContext(), Step2.class);
				startActivity(intent);
				displayInterstitial();
				finish(); 
			}
		});

		// Built once and reused. The info button only calls show, so the dialog reopens with
		// whichever language text was chosen last, or with the layout's own text if no language
		// has been chosen yet. It is cancelable, so back dismisses it.
		tutorialDialog = new Dialog(MainActivity.this);
		tutorialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// requestWindowFeature has to run before setContentView; the window rejects feature
		// requests once content has been added.
		tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tutorialDialog.setContentView(R.layout.info_dialog);
		tutorialDialog.setCancelable(true);

		// Each of the six language buttons below replaces this text, tints its own flag cyan and
		// tints the other five white, so a single highlight marks the current language.
		tv = (TextView)tutorialDialog.findViewById(R.id.textView1);
		final ImageView En = (ImageView)tutorialDialog.findViewById(R.id.imageViewEn);
		final ImageView  Ru = (ImageView)tutorialDialog.findViewById(R.id.imageViewRu);
		final ImageView  Es = (ImageView)tutorialDialog.findViewById(R.id.imageViewEs);
		final ImageView  Fr = (ImageView)tutorialDialog.findViewById(R.id.imageViewFr);
		final ImageView  Po = (ImageView)tutorialDialog.findViewById(R.id.imageViewPortugues);
		final ImageView  De = (ImageView)tutorialDialog.findViewById(R.id.imageViewGe);

		En.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				tv.setText("This program leads you through three steps to an easy and healthy sleep.\n\n"
						+ "Step 1 : this is a special breathing exercise taken from the practice of Yoga, by performing it you will relax, calm the nervous system and prepare the body and mind for sleep.\n"
						+ "Do it for a few minutes then click -Next- to go to step 2.\n\n"
						+ "Step 2 : after you relax with the help of breathing, you can use combinations of special hypnotic sounds that will continue to set your brain to sleep.\n"
						+ "you can choose from:\n\n"
						+ "1- Tibetan Mantra Om\n\n"
						+ "2- Binaural beats of the delta 2.5[Hz] frequency.\n"
						+ "These waves are audible only in the headphones, since each ear receives a wave with a different frequency in this range, the brain works during sleep and you set it to sleep.\n\n"
						+ "3- Sounds of nature for background.\n\n"
						+ "After you have chosen the sounds you like, you can click the -next- button to enjoy the relaxing light of the candle and also turn on the timer.\n\n"
						+ "Switching to candle mode does not disable the sounds you selected earlier.\n\n"
						+ "Now you can sleep.");
				// MULTIPLY by white (0xFFFFFFFF) leaves every pixel as it was. MULTIPLY by cyan
				// (0xFF00FFFF) sets the red channel to 0, so, for example, a white pixel turns
				// cyan.
				En.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
				Ru.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Es.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Fr.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Po.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				De.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
		});
		Ru.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				tv.setText("Эта программа ведет вас через три шага к простому и здоровому сну.\n "
						+ "Шаг 1: это особое дыхательное упражнение, взятое из практики йоги, выполняя его, вы расслабляетесь, успокаиваете нервную систему и готовите тело и ум для сна.\n "
						+ "Сделайте это в течение нескольких минут, затем нажмите -Next-, чтобы перейти к шагу 2.\n\n "
						+ "Шаг 2: после того, как вы расслабляетесь с помощью дыхания, вы можете использовать комбинации специальных гипнотических звуков, которые будут продолжать заставлять ваш мозг спать.\n "
						+ "вы можете выбрать:\n\n "
						+ "1- Тибетская мантра Ом\n\n "
						+ "2- Бинауральные биения частоты дельты 2,5 [Гц].\n\n "
						+ "Эти волны слышимы только в наушниках, так как каждое ухо получает волну с разной частотой в этом диапазоне, мозг работает во время сна, и вы устанавливаете его для сна.\n\n "
						+ "3- Звуки природы для фона.\n\n "
						+ "После того, как вы выбрали нужные вам звуки, вы можете нажать кнопку -Next-, чтобы насладиться расслабляющим светом свечи, а также включить таймер.\n\n "
						+ "Переключение в режим свечи не отключает звуки, которые вы выбрали ранее.\n\n "
						+ "Теперь вы можете спать.");
				En.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Ru.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
				Es.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Fr.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Po.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				De.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
		});

		Es.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				tv.setText("Este programa le conduce a través de tres pasos a un sueño fácil y sano.\n\n"
						+ "Paso 1: este es un ejercicio de respiración especial tomado de la práctica del yoga, mediante la realización de que se relajará, calmar el sistema nervioso y preparar el cuerpo y la mente para dormir.\n"
						+ "Hágalo durante unos minutos y luego haga clic en -Next- para ir al paso 2.\n\n"
						+ "Paso 2: después de relajarse con la ayuda de la respiración, puede utilizar combinaciones de sonidos hipnóticos especiales que seguirán poniendo a su cerebro a dormir.\n"
						+ "usted puede elegir de:\n\n"
						+ "1- Mantra tibetano Om\n\n"
						+ "2- Golpes binaurales de la frecuencia delta 2.5 [Hz].\n"
						+ "Estas ondas son audibles sólo en los auriculares, ya que cada oído recibe una onda con una frecuencia diferente en este rango, el cerebro trabaja durante el sueño y lo pone a dormir.\n\n"
						+ "3- Sonidos de la naturaleza para el fondo.\n\n"
						+ "Después de haber elegido los sonidos que le gusten, puede hacer clic en el botón -Next- para disfrutar de la luz relajante de la vela y también activar el temporizador.\n\n"
						+ "Cambiar al modo de vela no deshabilita los sonidos que seleccionó anteriormente.\n\n"
						+ "Ahora puedes dormir.");
				En.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Ru.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Es.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
				Fr.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Po.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				De.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
		});

		Po.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				tv.setText("Este programa leva você a três etapas para um sono fácil e saudável.\n\n"
						+ "Passo 1: este é um exercício de respiração especial tirado da prática do Yoga, ao realizá-lo, você vai relaxar, acalmar o sistema nervoso e preparar o corpo e a mente para dormir.\n"
						+ "Faça-o por alguns minutos e clique em -Next- para ir ao passo 2.\n\n"
						+ "Passo 2: depois de relaxar com a ajuda da respiração, você pode usar combinações de sons hipnóticos especiais que continuarão a deixar o cérebro dormir.\n"
						+ "você pode escolher:\n\n"
						+ "1- Mantra Tibetano Om\n\n"
						+ "2- Binaural beats of delta 2.5 [Hz] frequency.\n"
						+ "Estas ondas são audíveis apenas nos fones de ouvido, uma vez que cada orelha recebe uma onda com uma frequência diferente nessa faixa, o cérebro funciona durante o sono e você o deixa dormir.\n\n"
						+ "3- Sons da natureza para o fundo.\n\n"
						+ "Depois de ter escolhido os sons que você gosta, você pode clicar no botão -externo para desfrutar da luz relaxante da vela e também ativar o temporizador.\n\n"
						+ "Alternar para o modo de vela não desativa os sons que você selecionou anteriormente.\n\n"
						+ "Agora você pode dormir.");
				En.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Ru.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Es.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Fr.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Po.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
				De.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
		});

		Fr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				tv.setText("Ce programme vous guide sur trois étapes vers un sommeil facile et sain.\n\n"
						+ "Étape 1: il s'agit d'un exercice de respiration spécial tiré de la pratique du yoga, en le faisant se détendre, calmer le système nerveux et préparer le corps et l'esprit au sommeil.\n"
						+ "Faites-le pendant quelques minutes, puis cliquez sur - Nexy - pour aller à l'étape 2.\n\n"
						+ "Étape 2: après que vous vous relaxez avec l'aide de la respiration, vous pouvez utiliser des combinaisons de sons hypnotiques spéciaux qui continueront à empêcher votre cerveau de dormir.\n"
						+ "vous pouvez choisir parmi:\n\n"
						+ "1- Tibre Mantra Om\n\n"
						+ "2- Binaural beats of the delta 2.5 [Hz] frequency.\n"
						+ "Ces ondes ne sont audibles que dans les écouteurs, puisque chaque oreille reçoit une onde avec une fréquence différente dans cette gamme, le cerveau fonctionne pendant le sommeil et vous l'arrêtez.\n\n"
						+ "3- Les sons de la nature pour l'arrière-plan.\n\n"
						+ "Après avoir choisi les sons que vous aimez, vous pouvez cliquer sur le bouton-Next-dessous pour profiter de la lumière relaxante de la bougie et activer la minuterie.\n\n"
						+ "Passer au mode bougie ne désactive pas les sons que vous avez sélectionnés plus tôt.\n\n"
						+ "Maintenant, vous pouvez dormir.");
				En.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Ru.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Es.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Fr.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
				Po.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				De.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
		});

		De.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				tv.setText("Dieses Programm führt Sie durch drei Schritte zu einem einfachen und gesunden Schlaf.\n\n"
						+ "Schritt 1: Dies ist eine spezielle Atemübung aus der Praxis des Yoga genommen, indem Sie es durchführen, werden Sie sich entspannen, das Nervensystem beruhigen und den Körper und den Geist für den Schlaf vorbereiten.\n"
						+ "Machen Sie es für ein paar Minuten dann klicken -Next-, um zu Schritt 2 zu gehen.\n"
						+ "Schritt 2: Nach dem Entspannen mit Hilfe der Atmung, können Sie Kombinationen von speziellen hypnotischen Sounds, die auch weiterhin Ihr Gehirn zu schlafen setzen.\n"
						+ "Sie können wählen aus:\n\n"
						+ "1- Tibetische Mantra Om\n\n"
						+ "2- Binaurale Beats der Delta 2.5 [Hz] Frequenz.\n"
						+ "Diese Wellen sind nur im Kopfhörer hörbar, da jedes Ohr eine Welle mit einer anderen Frequenz in diesem Bereich empfängt, arbeitet das Gehirn während des Schlafes und Sie setzen es zum Schlafen.\n\n"
						+ "3- Klänge der Natur für den Hintergrund.\n\n"
						+ "Nachdem du die Klänge gewählt hast, kannst du auf die -next-Taste klicken, um das entspannende Licht der Kerze zu genießen und den Timer einzuschalten.\n\n"
						+ "Das Umschalten auf den Kerzenmodus deaktiviert die von Ihnen gewählten Töne nicht.\n\n"
						+ "Jetzt können Sie schlafen.");
				En.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Ru.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Es.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Fr.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				Po.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				De.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
			}
		});

		//START TUTORIAL
		ivInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tutorialDialog.show();
			}
		});

		// This tap and the five nature taps after it follow one pattern. Release the current
		// player. Then either start this sound and make its flag the only one set, or, if it was
		// already on, switch it off and clear all flags. Example: forest is on and jungle is
		// tapped. ReleaseMP stops forest, jungle's flag is 0, so jungle starts and onOfSound1
		// drops to 0.
		forest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Releasing first means a tap on a different sound replaces the running one
				// instead of layering a second player over it.
				ReleaseMP();
				if(onOfSound1 == 0){
					forest.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
					jungle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					sea.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					river.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rain.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					fire.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.forest);
					// Forest plays at 0.4 in each channel; the other five sounds use 0.2.
					mediaPlayer.setVolume(0.4f, 0.4f); mediaPlayer.setLooping(true);
					mediaPlayer.start(); onOfSound1 = 1;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}else if(onOfSound1 == 1){
					// Only this button needs whitening, because starting its sound had already
					// turned the other five white.
					forest.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); 
					ReleaseMP();onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				} 
			} 
		}); 

		jungle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ReleaseMP();
				if(onOfSound2 == 0){
					forest.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					jungle.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
					sea.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					river.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rain.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					fire.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.jungle);
					mediaPlayer.setVolume(0.2f, 0.2f); mediaPlayer.setLooping(true);
					mediaPlayer.start(); onOfSound1 = 0;
					onOfSound2 = 1;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}else if(onOfSound2 == 1){
					jungle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); 
					ReleaseMP();onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}
			}   
		});
		// River uses onOfSound4, and sea, handled last, uses onOfSound3. Flag numbers follow the
		// order in which the fields are declared, not the order of these listeners.
		river.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ReleaseMP();
				if(onOfSound4 == 0){
					forest.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					jungle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					sea.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					river.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
					rain.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					fire.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.river);
					mediaPlayer.setVolume(0.2f, 0.2f); mediaPlayer.setLooping(true);
					mediaPlayer.start(); onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 1;onOfSound5 = 0;onOfSound6 = 0;
				}else if(onOfSound4 == 1){
					river.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); 
					ReleaseMP();onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}
			}
		});
		rain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ReleaseMP();
				if(onOfSound5 == 0){
					forest.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					jungle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					sea.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					river.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rain.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY); 
					fire.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.rain);
					mediaPlayer.setVolume(0.2f, 0.2f); mediaPlayer.setLooping(true);
					mediaPlayer.start(); onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 1;onOfSound6 = 0;
				}else if(onOfSound5 == 1){
					rain.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); 
					ReleaseMP();onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				} 
			}
		});
		fire.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ReleaseMP();
				if(onOfSound6 == 0){
					forest.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					jungle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					sea.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					river.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rain.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					fire.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.fire);
					mediaPlayer.setVolume(0.2f, 0.2f); mediaPlayer.setLooping(true);
					mediaPlayer.start(); onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 1;
				}else if(onOfSound6 == 1){
					fire.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); 
					ReleaseMP();onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}
			}
		});
		sea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ReleaseMP();
				if(onOfSound3 == 0){
					forest.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					jungle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					sea.setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
					river.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rain.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					fire.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sea);
					mediaPlayer.setVolume(0.2f, 0.2f); mediaPlayer.setLooping(true);
					mediaPlayer.start(); onOfSound1 = 0;
					onOfSound2 = 0;onOfSound3 = 1;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}else if(onOfSound3 == 1){
					sea.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); 
					ReleaseMP();
					onOfSound1 = 0;onOfSound2 = 0;onOfSound3 = 0;onOfSound4 = 0;onOfSound5 = 0;onOfSound6 = 0;
				}
			} 
		});
	} 

	/**
	 * This stops the player if it is playing, then releases it, playing or idle, and nulls the
	 * field. A null field is absorbed by the catch.
	 */
	public static void ReleaseMP(){
		// reset before release drops the data source. An IllegalStateException thrown here is
		// swallowed like the null case, and the field then keeps its old reference because the
		// assignment to null is skipped.
		try {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.reset(); mediaPlayer.release();
			mediaPlayer = null;
		} catch (IllegalStateException | NullPointerException e) {}  
	}
	/**
	 * This stops the player if it is playing, then releases it either way. A null field is
	 * absorbed by the catch, so it is safe to call at any point in the cycle.
	 */
	public static void ReleaseMPin(){
		// Unlike ReleaseMP, only a null field is caught here. The phase listeners call this before
		// each MediaPlayer.create, so the old inhale player is gone before its replacement is
		// assigned.
		try {
			if(mediaPlayerIn.isPlaying()){
				mediaPlayerIn.stop();
			}
			mediaPlayerIn.reset(); mediaPlayerIn.release();
			mediaPlayerIn = null;
		} catch (NullPointerException e) {}
	}

	/**
	 * Same steps as ReleaseMPin, for the exhale player: stop if playing, reset, release, then set
	 * the field to null, so a second call returns through the catch.
	 */
	public static void ReleaseMPout(){
		try {
			if(mediaPlayerOut.isPlaying()){
				mediaPlayerOut.stop();
			}
			mediaPlayerOut.reset(); mediaPlayerOut.release();
			mediaPlayerOut = null;
		} catch (NullPointerException e) {}
	}

	public void onBackPressed() {
		// Removing the pending phase callbacks first means a queued label change or sound start
		// cannot fire while the exit dialog is open. The animations are not stopped here, so the
		// next phase start posts new callbacks.
		handler1.removeCallbacks(finalizer1); handler2.removeCallbacks(finalizer2);
		final Dialog dialogRate = new Dialog(MainActivity.this);
		dialogRate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back does not dismiss it; only the buttons wired below close it.
		dialogRate.setContentView(R.layout.exit_app_dialog); dialogRate.setCancelable(false);

		final ImageView ivRate = (ImageView)dialogRate.findViewById(R.id.buttonRate);
		final ImageView ivExit = (ImageView)dialogRate.findViewById(R.id.buttonExit);
		final ImageView ivCansel = (ImageView)dialogRate.findViewById(R.id.buttonCancek);
		final ImageView ivShare = (ImageView)dialogRate.findViewById(R.id.buttonShare);
		final ImageView ivAds = (ImageView)dialogRate.findViewById(R.id.buttonAds);
		final TextView ivData = (TextView)dialogRate.findViewById(R.id.textViewData);

		// This listener goes on the tutorial dialog's text. Tapping that text opens the info page
		// only after back has been pressed once on this screen, and every later back press sets
		// the listener again.
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try { startActivity(new Intent(
						Intent.ACTION_VIEW, Uri
						.parse("https://app-info.example/")));
				} catch (ActivityNotFoundException e) { 
					// The system's chooser opens even with no app for the link, and says so.
					startActivity(Intent.createChooser(new Intent(
							Intent.ACTION_VIEW, Uri
							.parse("https://app-info.example/")), null));
				} 
			} 
		});
		ivData.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Splash.class);
				startActivity(intent);
				// The three stored consent values are all set to 0 and committed together, after
				// Splash has been asked to start and before this dialog and screen close.
				Splash.ed.putInt("Agreement", 0);Splash.ed.putInt("Personalized", 0);Splash.ed.putInt("NonPersonalized", 0);Splash.ed.commit();
				dialogRate.cancel();finish();
			} 
		});
		ivRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store app's market link is tried first. If no app handles it,
				// ActivityNotFoundException falls back to the same listing on the web.
				try { 
					startActivity(new Intent(
							Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.belmeza.sleepmeditation")));
				} catch (ActivityNotFoundException e) { 
					startActivity(new Intent(
							Intent.ACTION_VIEW, 
							Uri.parse("http://play.google.com/store/apps/details?id=com.belmeza.sleepmeditation")));
				}
			}
		});
		ivAds.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same market-then-web fallback as the rate button, pointed at a second store
				// listing.
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.belmeza.sleepmeditationpro")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW, 
							Uri.parse("http://play.google.com/store/apps/details?id=com.belmeza.sleepmeditationpro")));
				}
			}
		});
		ivShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// ACTION_SEND with type text/plain lets any app that accepts plain text appear in
				// the chooser; the body is the store link.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Liked this app !");
				sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.belmeza.sleepmeditation&hl=ru");
				startActivity(Intent.createChooser(sendIntent, "Share By :"));
			}
		});
		ivExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {dialogRate.cancel();finish();}
		});
		ivCansel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel keeps the screen open. The phase callbacks removed at the top of
				// onBackPressed are posted again at the next phase start.
				soundPool.play(soundIDclick, 0.3f, 0.3f,0,0,1);
				dialogRate.cancel();
			}
		});
		dialogRate.show();
	}

	protected void onDestroy(){
		// Callbacks are removed before the release calls, so no queued runnable reaches a player
		// after it has been released. The players are static and outlive this instance until
		// released here. Each release method returns quietly on a null field, so these three calls
		// work in any order and a repeat call has no effect.
		super.onDestroy();handler1.removeCallbacks(finalizer1);
		handler2.removeCallbacks(finalizer2);
		ReleaseMP();ReleaseMPout();ReleaseMPin();
	}
	
	/**
	 * Shows the ad only if a load has finished; otherwise it does nothing. An early Next tap, or a
	 * screen where no request was sent, simply moves on without an ad.
	 */
	public static void displayInterstitial() {
		if (interAd.isLoaded()) {
			interAd.show();
		}
	}
}
