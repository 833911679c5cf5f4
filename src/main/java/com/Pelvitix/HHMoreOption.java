/*
 * Shows a menu screen of four buttons that share the app, open mail, or start the Hello_Setting or
 * AboutUS activity. Button labels come from the shared string tables in CommonStrings. onStart and
 * onStop wrap a FlurryAgent analytics session around the time the screen is visible.
 */
package com.Pelvitix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.IxriTo.R;
import com.BelreZa.Hello_Setting;
import com.DalroTix.AboutUS;
import com.flurry.android.FlurryAgent;

public class HHMoreOption extends Activity implements View.OnClickListener {
	//declare All button of xml file
private Button ButShare=null;
private Button ButAboutUs=null;
private Button ButSetting=null;
private Button ButContactus=null;
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	//Initializing xml layout
setContentView(R.layout.more_option);
//Object of xml button
ButShare=(Button)findViewById(R.id.ButShareApp);
ButAboutUs=(Button)findViewById(R.id.ButAboutus);
ButSetting=(Button)findViewById(R.id.ButSettingmore);
ButContactus=(Button)findViewById(R.id.ButContact);
// All four buttons send their clicks to onClick below, which picks an action by view id. The ids
// must match the ones in more_option, or findViewById returns null and these calls throw.
ButShare.setOnClickListener(this);
ButAboutUs.setOnClickListener(this);
ButSetting.setOnClickListener(this);
ButContactus.setOnClickListener(this);
// Labels are set after the layout is inflated, so they replace any text given in the XML.
ButAboutUs.setText(CommonStrings.String_About);
ButSetting.setText(CommonStrings.Localization.get(3));
ButContactus.setText(CommonStrings.Localization.get(2));
	}
public void onClick(View v)
{
	//check which button clicks
	switch (v.getId()) {
	case R.id.ButShareApp:
		// CommonFunction is created fresh on each click, and this activity is passed as the
		// context for the share action.
		new CommonFunction().Shareapplication(this);
		break;
	case R.id.ButSettingmore:
		// call language setting class
		Intent intent =new Intent(this,Hello_Setting.class);
		startActivity(intent);
		break;
	case R.id.ButAboutus:
		// Call about us class
			Intent in =new Intent(this,AboutUS.class);
			startActivity(in);
		break;
	case R.id.ButContact:
		new CommonFunction().Send_Mail(this);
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
