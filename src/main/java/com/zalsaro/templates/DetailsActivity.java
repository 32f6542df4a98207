/*
 * Shows one item chosen elsewhere: its title comes from the intent extras and its content is
 * loaded into a WebView from the app's assets. The compose button reads the same asset line by
 * line and hands it to an email app through a mailto intent, as plain text for .txt files and
 * otherwise as HTML turned into styled text. A banner ad follows the activity's pause, resume and
 * destroy, and an interstitial loaded at creation may appear when Back is pressed.
 */
package com.zalsaro.templates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DetailsActivity extends Activity
{
	AdView adView;
	private InterstitialAd interstitial;
    public void onCreate(Bundle savedInstanceState) {
   	 super.onCreate(savedInstanceState);
     setContentView(R.layout.details);
     
     final TextView title = findViewById(R.id.TitleTextView);
     WebView webView = findViewById(R.id.ContentWebView);
     // Extras can be null, in which case the title and page are simply left unset.
     final Bundle extras = getIntent().getExtras();
     if (extras != null)
     {
    	 String itemTitle = extras.getString("SelectedItemTitle");
    	 String itemFilename = extras.getString("SelectedItemFilename");
    	 title.setText(itemTitle);
     	 webView.loadUrl("file:///android_asset/" + itemFilename);
     }
     
     Button compose = findViewById(R.id.composeEmailButton);
     compose.setOnClickListener(new View.OnClickListener( ) 
     {
       public void onClick(View v) 
       {
    	   InputStream is;
    	   InputStreamReader isr;
	            String sCurrentLine = "";
	            StringBuilder emailContent = new StringBuilder();
	            boolean isTextFile = false;
	        try {
	        	String itemFilename = extras.getString("SelectedItemFilename");
	        	// Only a name ending in .txt is sent as plain text; any other name, such as
	        	// page.html, is treated as HTML and goes through Html.fromHtml below.
	        	if (itemFilename.endsWith(".txt")) isTextFile = true;
	        	
	            is = getAssets().open(itemFilename);
	            isr = new InputStreamReader(is);
	            BufferedReader br = new BufferedReader(isr);
	            
	            while ((sCurrentLine = br.readLine()) != null) {
	            	// readLine strips line endings, so CRLF is added back to each line; a
	            	// three-line file gives three CRLF-terminated lines.
	            	emailContent.append(sCurrentLine + "\r\n");
	            }
	            
	            br.close();
	            isr.close();
	            is.close();
	        } catch (IOException e) {
	        }
           // If reading fails, the email still opens with whatever was read before the error,
           // possibly nothing; a mailto URI with no address limits the choice to email apps.
           Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            if (isTextFile) intent.putExtra(Intent.EXTRA_TEXT, emailContent.toString());
            else intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailContent.toString()));
            startActivity(intent);
       }
     } );
     
     //ADS
     adView = findViewById(R.id.adView);
     AdRequest request = new AdRequest.Builder()
        					   .build();
     adView.loadAd(request);
     
     interstitial = new InterstitialAd(this);
     interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
     AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
     interstitial.setAdListener(new AdListener() {
       public void onAdLoaded() {
       }
       public void onAdClosed() {
       }
     });
     interstitial.loadAd(interstitialBuilder.build());
    }

    @Override
    public void onPause() {
    	// The banner is paused before the activity pauses and resumed after it resumes, so it runs
    	// only while the screen is visible.
    	adView.pause();
    	super.onPause();
    }
    @Override
    public void onResume() {
    	super.onResume();
    	adView.resume();
    }
    @Override
    public void onDestroy() {
    	adView.destroy();
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
        // On a first Back press, show the interstitial half of the time if it is loaded
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (interstitial.isLoaded())
            {
            	// Math.random returns a value in [0, 1), so 0.31 shows the ad and 0.72 does not.
            	double random = Math.random();
            	if (random < 0.5) interstitial.show();
            }
        }
        // Back closes the screen; any other key keeps its normal action
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Back ends the activity even on a repeated press or right after the interstitial is
        // shown, and returning true stops the default Back handling.
        finish();
        return true;
    }
}
