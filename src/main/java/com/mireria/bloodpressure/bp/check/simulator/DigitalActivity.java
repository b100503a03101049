/*
 * Simulates a blood-pressure meter screen. Holding the scanner view lights it and starts a
 * sweeping line animation, two frame animations, an optional tick sound and a fast counter that
 * flickers in the systolic, diastolic and pulse fields. A hold of at least 2.5 s, tracked by a
 * self-restarting CountDownTimer that sets longclicked, makes the release produce random readings
 * from one of three bands after a one-second pause and light the matching lamp. A shorter hold
 * resets the fields to "00" and shows a toast. The refresh button clears readings and lamps, the
 * sound button flips soundEnabled, and onAnimationEnd stops the counter whenever the sweep or
 * blink animation ends.
 */
package com.mireria.bloodpressure.bp.check.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

@SuppressLint({"ClickableViewAccessibility", "ShowToast"})
public class DigitalActivity extends Activity  implements Animation.AnimationListener{
	
	Animation animMove;
	Typeface sf,uf;
	RelativeLayout scannerbg;
	TextView sys ,dia,pul;
	ImageView line,high,low,normal;
	Button sound,refresh;
	ImageView scan,animationhear,hbeat;
	AnimationDrawable frameAnimation;
	String diastolicText ,systolicText,pulseText;
	Double cel;
	private boolean isBlinking=true;
	CountDownTimer timer;
	int num;
	    Vibrator vibrator;
		Boolean soundEnabled;
	// band selects the reading range (1 low, 2 normal, 3 high); ds, ss and pr hold the generated
	// diastolic, systolic and pulse values.
	int count=0,band, ds,ss,pr;
    MediaPlayer mpbtn,mptick;
public Random ran;
	Animation animBlink;
	
	 // startTime is the uptime at the latest press, timeInMilliseconds the time elapsed since
	 // then, timeSwapBuff the sum of elapsed times from earlier stops, and updatedTime their total
	 // as shown by the counter.
	 private long startTime = 0L;
     long timeInMilliseconds = 0L;
     long timeSwapBuff = 0L;
     long updatedTime = 0L;
    // Set by the scan timer once a press has lasted 2.5 s; read and cleared on release to decide
    // between showing a result and resetting.
    private boolean longclicked=false;
 
 	StartAppAd startappad = new StartAppAd(this);

	
	// Created while the activity is constructed on the main thread, so updateTimerThread runs
	// there and may touch views.
	private Handler customHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.activity_digitalmeter);
		idInitialization();
		sf=Typeface.createFromAsset(getAssets(), "robotoconlight.ttf");
		uf=Typeface.createFromAsset(getAssets(),"digitals.TTF");
		sys.setTypeface(uf);
		dia.setTypeface(uf);
		pul.setTypeface(uf);
		soundEnabled=true;
		scannerbg.setBackgroundResource(R.drawable.off);
		// load the animation
				animMove = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.move);

				// set animation listener
				animMove.setAnimationListener(this);
	 	        vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
	 	 		
				mpbtn= MediaPlayer.create(getApplicationContext(), R.raw.tick_tick);
				mptick = MediaPlayer.create(getApplicationContext(), R.raw.long_tick);
				
				// isBlinking starts true, so the blink animation on the scanner always starts once
				// here and the flag is then cleared.
				if (isBlinking) {
					animBlink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
					animBlink.setAnimationListener(this);
					scan.startAnimation(animBlink);
					isBlinking = false;
				}
				
				low.setBackgroundResource(R.drawable.low_off);
				normal.setBackgroundResource(R.drawable.normal_off);
				high.setBackgroundResource(R.drawable.high_off);
				// Each click flips soundEnabled and swaps the button image, so the refresh and
				// scan handlers pick up the new setting on their next press.
				sound.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// soundEnabled gates playback of both the button and scan sounds; true
						// means sounds are played.
						if(soundEnabled)
						{
							sound.setBackgroundResource(R.drawable.sound_on );
							soundEnabled=false;

						}else if (soundEnabled==false)
						{
							sound.setBackgroundResource(R.drawable.sound_off );
							soundEnabled=true;
						}
					
					}
				});
				
				
				refresh.setOnTouchListener(new View.OnTouchListener() {
					
				
							
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true from onTouch consumes the event, so ACTION_UP is
						// delivered after ACTION_DOWN.
						switch (event.getAction()) {
					    case MotionEvent.ACTION_DOWN:
					    									    	
					    	refresh.setBackgroundResource(R.drawable.refresh_btnselector );
					          if(soundEnabled)
							   	{
							   		mpbtn.start();
							   	}else if (mpbtn.isPlaying())
							   		mpbtn.pause();
					         
					    	break;
					         
					    case MotionEvent.ACTION_UP:
					    
					    	refresh.setBackgroundResource(R.drawable.refresh_btn );
					    	sys.setText("00");
							dia.setText("00");
							pul.setText("00");
							
							low.setBackgroundResource(R.drawable.low_off);
							normal.setBackgroundResource(R.drawable.normal_off);
							high.setBackgroundResource(R.drawable.high_off);
                            stop_animationFunction();
                            stop_beatanimation();
					    	
					    	 break;
							}
						return true;
					}
					
				});	
				
				scan.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
							
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								
							  scannerbg.setBackgroundResource(R.drawable.on);
							  // The interval is longer than the 2.5 s duration, so the timer
							  // serves only as a delay; onFinish restarts it and sets longclicked,
							  // and it keeps repeating until ACTION_UP cancels it.
							  timer =new CountDownTimer(2500, 3000){
								
								public void onTick(long millisUntilFinished) {
									
									
								}
								
								@Override
								public void onFinish() {
									timer.start();
									longclicked=true;
									
								}
							}.start();
							
							line.startAnimation(animMove);
							low.setBackgroundResource(R.drawable.low_off);
							normal.setBackgroundResource(R.drawable.normal_off);
							high.setBackgroundResource(R.drawable.high_off);
							animationhear.setBackgroundResource(R.drawable.l1);
							if(soundEnabled)
							   	{
						        mptick.start();
							   	}
							else if (mptick.isPlaying())
								mptick.pause();
						start_animationFunction();
					  start_beatanimation();
				     // startTime is reset on every press, while timeSwapBuff carries time over
				     // from earlier holds, so the counter resumes from the previous total.
				     startTime = SystemClock.uptimeMillis();
			         customHandler.postDelayed(updateTimerThread, 0);

							break;  
							}

						case MotionEvent.ACTION_UP: {
							line.clearAnimation();
					// Folds this hold's elapsed time into the running total before the counter
					// loop is removed, so the next press continues from it.
					timeSwapBuff += timeInMilliseconds;
					customHandler.removeCallbacks(updateTimerThread);
					stop_animationFunction();
					stop_beatanimation();
					if (mptick.isPlaying())
						mptick.pause();
					timer.cancel();
					scannerbg.setBackgroundResource(R.drawable.off);
			
					// A hold of 2.5 s or more yields a reading; otherwise the scanner blinks again
					// and the display goes back to "00".
					if(longclicked)
					{
						longclicked=false;
						scannerbg.setBackgroundResource(R.drawable.off);
						
						
						// Disabling the scanner keeps a new press from starting while the delayed
						// result below is still pending; the Runnable enables it again.
						scan.setEnabled(false);
						sys.setText("");
						dia.setText("");
						pul.setText("");
						
						new Handler().postDelayed(new Runnable() { 
							   public void run() {
								   scan.setEnabled(true);
							        ran=new Random();
					        		// band is 1, 2 or 3, picking the low, normal or high band; each
					        		// nextInt(n)+k yields k to k+n-1.
					        		band=ran.nextInt(3)+1;
								// Low band: diastolic 40–59, systolic 70–89, pulse 45–59.
								if(band==1)
								{    
									 ds=ran.nextInt(20)+40  ;
									 ss=ran.nextInt(20)+70  ;
									 pr=ran.nextInt(15)+45  ;
									
									low.setBackgroundResource(R.drawable.low_on);
									animationhear.setBackgroundResource(R.drawable.l2);
									hbeat.setBackgroundResource(R.drawable.g15);
								
								}
					        		// Normal band: diastolic 61–79, systolic 71–119, pulse 61–74;
					        		// since band is 1, 2 or 3, exactly one of the three blocks
					        		// runs.
					        		if(band==2)
					        		{
					        			
					        			ds=ran.nextInt(19)+61;
										 ss=ran.nextInt(49)+71 ;
										 pr=ran.nextInt(14)+61 ;
										
										 animationhear.setBackgroundResource(R.drawable.l3);
										 normal.setBackgroundResource(R.drawable.normal_on);
										 hbeat.setBackgroundResource(R.drawable.g15);
										
                                    }
					        		// High band: diastolic 81–99, systolic 121–189, pulse 75–84.
					        		if(band==3)
					        		{  
					        			 ds=ran.nextInt(19)+81;
										 ss=ran.nextInt(69)+121  ;
										 pr=ran.nextInt(10)+75  ;
										 high.setBackgroundResource(R.drawable.high_on);
										 animationhear.setBackgroundResource(R.drawable.l4);
										 hbeat.setBackgroundResource(R.drawable.g15);
									
									}
								        diastolicText=String.valueOf(ds);
										 systolicText=String.valueOf(ss);
										 pulseText=String.valueOf(pr);
										 
									 	sys.setText(systolicText);
										dia.setText(diastolicText);
										pul.setText(pulseText);
							    }
						   }, 1000);
						
					}
					else
					{
					scan.startAnimation(animBlink);
					
					Toast.makeText(getApplicationContext(), "Place your thumb to Check your B.P", Toast.LENGTH_SHORT).show();
					
					timeSwapBuff += timeInMilliseconds;
					customHandler.removeCallbacks(updateTimerThread);
					
					sys.setText("00");
					dia.setText("00");
					pul.setText("00");
					
					}
				
							
					break;
				}

			   }
							
							return true;
						}
				});
				// Returning true marks the long click as handled.
				scan.setOnLongClickListener(new View.OnLongClickListener() {
				
					@Override
					public boolean onLongClick(View arg0) {
						return true;
					}
				});
	}
	
	// Must run right after setContentView, because onCreate sets typefaces and listeners on these
	// fields next.
	public void idInitialization()
	{
		
		scannerbg=findViewById(R.id.scannerbg);
		scan=findViewById(R.id.scanner);
		animationhear=findViewById(R.id.temper);
		hbeat=findViewById(R.id.beat_1);
		high=findViewById(R.id.light_high);
		normal=findViewById(R.id.light_normal);
		low=findViewById(R.id.light_low);
		line=findViewById(R.id.line);
		sys=findViewById(R.id.systolic);
		dia=findViewById(R.id.dysystolic);
		pul=findViewById(R.id.puls);
		refresh=findViewById(R.id.refresh1);
		sound=findViewById(R.id.sound1);
		sys.setText("00");
		dia.setText("00");
		pul.setText("00");
		
			
	}
	
	 public void start_animationFunction()
	   {
		   // The drawable is cast to AnimationDrawable, so the frame_animation_list resource must
		   // be an animation list, or a ClassCastException follows.
		   animationhear.setBackgroundResource(R.drawable.frame_animation_list);

			   // Get the background, which has been compiled to an AnimationDrawable object.
			   AnimationDrawable anim1 = (AnimationDrawable)animationhear.getBackground();

			    
			   anim1.start();
		    
		   
	   }
	   public void stop_animationFunction()
	   {
		   animationhear.setBackgroundResource(R.drawable.frame_animation_list);

		   // Get the background, which has been compiled to an AnimationDrawable object.
		   AnimationDrawable anim1 = (AnimationDrawable)animationhear.getBackground();

		   anim1.stop();
		   // Ends on the static l1 image, which the scan result may later replace with l2, l3 or
		   // l4.
		   animationhear.setBackgroundResource(R.drawable.l1);
	   }
	   
	   public void start_beatanimation()
	   {
		   hbeat.setBackgroundResource(R.drawable.beat_animation_list);

			   // Get the background, which has been compiled to an AnimationDrawable object.
			   AnimationDrawable anim1 = (AnimationDrawable)hbeat.getBackground();

			    
			   anim1.start();
		    
		   
	   }
	   public void stop_beatanimation()
	   {
		   hbeat.setBackgroundResource(R.drawable.beat_animation_list);

		   // Get the background, which has been compiled to an AnimationDrawable object.
		   AnimationDrawable anim1 = (AnimationDrawable)hbeat.getBackground();

		   anim1.stop();
		   // Leaves the static g1 image; a completed reading instead sets g15 after this runs.
		   hbeat.setBackgroundResource(R.drawable.g1);
	   }
	
	@Override
	public void onBackPressed() {
		// Both players are stopped before the ad SDK and the superclass handle the back press.
		mpbtn.stop();
		mptick.stop();

		startappad.onBackPressed();
		super.onBackPressed();
		
	}
	@Override
	protected void onDestroy() {
		mpbtn.stop();
		mptick.stop();
		// Releasing frees the native player resources; the players must not be used after this.
		mpbtn.release();
		mptick.release();
		super.onDestroy();
	}
	

// Reschedules itself with zero delay, so it keeps updating the three fields on every pass of the
// main looper until removeCallbacks stops it.
private Runnable updateTimerThread = new Runnable() {
    	
	 public void run() {
	        	
	        timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

	    	updatedTime = timeSwapBuff + timeInMilliseconds;

	        // secs and mins are computed, but only the value below reaches the display.
	        int secs = (int) (updatedTime / 1000);
	        int mins = secs / 60;
	        secs = secs % 60;
	        // Shows the total elapsed time modulo 100, so the fields cycle through 0–99; for
	        // example, an updatedTime of 2537 displays 37.
	        int milliseconds = (int) (updatedTime % 100);
	        
	        sys.setText( "" + milliseconds);
			dia.setText("" + milliseconds);
			pul.setText("" + milliseconds);
	        		
	         customHandler.postDelayed(this, 0);
	    }

    };
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Runs when either the sweep or the blink animation ends, because both use this listener;
		// it adds the elapsed time to the total, stops the counter, blanks the fields and resets
		// both frame animations.
		timeSwapBuff += timeInMilliseconds;
		customHandler.removeCallbacks(updateTimerThread);
	
		   if(soundEnabled)
		   {
	        mptick.start();
		   }
		   else if (mptick.isPlaying())
			   mptick.pause();
		
			sys.setText("");
			dia.setText("");
			pul.setText("");
			stop_animationFunction();
			stop_beatanimation();
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
		
}
