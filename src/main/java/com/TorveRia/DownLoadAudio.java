/*
 * Downloads a list of files on a background thread into a folder on external storage, showing a
 * horizontal progress dialog. DownloadAudio must be called first: it records the context, creates
 * a Handler on the calling thread, and starts the thread only if a marker file in the storage root
 * is absent. It creates that marker, so a second call made meanwhile just shows a toast. run walks
 * the list and skips files already on disk. It fetches names containing mp3 from the audio URL and
 * all others from the image URL. On any failure it removes the partial file, posts an error alert
 * through the Handler and stops. At the end the marker is deleted and the dialog dismissed, while
 * stop ends the loop early by clearing the thread field.
 */
package com.TorveRia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownLoadAudio implements Runnable {

	/**
	 * run checks this before each file; volatile makes a stop call from another thread visible to
	 * the loop.
	 */
	private  volatile Thread thread=null;
	/**
	 * Static, so every instance shares the one dialog.
	 */
	private static ProgressDialog pd=null;
	private ArrayList<String> MusicFile= new ArrayList<String>();
	private Toast toast=null;
	private String root=Environment.getExternalStorageDirectory().getAbsolutePath();
	private Context mcontext=null;
	private Handler mhadler=null;
	
	public void DownloadAudio(String DefaultSelected, Context cnt, ArrayList<String> DatalistForDownload)
	{
		
		mcontext=cnt;
		// The Handler is bound to the caller's thread, so alerts posted from run are shown there
		// and not on the download thread.
		mhadler=new Handler();
		
		String dir = "/"+CommonStrings.StringAudioFolder+"/";
		try {
			File ff = new File(root+dir);
			// Both the mkdir result and its failures are ignored. If the folder cannot be made,
			// the file writes in run fail and end the download with the error alert.
			ff.mkdir();
		} catch (Exception e) {
		}
	    try
	       { 
	    	MusicFile = DatalistForDownload;
	    	// the marker file exists while another download is running
	    	FileInputStream fis=new FileInputStream(root + "/Please_do_not_remove.txt");
	    	fis.close();
	    	CharSequence text="Another download is running Please wait..!";
	    	toast=Toast.makeText(cnt, text,Toast.LENGTH_SHORT);
	    	toast.show();
	       }
	      catch(Exception e) 
	       { 
	    	// Reaching here means the marker was not found, so a new download starts.
	    	thread=new Thread(this);
		    pd=new ProgressDialog(cnt);
		    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    pd.setMessage("Please wait while downloading \""+DefaultSelected+"\"  Category...");
			pd.setCancelable(true);        
			pd.setButton("Hide", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					pd.dismiss();
				}
			});
			try
		       { 
			    // The marker is created before the thread starts. If external storage cannot be
			    // written, this throws and the no-card toast appears instead of the dialog.
			    new FileOutputStream(root + "/Please_do_not_remove.txt").close();
			    pd.show();
				thread.start();
		       }
		    catch(Exception e1) 
		       {
				CharSequence text="No Sd Card Found Please Insert to Download !";
				Toast toast= Toast.makeText(cnt, text,Toast.LENGTH_SHORT);
				toast.show();
			   }
	       }     
	 }
	
	public void stop(){
		thread = null;
	}
	 
	@Override
	public void run() 
	{	
		for(int i=0;i<MusicFile.size() && thread!=null;i++)
		{
			try
			{ 
				URLConnection cn ;
				 String Filename= MusicFile.get(i);
				 String path;
				if(Filename.indexOf("mp3")!=-1){
					path = CommonStrings.StringURLPath + Filename;
				}else {
					path = "http://dev.lingoapp.example/Android/BasicImages/" + Filename;
				}
				URL url=new URL(path);   		
				cn=url.openConnection();
				// Progress is set from the index before each file is fetched. For example, item 2
				// of 8 gives 2*100/8 = 25, so the bar tops out at (n-1)*100/n and is then
				// dismissed.
				pd.setProgress((i*100)/MusicFile.size());
				try{	
				     // skip files that are already downloaded
				     FileInputStream music_file=new FileInputStream(root+"/"+CommonStrings.StringAudioFolder+"/"+Filename);				
				     music_file.close();
					}
				catch(Exception e) 
					{					
	 			    	try{
	 			    		cn.connect();
	 			    		}
	 			    	catch(Exception e1){
	 			    		pd.dismiss();
	 			    		mhadler.post(networkErrorAlert());
	 			    		// break still lets the marker removal and dismiss after the loop run.
	 			    		break;			    		
	 			    	}
						InputStream stream=cn.getInputStream();					
						int count=0;
						while(count<3)
						{
							if(stream!=null) break;
							stream=cn.getInputStream();
							i++;
						}
						if(stream==null)throw new RuntimeException("stream is null");
						FileOutputStream fOut = new FileOutputStream(root+"/"+CommonStrings.StringAudioFolder+"/"+Filename);
						DataOutputStream myOutput = new DataOutputStream(fOut);			        
						byte[] buf=new byte[512];			        	
						try {
						while(true)
						{
							int numread=stream.read(buf);
						    	// A read of zero or less ends the copy; -1 marks the end of the
						    	// stream.
						    	if(numread<=0)break;
							    myOutput.write(buf,0,numread);
						}			        
						} finally {
							// finally closes the output even when a read throws, before the outer
							// catch deletes the file.
							myOutput.close();
						}
						// finish downloading file
						try{
							stream.close();
						   }
						catch(java.io.IOException ex)
				        	{}
					}
				 }
			    catch(Exception ex)
                      {
					// a file cut off by the failure is removed, so that it is not taken as downloaded
					new File(root+"/"+CommonStrings.StringAudioFolder+"/"+MusicFile.get(i)).delete();
					mhadler.post(networkErrorAlert());
				    break;
						}
				 }
// delete please not remove file
		File file=new File(root + "/Please_do_not_remove.txt");
      	// Removing the marker lets the next DownloadAudio call start. This runs after a full pass,
      	// after stop, and after a break on error.
      	file.delete();
		pd.dismiss();	
	           }
	 
	 /**
	  * Builds a new alert on mcontext each time it runs; the Ok button only closes it.
	  */
	 private Runnable networkErrorAlert()
		{
			return new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(mcontext);
					alert.setTitle("Error");
					alert.setMessage("Network connection interrupted.");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {

					  	} 
					});
					 alert.show();
					}
			};
		}

	}
