/*
 * Helpers that turn the language flags in CommonStrings into text and launch mail chooser intents
 * for feedback and app sharing. GetSelectedLangage and ShareapplicationTxt both test the flags in
 * a fixed order, so the first true flag wins when more than one is set. ShareapplicationTxt reads
 * an HTML asset through ReadFile, rewrites one phrase in it and sends it as the message body.
 * Shareapplication instead opens the ShareAppActionSheet screen, whose mail button calls back into
 * ShareapplicationTxt.
 */
package com.TorveRia;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonFunction {
	
	String mailSubject="HI";
	public String GetSelectedLangage(){
		// Stays empty when no flag is true. English is tested first, so with both flagEng and
		// flagChi set the result is English.
		String Language = "";		
		if(CommonStrings.flagEng)
	      Language="English";
	    else if(CommonStrings.flagChi)
	     Language="Chinese";
	    else if(CommonStrings.flagFre)
	     Language="French";
	    else if(CommonStrings.flagGer)
	     Language="German";
	    else if(CommonStrings.flagIta)
	     Language="Italian";
	    else if(CommonStrings.flagPor)
	     Language="Portuguese";
	    else if(CommonStrings.flagSpa)
	     Language="Spanish";
	    else if(CommonStrings.flagDut)
	     Language="Dutch";
		return Language;
	}
	public void Send_Mail(Context ctx){
	
		Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
	    // The recipient array holds a second, empty entry next to the feedback address.
	    String[] aEmailList = { "android@lingoapp.example","" };
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,aEmailList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lingo-Lingo Basic Japanese (Phone) comment/feedback");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Send from my Android");
	    emailIntent.setType("text/html");
	    ctx.startActivity(Intent.createChooser(emailIntent,"Send mail..."));
		
		
	}
	public void Shareapplication(Context ctx) {
		Intent intent=new Intent(ctx,ShareAppActionSheet.class);
		ctx.startActivity(intent);
	}
 public void ShareapplicationTxt(Context ctx){
		InputStream is = null;
	    AssetManager mngr = ctx.getAssets();
	    String Subject = "";
	    try
	    {
			// Dutch shares the German subject line. If no flag is true, Subject stays empty and
			// the mail goes out with an empty subject.
			if(CommonStrings.flagEng) {Subject="Super Cool Android App!"; }
			else if(CommonStrings.flagChi){ Subject="超酷的Android应用程序"; }
			else if(CommonStrings.flagFre){ Subject="Application Android super cool!"; }
			else if(CommonStrings.flagGer || CommonStrings.flagDut ){ Subject="Super coole Android Applikation!"; }
			else if(CommonStrings.flagIta){ Subject="Una Meravigliosa Applicazione Android!"; }
			else if(CommonStrings.flagPor){ Subject="Muito Legal Android App!"; }
			else if(CommonStrings.flagSpa){ Subject="Súper Chévere Aplicación Android!"; }
			
			is = mngr.open("Fapp.html");
	    }
	    catch (IOException e)
	    {
	    }
	    String text = ReadFile(is);
		Intent emailIntent = new Intent (Intent.ACTION_SEND);
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject);
		// Html.fromHtml turns the asset's markup into styled text, so the body carries formatting
		// rather than raw tags.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
	    emailIntent.setType("text/html");
	    ctx.startActivity(Intent.createChooser(emailIntent,"Send mail..."));
		
		}
		/**
		 * Reads the whole stream into memory in 5000-byte chunks, closes it, and decodes it with
		 * the platform default charset through ByteArrayOutputStream.toString. Read errors are
		 * swallowed, and whatever was read before the error is returned.
		 */
		String ReadFile(InputStream is)
		{
		    ByteArrayOutputStream  bo = new ByteArrayOutputStream();
		    byte[] buffer = new byte[5000];
		    try
		    {
		        int numread;
		        while ((numread = is.read(buffer)) > 0)
		        {
		            bo.write(buffer, 0, numread);
		        }
		        bo.close();
		        is.close();
		    }
		    catch (IOException e)
		    {
		    }
		    String Show = bo.toString();
			// replaceAll treats its first argument as a regular expression. This phrase has no
			// special characters, so it matches literally and every occurrence is replaced.
			Show = Show.replaceAll("Hello-Hello Basic English", "Lingo-Lingo Basic Japanese");
			return Show;
		}
		
}
