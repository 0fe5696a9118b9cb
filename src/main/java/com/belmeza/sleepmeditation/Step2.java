/*
 * Runs the second screen of a sleep flow, where the user toggles looping background sounds, reads
 * an info dialog in one of six languages, and moves on to Step3, with a chance to show an
 * interstitial ad. Four static MediaPlayer fields hold the Om, delta, music and nature tracks.
 * Each toggle handler first frees its player through the matching ReMP_ method and then, when its
 * static flag is 0, creates a prepared player and sets the flag to 1. The six nature images share
 * one player and six flags, and their handlers keep at most one of those flags at 1. onCreate
 * wires every listener and requests the ad, onBackPressed reads Step3.schotchikOn to choose
 * between a confirm dialog and a direct return to MainActivity, and onDestroy frees all four
 * players.
 */
package com.belmeza.sleepmeditation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Step2 extends Activity {
    /**
     * Views found in onCreate. The six nature images form one group: selecting one resets the
     * other five to their plain colors.
     */
    ImageView ivNext, ivInfo, river, rain, fire, forest, sea, jungle;
    RelativeLayout lay;
    /**
     * Static, so the players belong to the class rather than to one Step2 object and can be
     * reached through the static ReMP_ methods. Each field is null after its ReMP_ call until a
     * handler assigns a new player.
     */
    public static MediaPlayer mPlayerNature, mPlayerOm, mPlayerDelta, mPlayerMusic;
    /**
     * On/off flags holding 0 or 1, one per toggle image. zvukOnOf1 to zvukOnOf6 belong to forest,
     * jungle, sea, river, rain and fire, in the order their handlers set them to 1.
     */
    public static int zvukOnOf1, zvukOnOf2, zvukOnOf3, zvukOnOf4, zvukOnOf5, zvukOnOf6, zvukOnOfOm, zvukOnOfDelta, zvukOnOfMusic;
    /**
     * Pool for the short click sound played by Next and by the exit button; a new pool is built on
     * every onCreate.
     */
    public static SoundPool soundPool;
    /**
     * Id returned by soundPool.load; play needs it to pick the loaded sample.
     */
    public int soundIDclick;
    public ImageView ivOm, ivMusic, ivDelta;
    /**
     * Read by getInstance; holds the Step2 that last ran onCreate.
     */
    static Step2 step2;
    /**
     * Static so that the static displayInterstitial can reach it; each onCreate replaces it with a
     * new ad object.
     */
    private static InterstitialAd interAd;
    /**
     * Built once in onCreate and shown again on each tap of the info image, so the chosen language
     * text carries over between openings.
     */
    public Dialog tutorialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because those calls search
        // the content view.
        setContentView(R.layout.activity_step2);
        // A later Step2 overwrites the static field.
        step2 = this;
        // All nine flags are set back to 0 on each creation, so the first tap on any toggle takes
        // its start branch.
        zvukOnOf1 = 0;
        zvukOnOf2 = 0;
        zvukOnOf3 = 0;
        zvukOnOf4 = 0;
        zvukOnOf5 = 0;
        zvukOnOf6 = 0;
        zvukOnOfOm = 0;
        zvukOnOfDelta = 0;
        zvukOnOfMusic = 0;

        ivNext = (ImageView) findViewById(R.id.imageViewSkip);
        ivOm = (ImageView) findViewById(R.id.imageViewOm);
        ivDelta = (ImageView) findViewById(R.id.imageViewDelta);
        ivMusic = (ImageView) findViewById(R.id.imageViewMusic);

        forest = (ImageView) findViewById(R.id.imageViewLes);
        jungle = (ImageView) findViewById(R.id.imageViewDjungli);
        sea = (ImageView) findViewById(R.id.imageViewMore);
        river = (ImageView) findViewById(R.id.imageViewReka);
        rain = (ImageView) findViewById(R.id.imageViewDojd);
        fire = (ImageView) findViewById(R.id.imageViewOgon);

        ivInfo = (ImageView) findViewById(R.id.imageViewInfo);

        // At most one stream plays at a time, on the music stream; a new click can take the place
        // of one still sounding.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIDclick = soundPool.load(this, R.raw.falling, 1);

        // The ad object is created before the request and the listener, and its unit id is set
        // before loadAd is called.
        interAd = new InterstitialAd(this);
        interAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // A request goes out only when exactly one of the two Splash flags is 1. With both 0 or
        // both 1 neither branch runs, and no ad is requested from this screen.
        if (Splash.Personalized==1 && Splash.NonPersonalized==0) {
            Bundle extras = new Bundle();
            // Limits ad content to the G rating; the other branch sets the same cap alongside npa.
            extras.putString("max_ad_content_rating", "G");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interAd.loadAd(adRequest);
        } else if (Splash.NonPersonalized==1 && Splash.Personalized==0) {
            Bundle extras = new Bundle();
            // "npa" set to "1" asks AdMob for non-personalized ads. Both extras go in one bundle:
            // a second bundle for the same adapter would replace the first.
            extras.putString("npa", "1");
            extras.putString("max_ad_content_rating", "G");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interAd.loadAd(adRequest);
        }

        // The listener's onAdLoaded is empty, so nothing happens when loading ends; whether an ad
        // shows is decided only by the isLoaded check in displayInterstitial.
        interAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are left and right volume 1, priority 0, loop 0 so the sound plays
                // once, and rate 1 for normal speed.
                soundPool.play(soundIDclick, 1, 1, 0, 0, 1);
                // Step2 is not finished here, so it stays on the back stack and this click does
                // not free its players.
                Intent intent = new Intent(getApplicationContext(), Step3.class);
                startActivity(intent);
                // Called after startActivity, so the ad check runs once Step3 has been requested.
                displayInterstitial();
            }
        });
        //NATURE*************************************************
        mPlayerNature = new MediaPlayer();
        // The four idle players created here are released by the first click on their toggle,
        // or in onDestroy.
        mPlayerNature.setLooping(true);
        //OM*************************************************
        mPlayerOm = new MediaPlayer();
        // setLooping is allowed on an idle, unprepared player. Each handler sets looping again on
        // the new object that MediaPlayer.create returns, because that object replaces this one.
        mPlayerOm.setLooping(true);
        //DELTA*************************************************
        mPlayerDelta = new MediaPlayer();
        mPlayerDelta.setLooping(true);
        //MUSIC*************************************************
        mPlayerMusic = new MediaPlayer();
        mPlayerMusic.setLooping(true);


        // Om toggle. The delta and music toggles repeat the same steps on their own player, flag
        // and icon.
        ivOm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//OM
                // Freeing first serves both branches. On start it drops the old player before a
                // new one is assigned, and on stop it is the call that actually stops the sound.
                ReMP_om();
                if (zvukOnOfOm == 0) {
                    // MULTIPLY with rgb(0, 255, 255) zeroes the red channel and tints the icon
                    // cyan to mark it on. rgb(255, 255, 255) multiplies each channel by one, which
                    // brings back the original colors.
                    ivOm.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // follow directly; with looping set, the track starts over when it ends.
                    mPlayerOm = MediaPlayer.create(Step2.this, R.raw.om);
                    mPlayerOm.setVolume(1, 1);
                    mPlayerOm.setLooping(true);
                    mPlayerOm.start();
                    zvukOnOfOm = 1;

                } else {
                    // The shown code writes only 0 and 1 to the flag, so this inner check holds
                    // whenever the outer one fails.
                    if (zvukOnOfOm == 1) {
                        ivOm.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        // The player was already freed at the top of the handler, so this call
                        // meets a null field and its catch turns it into a no-op.
                        ReMP_om();
                        zvukOnOfOm = 0;
                    }
                }
            }
        });

        ivDelta.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//DELTA
                // Same release-then-branch steps as the Om toggle, applied to mPlayerDelta and
                // zvukOnOfDelta.
                ReMP_delta();
                if (zvukOnOfDelta == 0) {
                    ivDelta.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    // Creating a player while another toggle's player is running is allowed, so
                    // delta can play alongside Om, music and one nature sound.
                    mPlayerDelta = MediaPlayer.create(Step2.this, R.raw.delta);
                    mPlayerDelta.setVolume(1, 1);
                    mPlayerDelta.setLooping(true);
                    mPlayerDelta.start();
                    zvukOnOfDelta = 1;

                } else {
                    if (zvukOnOfDelta == 1) {
                        ivDelta.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_delta();
                        zvukOnOfDelta = 0;
                    }
                }
            }
        });

        ivMusic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//Music
                // Same steps again for mPlayerMusic and zvukOnOfMusic; this player is independent
                // of the other three.
                ReMP_Music();
                if (zvukOnOfMusic == 0) {
                    ivMusic.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerMusic = MediaPlayer.create(Step2.this, R.raw.meditation_loop);
                    mPlayerMusic.setVolume(1, 1);
                    mPlayerMusic.setLooping(true);
                    mPlayerMusic.start();
                    zvukOnOfMusic = 1;
                } else {
                    if (zvukOnOfMusic == 1) {
                        ivMusic.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_Music();
                        zvukOnOfMusic = 0;
                    }
                }
            }
        });

        forest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//FOREST
                // Each nature handler frees the one shared mPlayerNature first, so choosing a
                // sound stops whichever nature sound was playing. Example: with rain on (zvukOnOf5
                // = 1), a tap on forest frees the rain player, finds zvukOnOf1 at 0 and starts
                // forest, then sets zvukOnOf1 to 1 and zvukOnOf5 to 0.
                ReMP_nature();
                if (zvukOnOf1 == 0) {
                    // The other five tints are reset because whatever sound they marked has just
                    // been freed.
                    forest.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    jungle.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    sea.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    river.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    rain.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    fire.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerNature = MediaPlayer.create(Step2.this, R.raw.forest);
                    // Volume for each channel on a 0 to 1 scale. The other nature handlers use
                    // 0.45 for jungle, 0.6 for sea, 0.4 for river and rain, and 0.5 for fire.
                    mPlayerNature.setVolume(1, 1);
                    mPlayerNature.setLooping(true);
                    mPlayerNature.start();
                    // The other five flags are cleared so that a later tap on any of them takes
                    // its start branch rather than its stop branch.
                    zvukOnOf1 = 1;
                    zvukOnOf2 = 0;
                    zvukOnOf3 = 0;
                    zvukOnOf4 = 0;
                    zvukOnOf5 = 0;
                    zvukOnOf6 = 0;

                } else {
                    // Second tap on the same image: the player freed above stays freed, and all
                    // six flags go to 0, so no nature sound is marked on.
                    if (zvukOnOf1 == 1) {
                        forest.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_nature();
                        zvukOnOf1 = 0;
                        zvukOnOf2 = 0;
                        zvukOnOf3 = 0;
                        zvukOnOf4 = 0;
                        zvukOnOf5 = 0;
                        zvukOnOf6 = 0;
                    }
                }
            }
        });

        jungle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//Jungle
                // Same steps as forest, with zvukOnOf2 as the flag for this image.
                ReMP_nature();
                if (zvukOnOf2 == 0) {
                    jungle.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    forest.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    sea.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    river.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    rain.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    fire.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerNature = MediaPlayer.create(Step2.this, R.raw.jungle);
                    // Quieter than forest: 0.45 on each channel, compared with forest's 1.
                    mPlayerNature.setVolume(0.45f, 0.45f);
                    mPlayerNature.setLooping(true);
                    mPlayerNature.start();
                    // zvukOnOf2 becomes the single nature flag at 1; the other five are cleared
                    // just below.
                    zvukOnOf2 = 1;
                    zvukOnOf1 = 0;
                    zvukOnOf3 = 0;
                    zvukOnOf4 = 0;
                    zvukOnOf5 = 0;
                    zvukOnOf6 = 0;

                } else {
                    if (zvukOnOf2 == 1) {
                        jungle.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_nature();
                        zvukOnOf2 = 0;
                        zvukOnOf1 = 0;
                        zvukOnOf3 = 0;
                        zvukOnOf4 = 0;
                        zvukOnOf5 = 0;
                        zvukOnOf6 = 0;
                    }
                }
            }
        });

        sea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//SEA
                // Same steps as forest, with zvukOnOf3 as the flag. A tap here while jungle plays
                // frees jungle's player before sea's is created.
                ReMP_nature();
                if (zvukOnOf3 == 0) {
                    sea.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    jungle.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    forest.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    river.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    rain.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    fire.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerNature = MediaPlayer.create(Step2.this, R.raw.sea);
                    // Sea plays at 0.6 on each channel.
                    mPlayerNature.setVolume(0.6f, 0.6f);
                    mPlayerNature.setLooping(true);
                    mPlayerNature.start();
                    zvukOnOf3 = 1;
                    zvukOnOf1 = 0;
                    zvukOnOf2 = 0;
                    zvukOnOf4 = 0;
                    zvukOnOf5 = 0;
                    zvukOnOf6 = 0;

                } else {
                    if (zvukOnOf3 == 1) {
                        sea.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_nature();
                        zvukOnOf3 = 0;
                        zvukOnOf1 = 0;
                        zvukOnOf2 = 0;
                        zvukOnOf4 = 0;
                        zvukOnOf5 = 0;
                        zvukOnOf6 = 0;
                    }
                }
            }
        });

        river.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//RIVER
                // Same steps as forest, with zvukOnOf4 as the flag.
                ReMP_nature();
                if (zvukOnOf4 == 0) {
                    river.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    jungle.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    sea.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    forest.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    rain.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    fire.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerNature = MediaPlayer.create(Step2.this, R.raw.river);
                    // River shares the lowest level, 0.4, with rain.
                    mPlayerNature.setVolume(0.4f, 0.4f);
                    mPlayerNature.setLooping(true);
                    mPlayerNature.start();
                    zvukOnOf4 = 1;
                    zvukOnOf1 = 0;
                    zvukOnOf2 = 0;
                    zvukOnOf3 = 0;
                    zvukOnOf5 = 0;
                    zvukOnOf6 = 0;

                } else {
                    if (zvukOnOf4 == 1) {
                        river.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_nature();
                        zvukOnOf4 = 0;
                        zvukOnOf1 = 0;
                        zvukOnOf2 = 0;
                        zvukOnOf3 = 0;
                        zvukOnOf5 = 0;
                        zvukOnOf6 = 0;
                    }
                }
            }
        });

        rain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//RAIN
                // Same steps as forest, with zvukOnOf5 as the flag.
                ReMP_nature();
                if (zvukOnOf5 == 0) {
                    rain.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    jungle.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    sea.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    river.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    forest.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    fire.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerNature = MediaPlayer.create(Step2.this, R.raw.rain);
                    mPlayerNature.setVolume(0.4f, 0.4f);
                    mPlayerNature.setLooping(true);
                    mPlayerNature.start();
                    zvukOnOf5 = 1;
                    zvukOnOf1 = 0;
                    zvukOnOf2 = 0;
                    zvukOnOf3 = 0;
                    zvukOnOf4 = 0;
                    zvukOnOf6 = 0;

                } else {
                    // Reached only on a second tap on rain, and it leaves all six nature flags at
                    // 0.
                    if (zvukOnOf5 == 1) {
                        rain.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_nature();
                        zvukOnOf5 = 0;
                        zvukOnOf1 = 0;
                        zvukOnOf2 = 0;
                        zvukOnOf3 = 0;
                        zvukOnOf4 = 0;
                        zvukOnOf6 = 0;
                    }
                }
            }
        });

        fire.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {//FIRE
                // Same steps as forest, with zvukOnOf6 as the flag.
                ReMP_nature();
                if (zvukOnOf6 == 0) {
                    fire.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                    jungle.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    sea.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    river.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    rain.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    forest.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    mPlayerNature = MediaPlayer.create(Step2.this, R.raw.fire);
                    // Fire plays at 0.5 on each channel.
                    mPlayerNature.setVolume(0.5f, 0.5f);
                    mPlayerNature.setLooping(true);
                    mPlayerNature.start();
                    zvukOnOf6 = 1;
                    zvukOnOf1 = 0;
                    zvukOnOf2 = 0;
                    zvukOnOf3 = 0;
                    zvukOnOf4 = 0;
                    zvukOnOf5 = 0;

                } else {
                    if (zvukOnOf6 == 1) {
                        fire.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        ReMP_nature();
                        zvukOnOf6 = 0;
                        zvukOnOf1 = 0;
                        zvukOnOf2 = 0;
                        zvukOnOf3 = 0;
                        zvukOnOf4 = 0;
                        zvukOnOf5 = 0;
                    }
                }
            }
        });




        // Built once here and reused; the info image only calls show.
        tutorialDialog = new Dialog(this);
        // A transparent window background leaves only the layout's own drawing visible, with no
        // default dialog frame behind it.
        tutorialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView, because a window feature requested after content has
        // been added throws.
        tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tutorialDialog.setContentView(R.layout.info_dialog);
        // Cancelable, so back dismisses the dialog without leaving Step2.
        tutorialDialog.setCancelable(true);
        lay = (RelativeLayout) tutorialDialog.findViewById(R.id.lay);
        // These views are final so that the anonymous listeners below can capture them.
        final ImageView En = (ImageView) tutorialDialog.findViewById(R.id.imageViewEn);
        final ImageView Ru = (ImageView) tutorialDialog.findViewById(R.id.imageViewRu);
        final ImageView Es = (ImageView) tutorialDialog.findViewById(R.id.imageViewEs);
        final ImageView Fr = (ImageView) tutorialDialog.findViewById(R.id.imageViewFr);
        final ImageView Po = (ImageView) tutorialDialog.findViewById(R.id.imageViewPortugues);
        final ImageView De = (ImageView) tutorialDialog.findViewById(R.id.imageViewGe);
        final TextView tv = (TextView) tutorialDialog.findViewById(R.id.textView1);
        // Each language button replaces the whole text in tv and moves the cyan tint to itself.
        // Because the dialog is reused, the chosen text remains until another language is picked.
        En.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText("This program leads you through three steps to an easy and healthy sleep.\n" +
                        "\n" +
                        "Step 1 : this is a special breathing exercise taken from the practice of Yoga, by performing it you will relax, calm the nervous system and prepare the body and mind for sleep.\n" +
                        "Do it for a few minutes then click -Next- to go to step 2.\n" +
                        "\n" +
                        "Step 2 : after you relax with the help of breathing, you can use combinations of special hypnotic sounds that will continue to set your brain to sleep.\n" +
                        "you can choose from:\n" +
                        "\n" +
                        "1- Tibetan Mantra Om\n" +
                        "\n" +
                        "2- Binaural beats of the delta 2.5[Hz] frequency.\n" +
                        "These waves are audible only in the headphones, since each ear receives a wave with a different frequency in this range, the brain works during sleep and you set it to sleep.\n" +
                        "\n" +
                        "3- Sounds of nature for background.\n" +
                        "\n" +
                        "After you have chosen the sounds you like, you can click the -next- button to enjoy the relaxing light of the candle and also turn on the timer.\n" +
                        "\n" +
                        "Switching to candle mode does not disable the sounds you selected earlier.\n" +
                        "\n" +
                        "Now you can sleep.");

                // The same multiply tint as the sound toggles: cyan marks the chosen language and
                // white restores the other five.
                En.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                Ru.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Es.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Fr.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Po.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                De.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        });

        // Russian text, with the same tint pattern as English, centered on Ru.
        Ru.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText("Эта программа ведет вас через три шага к простому и здоровому сну.\n" +
                        " Шаг 1: это особое дыхательное упражнение, взятое из практики йоги, выполняя его, вы расслабляетесь, успокаиваете нервную систему и готовите тело и ум для сна.\n" +
                        " Сделайте это в течение нескольких минут, затем нажмите -Next-, чтобы перейти к шагу 2.\n" +
                        "\n" +
                        " Шаг 2: после того, как вы расслабляетесь с помощью дыхания, вы можете использовать комбинации специальных гипнотических звуков, которые будут продолжать заставлять ваш мозг спать.\n" +
                        " вы можете выбрать:\n" +
                        "\n" +
                        " 1- Тибетская мантра Ом\n" +
                        "\n" +
                        " 2- Бинауральные биения частоты дельты 2,5 [Гц].\n" +
                        "\n" +
                        " Эти волны слышимы только в наушниках, так как каждое ухо получает волну с разной частотой в этом диапазоне, мозг работает во время сна, и вы устанавливаете его для сна.\n" +
                        "\n" +
                        " 3- Звуки природы для фона.\n" +
                        "\n" +
                        " После того, как вы выбрали нужные вам звуки, вы можете нажать кнопку -Next-, чтобы насладиться расслабляющим светом свечи, а также включить таймер.\n" +
                        "\n" +
                        " Переключение в режим свечи не отключает звуки, которые вы выбрали ранее.\n" +
                        "\n" +
                        " Теперь вы можете спать.");

                En.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Ru.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                Es.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Fr.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Po.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                De.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        });

        // Spanish text; Es gets the cyan tint.
        Es.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText("Este programa le conduce a través de tres pasos a un sueño fácil y sano.\n" +
                        "\n" +
                        "Paso 1: este es un ejercicio de respiración especial tomado de la práctica del yoga, mediante la realización de que se relajará, calmar el sistema nervioso y preparar el cuerpo y la mente para dormir.\n" +
                        "Hágalo durante unos minutos y luego haga clic en -Next- para ir al paso 2.\n" +
                        "\n" +
                        "Paso 2: después de relajarse con la ayuda de la respiración, puede utilizar combinaciones de sonidos hipnóticos especiales que seguirán poniendo a su cerebro a dormir.\n" +
                        "usted puede elegir de:\n" +
                        "\n" +
                        "1- Mantra tibetano Om\n" +
                        "\n" +
                        "2- Golpes binaurales de la frecuencia delta 2.5 [Hz].\n" +
                        "Estas ondas son audibles sólo en los auriculares, ya que cada oído recibe una onda con una frecuencia diferente en este rango, el cerebro trabaja durante el sueño y lo pone a dormir.\n" +
                        "\n" +
                        "3- Sonidos de la naturaleza para el fondo.\n" +
                        "\n" +
                        "Después de haber elegido los sonidos que le gusten, puede hacer clic en el botón -Next- para disfrutar de la luz relajante de la vela y también activar el temporizador.\n" +
                        "\n" +
                        "Cambiar al modo de vela no deshabilita los sonidos que seleccionó anteriormente.\n" +
                        "\n" +
                        "Ahora puedes dormir.");

                En.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Ru.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Es.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                Fr.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Po.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                De.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        });

        // Portuguese text; Po gets the cyan tint.
        Po.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText("Este programa leva você a três etapas para um sono fácil e saudável.\n" +
                        "\n" +
                        "Passo 1: este é um exercício de respiração especial tirado da prática do Yoga, ao realizá-lo, você vai relaxar, acalmar o sistema nervoso e preparar o corpo e a mente para dormir.\n" +
                        "Faça-o por alguns minutos e clique em -Next- para ir ao passo 2.\n" +
                        "\n" +
                        "Passo 2: depois de relaxar com a ajuda da respiração, você pode usar combinações de sons hipnóticos especiais que continuarão a deixar o cérebro dormir.\n" +
                        "você pode escolher:\n" +
                        "\n" +
                        "1- Mantra Tibetano Om\n" +
                        "\n" +
                        "2- Binaural beats of delta 2.5 [Hz] frequency.\n" +
                        "Estas ondas são audíveis apenas nos fones de ouvido, uma vez que cada orelha recebe uma onda com uma frequência diferente nessa faixa, o cérebro funciona durante o sono e você o deixa dormir.\n" +
                        "\n" +
                        "3- Sons da natureza para o fundo.\n" +
                        "\n" +
                        "Depois de ter escolhido os sons que você gosta, você pode clicar no botão -externo para desfrutar da luz relaxante da vela e também ativar o temporizador.\n" +
                        "\n" +
                        "Alternar para o modo de vela não desativa os sons que você selecionou anteriormente.\n" +
                        "\n" +
                        "Agora você pode dormir.");

                En.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Ru.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Es.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Fr.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Po.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                De.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        });

        // French text; Fr gets the cyan tint.
        Fr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText("Ce programme vous guide sur trois étapes vers un sommeil facile et sain.\n" +
                        "\n" +
                        "Étape 1: il s'agit d'un exercice de respiration spécial tiré de la pratique du yoga, en le faisant se détendre, calmer le système nerveux et préparer le corps et l'esprit au sommeil.\n" +
                        "Faites-le pendant quelques minutes, puis cliquez sur - Nexy - pour aller à l'étape 2.\n" +
                        "\n" +
                        "Étape 2: après que vous vous relaxez avec l'aide de la respiration, vous pouvez utiliser des combinaisons de sons hypnotiques spéciaux qui continueront à empêcher votre cerveau de dormir.\n" +
                        "vous pouvez choisir parmi:\n" +
                        "\n" +
                        "1- Tibre Mantra Om\n" +
                        "\n" +
                        "2- Binaural beats of the delta 2.5 [Hz] frequency.\n" +
                        "Ces ondes ne sont audibles que dans les écouteurs, puisque chaque oreille reçoit une onde avec une fréquence différente dans cette gamme, le cerveau fonctionne pendant le sommeil et vous l'arrêtez.\n" +
                        "\n" +
                        "3- Les sons de la nature pour l'arrière-plan.\n" +
                        "\n" +
                        "Après avoir choisi les sons que vous aimez, vous pouvez cliquer sur le bouton-Next-dessous pour profiter de la lumière relaxante de la bougie et activer la minuterie.\n" +
                        "\n" +
                        "Passer au mode bougie ne désactive pas les sons que vous avez sélectionnés plus tôt.\n" +
                        "\n" +
                        "Maintenant, vous pouvez dormir.");

                En.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Ru.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Es.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Fr.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
                Po.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                De.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        });

        // German text; De gets the cyan tint.
        De.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText("Dieses Programm führt Sie durch drei Schritte zu einem einfachen und gesunden Schlaf.\n" +
                        "\n" +
                        "Schritt 1: Dies ist eine spezielle Atemübung aus der Praxis des Yoga genommen, indem Sie es durchführen, werden Sie sich entspannen, das Nervensystem beruhigen und den Körper und den Geist für den Schlaf vorbereiten.\n" +
                        "Machen Sie es für ein paar Minuten dann klicken -Next-, um zu Schritt 2 zu gehen.\n" +
                        "Schritt 2: Nach dem Entspannen mit Hilfe der Atmung, können Sie Kombinationen von speziellen hypnotischen Sounds, die auch weiterhin Ihr Gehirn zu schlafen setzen.\n" +
                        "Sie können wählen aus:\n" +
                        "\n" +
                        "1- Tibetische Mantra Om\n" +
                        "\n" +
                        "2- Binaurale Beats der Delta 2.5 [Hz] Frequenz.\n" +
                        "Diese Wellen sind nur im Kopfhörer hörbar, da jedes Ohr eine Welle mit einer anderen Frequenz in diesem Bereich empfängt, arbeitet das Gehirn während des Schlafes und Sie setzen es zum Schlafen.\n" +
                        "\n" +
                        "3- Klänge der Natur für den Hintergrund.\n" +
                        "\n" +
                        "Nachdem du die Klänge gewählt hast, kannst du auf die -next-Taste klicken, um das entspannende Licht der Kerze zu genießen und den Timer einzuschalten.\n" +
                        "\n" +
                        "Das Umschalten auf den Kerzenmodus deaktiviert die von Ihnen gewählten Töne nicht.\n" +
                        "\n" +
                        "Jetzt können Sie schlafen.");
                En.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Ru.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Es.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Fr.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Po.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                De.setColorFilter(Color.rgb(0, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        });


        // Opens the dialog built above; nothing in it is reset between openings.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialDialog.show();
            }
        });
    }

    /**
     * Replaces the default back behavior without calling super, so the result depends only on
     * Step3.schotchikOn. With 1 a confirm dialog opens, with 0 Step2 goes straight to
     * MainActivity, and with any other value neither branch runs and the screen stays.
     */
    @Override
    public void onBackPressed() {
        //Exit
        final Dialog dialogE = new Dialog(this);
        // A new dialog is built on each back press while schotchikOn is 1, with the same
        // transparent, untitled setup as the info dialog.
        dialogE.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogE.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogE.setContentView(R.layout.exit_candle_dialog);
        // Not cancelable, so back and outside taps cannot close it; only its two buttons can.
        dialogE.setCancelable(false);
        ImageView ibClose = (ImageView) dialogE.findViewById(R.id.buttonCancel);
        ImageView ibClose2 = (ImageView) dialogE.findViewById(R.id.buttonExit);
        // Exit clears Step3.schotchikOn, so the next back press on a Step2 skips the dialog. It
        // then opens MainActivity and finishes this screen, whose onDestroy frees the players.
        ibClose2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 1, 1, 0, 0, 1);
                Step3.schotchikOn = 0;
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ibClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the dialog; Step2 stays and schotchikOn is unchanged.
                dialogE.cancel();

            }
        });


        // Two separate checks rather than an else, so a value other than 0 or 1 matches neither.
        if (Step3.schotchikOn == 1) {
            dialogE.show();
        }
        if (Step3.schotchikOn == 0) {
            // finish after starting MainActivity removes Step2 from the back stack, and its
            // onDestroy then frees the four players.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    /**
     * Returns the Step2 last assigned in onCreate, or null if none has been created in this
     * process.
     */
    public static Step2 getInstance() {
        return step2;
    }

    /**
     * Stops the nature player if it is playing, then frees it, playing or idle, and nulls the
     * field. A null field is absorbed by the catch. The other three ReMP_ methods follow the same
     * rule for their own players.
     */
    public static void ReMP_nature() {
        // Runs as one guarded block: if any step throws, the steps after it are skipped and the
        // field keeps its old value.
        try {
            // isPlaying() throws IllegalStateException in some player states, and a null field
            // throws NullPointerException. The catch makes either a no-op instead of a crash.
            if (mPlayerNature.isPlaying()) {
                mPlayerNature.stop();
            }
            // reset takes the player back to its idle state before release frees it. If either
            // call throws, the field is not nulled, so a later call tries again.
            mPlayerNature.reset();
            mPlayerNature.release();
            // Nulling the field makes a repeat call end at once, because the next isPlaying throws
            // NullPointerException straight into the catch.
            mPlayerNature = null;
        } catch (IllegalStateException | NullPointerException ex) {
        }
    }

    /**
     * Called at the top of every Om tap and again in its stop branch; the second call finds a null
     * field.
     */
    public static void ReMP_om() {
        try {
            // Only a playing player is stopped; an idle or prepared one goes straight to reset.
            if (mPlayerOm.isPlaying()) {
                mPlayerOm.stop();
            }
            mPlayerOm.reset();
            mPlayerOm.release();
            mPlayerOm = null;
        } catch (IllegalStateException | NullPointerException ex) {
        }
    }

    /**
     * Frees mPlayerDelta. The delta handler and onDestroy call it, and a null field makes it a
     * no-op.
     */
    public static void ReMP_delta() {
        try {
            if (mPlayerDelta.isPlaying()) {
                mPlayerDelta.stop();
            }
            mPlayerDelta.reset();
            mPlayerDelta.release();
            mPlayerDelta = null;
        } catch (IllegalStateException | NullPointerException ex) {
        }
    }
    /**
     * Frees mPlayerMusic in the same way; after it returns normally the field is null until the
     * music toggle creates a new player.
     */
    public static void ReMP_Music() {
        try {
            if (mPlayerMusic.isPlaying()) {
                mPlayerMusic.stop();
            }
            mPlayerMusic.reset();
            mPlayerMusic.release();
            mPlayerMusic = null;
        } catch (IllegalStateException | NullPointerException ex) {
        }
    }
    /**
     * Every player, playing or idle, is released here.
     */
    @Override
    protected void onDestroy() {
        // super runs first, then the four releases. Their order does not matter, because each one
        // touches only its own field.
        super.onDestroy();
        ReMP_Music();
        ReMP_nature();
        ReMP_om();
        ReMP_delta();
    }
    /**
     * Static and guarded by isLoaded, so an ad shows only if a request went out in onCreate and
     * has finished loading.
     */
    public static void displayInterstitial() {
        if (interAd.isLoaded()) {
            interAd.show();
        }
    }
}
