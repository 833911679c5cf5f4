/*
 * Runs the app's main menu: on creation it makes sure the database exists, marks users who still
 * have an older database file, restores the language stored under "position", and loads localized
 * strings and top flags into CommonStrings. The Learn button and the main image both open
 * MainCategory in learn mode, Practice opens it in practice mode, and Search opens the search
 * screen. Button labels are re-read from CommonStrings.Localization on every resume.
 */
package com.IxriTo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.TorveRia.CommonStrings;
import com.TorveRia.TraceActivity;
import com.DataBase.MainDatabase;
import com.DalroTix.MainCategory;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;

public class EnglishBasicMain extends Activity implements View.OnClickListener {
	
	private Button ButLearn=null;
	private Button ButPractice=null;
	private Button ButSearch=null;
	private ImageView ImgMain=null;
	
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	setContentView(R.layout.main);
	
	ButLearn = (Button) findViewById(R.id.ButLearn);
	ButPractice = (Button) findViewById(R.id.ButPractice);
	ButSearch = (Button) findViewById(R.id.ButSearch);
	ImgMain= (ImageView) findViewById(R.id.imgMainScreen);
	
	ButLearn.setOnClickListener(this);
	ButPractice.setOnClickListener(this);
	ButSearch.setOnClickListener(this);
	ImgMain.setOnClickListener(this);
	
	MainDatabase myDbHelper = new MainDatabase(  this);
	
    try {
    	// An IOException is only printed; startup continues and still opens the database below.
    	myDbHelper.createDatabaseIfNotExists(this);
	} catch (IOException e) {
		e.printStackTrace();
	}
	
    // Users who still have the old database get the app for free
    File oldDb = new File("/data/data/"+CommonStrings.StringCommonPkg+"/databases/HelloAndroidNew.sqlite"); 
	SharedPreferences mPrefs1 = getSharedPreferences("preferences", MODE_PRIVATE);
	// A missing key yields "OldUser", so a first launch with the old file present passes the check
	// below.
	String OldUser = mPrefs1.getString("CatPurchased", "OldUser");
	
    if(oldDb.exists() && OldUser.equals("OldUser"))
    {
    	SharedPreferences.Editor ed1 = mPrefs1.edit();
		 // The trailing semicolon makes the equals test fail on later launches, so this block runs
		 // at most once per install.
		 ed1.putString("CatPurchased", "OldUser;");
		 TraceActivity.writeActivity("App will be free for this user");
         ed1.commit();
    }
    
	SharedPreferences mPrefs  = getPreferences(MODE_PRIVATE);
	mPrefs.getString("UserName","");
	String Position = mPrefs.getString("position","");
	
	// An empty string means no language has been saved yet, and the flags keep whatever values
	// they already hold.
	if(!Position.equals("")){
	SetSelectedLanguage(Integer.parseInt(Position));
	}
	
	// Open, read and close happen in this order, and setText follows because it reads the
	// Localization just loaded.
	myDbHelper.openDB();
	CommonStrings.Localization=myDbHelper.LocalizationData();
	CommonStrings.arrayTopFlag = myDbHelper.getTopFlag();
	myDbHelper.CloseDB();
	
	setText();
}

private void SetSelectedLanguage(int position) {
	
	// Uses the same index-to-language mapping as the settings screen; a value outside 0 to 7
	// leaves every flag false.
	CommonStrings.flagChi=CommonStrings.flagEng=CommonStrings.flagFre=CommonStrings.flagGer=CommonStrings.flagIta=CommonStrings.flagPor=CommonStrings.flagSpa=CommonStrings.flagDut=false;
	
		if(position==0)
			CommonStrings.flagEng=true;
		if(position==1)
			CommonStrings.flagSpa=true;
		if(position==2)
			CommonStrings.flagPor=true;
		if(position==3)
			CommonStrings.flagIta=true;
		if(position==4)
			CommonStrings.flagGer=true;
		if(position==5)
			CommonStrings.flagFre=true;
		if(position==6)
			CommonStrings.flagChi=true;
		if(position==7)
			CommonStrings.flagDut=true;
		
	}

public void setText()
{
	
	// Keys 32 and 31 select the Learn and Practice labels.
	ButLearn.setText(CommonStrings.Localization.get(32));
	ButPractice.setText(CommonStrings.Localization.get(31));
}

@Override
public void onResume() {
	super.onResume();
	// Localization is reloaded only in onCreate, so this refresh shows whatever table is already
	// in memory.
	setText();
}

@Override
public void onClick(View v) {
	 
	switch (v.getId()) {
	
	case R.id.ButSearch:
	    Intent intent1 = new Intent(this, Search.class);		
		startActivity(intent1);
	break;
	
	case R.id.ButPractice:		
		Intent intent11 = new Intent(this, MainCategory.class);		
		intent11.putExtra("CallingFrom", "Practice");
		// The mode is kept both in the intent extra and in this shared static, which other screens
		// can read.
		CommonStrings.learnORpractice=false;	    
		startActivity(intent11);
	break;
	
	
	// Tapping the main image behaves exactly like the Learn button.
	case R.id.imgMainScreen:
		Intent intent = new Intent(this, MainCategory.class);		
		intent.putExtra("CallingFrom", "Learn");
		CommonStrings.learnORpractice=true;
		startActivity(intent);
		break;
		
	case R.id.ButLearn:
		Intent intent2 = new Intent(this, MainCategory.class);		
		intent2.putExtra("CallingFrom", "Learn");
		CommonStrings.learnORpractice=true;
		startActivity(intent2);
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
