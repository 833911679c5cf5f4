/*
 * Shows a small share menu with three buttons and routes each click by view id. One button opens
 * the Example activity, mail hands off to CommonFunction.ShareapplicationTxt, and cancel closes
 * the screen.
 */
package com.TorveRia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.IxriTo.R;
import com.facebook.android.Example;

public class ShareAppActionSheet extends Activity implements View.OnClickListener {
	public Button ButFaceBook=null;
	public Button ButEmail=null;
	public Button ButCancle=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.actionsheet_shareapp);
		
		ButFaceBook=(Button)findViewById(R.id.Facebook);
		ButEmail   =(Button)findViewById(R.id.Mail);
		ButCancle  =(Button)findViewById(R.id.Cancel);
		
		ButFaceBook.setOnClickListener(this);
		ButEmail.setOnClickListener(this);
		ButCancle.setOnClickListener(this);
	}

	public void onClick(View v) {
		if(v.getId()== R.id.Facebook){
			Intent intent=new Intent(this,Example.class);
			startActivity(intent);
		}
		else if(v.getId()== R.id.Mail){
			CommonFunction cmn = new CommonFunction();
			cmn.ShareapplicationTxt(this);
			// finish runs right after the chooser starts, so returning from the mail app skips
			// this menu.
			finish();
		}
		else if(v.getId()==R.id.Cancel){
			finish();
		}
	}

}
