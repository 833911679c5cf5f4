/*
 * Shows an About screen: a title-less layout whose WebView loads a bundled HTML page chosen by the
 * current language flag, plus three header buttons that share the app, send mail or open the
 * more-options screen. onCreate binds the views, makes this activity the single click listener for
 * all three buttons, loads the page and then applies localized button labels. onStart and onStop
 * bracket a Flurry analytics session.
 */
package com.DalroTix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.flurry.android.FlurryAgent;

public class AboutUS extends Activity implements View.OnClickListener {

	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	
	private TextView TxtHeading = null;
	private WebView WebAboutus = null;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		
		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		WebAboutus = (WebView) findViewById(R.id.WebAboutUS);
		
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		

		// Flags are tested in this fixed order, so when more than one is set the first match wins.
		// With none set, the English page is loaded, the same page flagEng selects.
		if(CommonStrings.flagChi)
			WebAboutus.loadUrl("file:///android_asset/Caboutusbottom.html");
		else if(CommonStrings.flagEng)
			WebAboutus.loadUrl("file:///android_asset/Eaboutusbottom.html");
		else if(CommonStrings.flagFre)
			WebAboutus.loadUrl("file:///android_asset/Faboutusbottom.html");
		else if(CommonStrings.flagGer)
			WebAboutus.loadUrl("file:///android_asset/Gaboutusbottom.html");
		else if(CommonStrings.flagIta)
			WebAboutus.loadUrl("file:///android_asset/Iaboutusbottom.html");
		else if(CommonStrings.flagPor)
			WebAboutus.loadUrl("file:///android_asset/Paboutusbottom.html");
		else if(CommonStrings.flagSpa)
			WebAboutus.loadUrl("file:///android_asset/Saboutusbottom.html");
		else
			WebAboutus.loadUrl("file:///android_asset/Eaboutusbottom.html");
		
		// These settings are applied after loadUrl has been called. They turn on JavaScript,
		// automatic image loading and built-in zoom for the page.
		final WebSettings webSettings = WebAboutus.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		WebAboutus.invokeZoomPicker();
		
		setText();		
	}
	/**
	 * Labels come from CommonStrings.Localization by fixed index: 1 is share, 2 is contact and 3
	 * is setting, the same indices CategoryListView uses for its header buttons.
	 */
	public void setText(){
		
		
		butShare.setText(CommonStrings.Localization.get(1)) ;
		butContactus.setText(CommonStrings.Localization.get(2)) ;
		butSetting.setText(CommonStrings.Localization.get(3)) ;
		
		
	}


	public void onClick(View v) {

		// All three header buttons share this handler, which tells them apart by view id.
		switch (v.getId()) {
			//Setting Button Code
			case R.id.ButShareApp:
			{
				new CommonFunction().Shareapplication(this);
			}
			break;
			
			case R.id.ButContactus:
			{
				new CommonFunction().Send_Mail(this);
			}
			break;
			
			case R.id.ButSetting:
			{
				Intent intent = new Intent(AboutUS.this, HHMoreOption.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}

	
}
