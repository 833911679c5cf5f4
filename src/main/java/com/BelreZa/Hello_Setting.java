/*
 * Shows a settings screen whose list offers eight translation languages and whose buttons share
 * the app, send mail or open the about screen. Picking a row clears all eight language flags in
 * CommonStrings, sets the one for that row and a localized about label, saves the row index under
 * "position", then closes this screen and returns to EnglishBasicMain. The list adapter reads the
 * same flags to draw the chosen row in blue. Button labels come from CommonStrings.Localization,
 * which the main screen fills from its database.
 */
package com.BelreZa;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.IxriTo.EnglishBasicMain;
import com.IxriTo.R;
import com.DalroTix.AboutUS;
import com.flurry.android.FlurryAgent;

public class Hello_Setting extends ListActivity implements View.OnClickListener {
	private Button butContactus = null;
	private Button butShare= null;
	private Button butSetting = null;
	private Button butAboutus =null;
	private TextView TxtHeading=null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        
        butShare = (Button) findViewById(R.id.ButShareApp);
        butContactus = (Button) findViewById(R.id.ButContactus);
        butSetting = (Button) findViewById(R.id.ButSetting);
        butAboutus = (Button) findViewById(R.id.ButAboutUS);
        TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
        
        butShare.setOnClickListener(this);
        butContactus.setOnClickListener(this);
        butSetting.setOnClickListener(this);
        butAboutus.setOnClickListener(this);
        
        // The adapter always reports eight rows, so positions passed to onListItemClick are 0 to
        // 7.
        getListView().setAdapter(new ImageAdapter(this));
       	// Runs after the buttons are looked up, because setText writes straight into those fields.
       	setText();
        
    }

    public void setText()
    {
    	// Labels are read by fixed keys 55, 1, 2 and 3 from the table the main screen loads in its
    	// onCreate.
    	butAboutus.setText(CommonStrings.Localization.get(55));
    	butShare.setText(CommonStrings.Localization.get(1));
    	butContactus.setText(CommonStrings.Localization.get(2));
    	butSetting.setText(CommonStrings.Localization.get(3));
    }
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        
		// Clearing every flag first leaves exactly one set after the position checks below, so
		// only one row is highlighted.
		CommonStrings.flagChi=CommonStrings.flagEng=CommonStrings.flagFre=CommonStrings.flagGer=CommonStrings.flagIta=CommonStrings.flagPor=CommonStrings.flagSpa=CommonStrings.flagDut=false;
        	
		// Row order matches the adapter text and SetSelectedLanguage in the main screen; for
		// example row 4 sets the German flag and "Über uns".
		if(position==0)
		{
			CommonStrings.flagEng=true;
			CommonStrings.String_About = "About";
		}
		
		if(position==1)
		{
			CommonStrings.flagSpa=true;
			CommonStrings.String_About = "Acerca de nosotros";
		}
		
		
		if(position==2)
		{
			CommonStrings.flagPor=true;
			CommonStrings.String_About = "Sobre Nós";
		}
		
		if(position==3)
		{
			CommonStrings.flagIta=true;
			CommonStrings.String_About = "Chi siamo";
		}
		
		if(position==4)
		{
			CommonStrings.flagGer=true;
			CommonStrings.String_About = "Über uns";
		}
		
		if(position==5)
		{
			CommonStrings.flagFre=true;
			CommonStrings.String_About = "A propos de nous";
		}
		
		if(position==6)
		{
			CommonStrings.flagChi=true;
			CommonStrings.String_About = "关于我们";
		}
		
		if(position==7)
		{
			CommonStrings.flagDut=true;
			CommonStrings.String_About = "About";
		}
		
		// The main screen reads "position" from its own preferences (getPreferences there), so it is
		// written to that file.
		SharedPreferences mPrefs  = getSharedPreferences("EnglishBasicMain", MODE_PRIVATE);
		SharedPreferences.Editor ed;
		ed=mPrefs.edit();
		// The index is stored as text, e.g. row 5 becomes "5", which the main screen turns back
		// into a number with Integer.parseInt.
		ed.putString("position", position+"");
		// commit writes synchronously, so the value is on disk before the main screen is started
		// below.
		ed.commit();
		
		finish();
	    // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing main screen in the
	    // task instead of adding another copy.
	    Intent intent = new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(intent);
    }
    
  


    @Override
	public void onClick(View v) {
		
		 // Ids without a case here, such as the settings button, fall through and do nothing.
		 switch (v.getId())
		 {
			 case R.id.ButShareApp:
				
				 new CommonFunction().Shareapplication(this);
				 break;
			 
			 
	         case R.id.ButContactus:
				 new CommonFunction().Send_Mail(this);
				 break;
	              
				 case R.id.ButAboutUS:
					 Intent intent = new Intent(this, AboutUS.class);
					 startActivity(intent);
					 break;
				 
				
	         }
	}
    
    /**
     * Supplies eight fixed rows, one per language, each drawn from the setting_row layout.
     */
    public class ImageAdapter extends BaseAdapter {
		
 	    Context mContext;
 	   private LayoutInflater mInflater;
 	    
 	    public ImageAdapter(Context context) {
 	        mContext = context;
 	        mInflater = LayoutInflater.from(context);
 	    }

 	    public int getCount() {
 	        return 8;
 	    }

 	    public Object getItem(int position) {
 	        // Both item and id are just the row position; nothing else backs the rows.
 	        return position;
 	    }

 	    public long getItemId(int position) {
 	        return position;
 	    }


		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			       
			        holder = new ViewHolder();
			        // A new row is inflated on every call, so convertView passed in is never
			        // reused.
			        convertView = mInflater.inflate(R.layout.setting_row, null);
			       
			        holder.txtLanguage=(TextView) convertView.findViewById(R.id.TextRow);
			        // Black is set first as the default; the checks below may turn the selected
			        // row blue.
			        holder.txtLanguage.setTextColor(Color.BLACK);
			        if(position==0){
				    	holder.txtLanguage.setText("Choose English as language for translation");
				    }
				    
				    if(position==1){
				    	holder.txtLanguage.setText("Seleccionar Español como el idioma para la traducción");
				    }
				    
				    if(position==2){
				    	holder.txtLanguage.setText("Selecionar Português como idioma para tradução");
				    }
				    
				    if(position==3){
				    	holder.txtLanguage.setText("Seleziona italiano per la traduzione in quella lingua.");
				    }
				    
				    if(position==4){
				    	holder.txtLanguage.setText("Wähle Deutsch als Sprache für die Übersetzung");
				    }
				    
				    if(position==5){
				    	holder.txtLanguage.setText("Choisir le francais comme langue pour la traduction");
				    }
				    
				    if(position==6){
				    	holder.txtLanguage.setText("查看简体中文翻译");
				    }
				    
				    if(position==7){
				    	holder.txtLanguage.setText(" Kiezen Nederlands taal voor vertaling");
				    }
			        
			        // Highlight the currently selected language
			        if(CommonStrings.flagDut && position==7)
			        	holder.txtLanguage.setTextColor(Color.BLUE);
			        
			        
			         // Since at most one flag is true after a selection, at most one row ends up
			         // blue.
			         if(CommonStrings.flagChi && position==6)
			        	holder.txtLanguage.setTextColor(Color.BLUE);
			        else if(CommonStrings.flagEng && position==0)
						holder.txtLanguage.setTextColor(Color.BLUE);
			        else if(CommonStrings.flagFre && position==5)
						holder.txtLanguage.setTextColor(Color.BLUE);
					else if(CommonStrings.flagGer && position==4)
						holder.txtLanguage.setTextColor(Color.BLUE);
					else if(CommonStrings.flagIta && position==3)
						holder.txtLanguage.setTextColor(Color.BLUE);
					else if(CommonStrings.flagPor && position==2)
						holder.txtLanguage.setTextColor(Color.BLUE);
					else if(CommonStrings.flagSpa && position==1)
						holder.txtLanguage.setTextColor(Color.BLUE);
			               
			    return convertView;
		 }
 		
 	 
	}
    
    /**
     * Holds the row's text view; getView fills it but does not attach it to the row.
     */
    static class ViewHolder {
	       public TextView txtLanguage;
   	}
    
    @Override
    public void onStart() {
    	super.onStart();
    // Each start here is paired with onEndSession in onStop, so a session spans the time the
    // screen is visible.
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    public void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);

    }


}
