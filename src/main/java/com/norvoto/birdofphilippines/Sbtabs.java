/*
 * The main screen holds a volume slider tied to the music stream, a tab host with one tab that
 * runs GridActivity for tab index 0, and an ad banner. Moving the slider sets the music stream
 * volume at once and shows the level in the label. The tab indicators are hidden, so the single
 * tab shows without a visible header.
 */
package com.norvoto.birdofphilippines;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Sbtabs extends TabActivity {
	private Resources res;
	private TabHost m_tabhost;
	private MediaPlayer m_player;
	
	private AdView mAdView;
	
	//volume control settings
	SeekBar seekbar;
	TextView textview;
	AudioManager audioManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.main);

		//***Take a Start Volume***//
        seekbar = findViewById(R.id.seekBar1);
		textview = findViewById(R.id.textViewt);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The slider's maximum follows the device's music stream range, so each progress step maps
		// one to one onto a volume step.
		seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				textview.setText(" : " + progress);
				// Flag 0 changes the volume without showing the system volume panel or playing a
				// feedback sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
        
        res = getResources();
    
        m_tabhost = getTabHost();
        m_tabhost.setup();

        //Sound Tab
        m_tabhost.addTab(m_tabhost.newTabSpec("tab1")
                .setIndicator("")
                .setContent(new Intent(this, GridActivity.class).putExtra("tabindex", 0)));
        
      // hide the tab indicators
      for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++)
		{
        	// INVISIBLE hides each indicator but keeps its space in the layout.
        	m_tabhost.getTabWidget().getChildAt(i).setVisibility(View.INVISIBLE);
		}
     
      AdMob();
    }
        
    private void AdMob() {
    
    // Set up Google AdMob
   		MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.AdsIdUnit));
   		// MobileAds is initialized with the id from R.string.AdsIdUnit before the banner loads;
   		// requests from the listed test devices get test ads.
   		mAdView = findViewById(R.id.adView);
  		// prepare and initiate ad request
   		 AdRequest adRequest = new AdRequest.Builder()
   		 .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
   		 .addTestDevice("E5D00D01A6F0F48EF3A3106B259F02F0")
   		 .addTestDevice("9B4C44F47ACA9637591053F7B65083F3")
   		 .addTestDevice("CBD35AC6381F3159ABD9382A0F86EF82")
         .build();
   		 mAdView.loadAd(adRequest);
  	}

}
