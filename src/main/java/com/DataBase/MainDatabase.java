/*
 * Wraps one SQLite database that ships as two raw resources. createDatabaseIfNotExists joins them
 * into the app's database directory, openDB opens that file into the shared m_sqlDataBaseObj, and
 * every query method then reads through that handle until CloseDB. The copy has to run before
 * openDB, since openOrCreateDatabase would otherwise create an empty database under the same name.
 * Most query methods flatten each row into a fixed run of entries in one ArrayList<String>, so
 * callers read the result in strides of two or three. A caught SQLException leaves whatever was
 * gathered so far, often an empty list or zero.
 */
package com.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.TraceActivity;
import com.IxriTo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainDatabase
{
	/**
	 * Shared by every query method; it stays null until openDB succeeds and is released by
	 * CloseDB.
	 */
	private SQLiteDatabase m_sqlDataBaseObj=null;
	private Context m_contextObj= null;
	private String DB_PATH = "/data/data/"+CommonStrings.StringCommonPkg+"/databases/";
	private String DB_NAME = "26Feb.sqlite";
	

	public MainDatabase(Context ctx) 
	{
		m_contextObj=ctx;
		// Taking the parent of getDatabasePath puts the copy in the same directory that
		// openOrCreateDatabase reads in openDB. The trailing slash is needed because the file path
		// is built as DB_PATH + DB_NAME.
		DB_PATH = ctx.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public  void createDatabaseIfNotExists(Context context) throws IOException 
	{
		// The copy runs only when the directory or the file is missing, so an existing database
		// and any rows written into it are kept.
		boolean createDb = false;
		File dbDir = new File(DB_PATH);
		File dbFile = new File(DB_PATH + DB_NAME);

		// Create db if either db dir or db file does not exist
		if (!dbDir.exists()) 
		{
			dbDir.mkdir();
			// A newly made directory cannot already hold the file, so the copy is forced.
			createDb = true;
		}
		else if (!dbFile.exists()) 
		{
			createDb = true;
		} 
		else 
		{
			boolean doUpgrade = false;
			if (doUpgrade) 
			{
				// Delete file
				dbFile.delete();
				createDb = true;
			}
		}

		if (createDb) 
		{
			// Copy database from the two raw resource parts
			OutputStream databaseOutputStream = new FileOutputStream(DB_PATH + DB_NAME);
			byte[] buffer = new byte[1024];
			int length;
			
			InputStream databaseInputStream = m_contextObj.getResources().openRawResource(R.raw.helloipad1);
			// read returns -1 at end of stream, which ends the loop; only the bytes actually read
			// are written.
			while ((length = databaseInputStream.read(buffer)) > 0) 
			{
				databaseOutputStream.write(buffer, 0, length);
			}
			databaseInputStream.close();
			
			databaseInputStream = m_contextObj.getResources().openRawResource(R.raw.helloipad2);
			while ((length = databaseInputStream.read(buffer)) > 0) 
			{
				databaseOutputStream.write(buffer, 0, length);
			}
			databaseInputStream.close();

			databaseOutputStream.flush();
			databaseOutputStream.close();
		}
	}



	
	
	/**
	 * Opens DB_NAME by name in the app's database directory, where createDatabaseIfNotExists
	 * copies the file, readable by this app alone. If opening fails, the error is swallowed and
	 * m_sqlDataBaseObj stays null, so later queries throw a NullPointerException, which their
	 * SQLException handlers do not catch.
	 */
	public  void openDB() 
	{
		try
		{
			m_sqlDataBaseObj=m_contextObj.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);	
		}catch(Exception ex)
		{ }
		
	}
	
	
	
	public  void CloseDB()
	{
		// Any exception, including a null handle when openDB never succeeded, is ignored.
		try
		{
			m_sqlDataBaseObj.close();
		}catch (Exception ex) 
		{ }
		
	}


	public  void InsertDataFromXML(String Query)
	{
		try
		{	
			// Runs one SQL statement as given. Failures are only traced, so the caller cannot tell
			// whether the insert happened.
			m_sqlDataBaseObj.execSQL(Query);
		}catch(Exception ex)
		{
			TraceActivity.writeActivity("Error in InsertDataFromXML --->"+ex);
		}
	


	}


	// Check the Lenght of Given Table
	public int CheckForLenghtofTablecontant(String TableName)
	{
		Cursor dbCursor = null; 
		int numRows=0;

		try
		{ 
			// The table name is pasted into the SQL, so it must be a valid table identifier. With
			// limit 2 the result is 0, 1 or 2, which is enough to tell an empty table from a
			// filled one.
			dbCursor = m_sqlDataBaseObj.rawQuery("SELECT * from "+TableName+" limit 2", null);
			if(dbCursor!=null)
			{
				numRows =  dbCursor.getCount();
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}		
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}		
		}
		return numRows;	
	}

	 
	public ArrayList<String> GetMainCategoryList()
    {
		ArrayList<String> CatList = new ArrayList<String>();
		
		String Language = new CommonFunction().GetSelectedLangage();
		Cursor dbCursor = null;
		// The selected language is used as a column name, so it must match a column of
		// Main_Category_Name. Each row gives image name then localized name; three categories
		// yield six entries, ordered by Cat_Id.
		String SqlQuery = "Select Cat_Image_name , "+Language+" from Main_Category_Name order by Cat_Id";
		Log.d("Sql Query --------------->",SqlQuery);
		try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				// On an empty result numRows is 0, so the loop never reads from the cursor.
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					CatList.add(dbCursor.getString(0));
					CatList.add(dbCursor.getString(1));
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		
		return CatList;
	}
    
    
	public ArrayList<String> GetMainCategoryNameAndImage(int catId)
	{
		ArrayList<String> CatName = new ArrayList<String>();
		
		String Language = new CommonFunction().GetSelectedLangage();
		Cursor dbCursor = null;
		// The column order is the reverse of GetMainCategoryList: localized name first, then image
		// name. Only the first matching row is read.
		String SqlQuery = "Select "+Language+" ,Cat_Image_name from Main_Category_Name where Cat_Id="+catId;
		Log.d("Sql Query --------------->",SqlQuery);
		try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {			
				dbCursor.moveToFirst();
				CatName.add(dbCursor.getString(0));
				CatName.add(dbCursor.getString(1));
				
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		
		return CatName;
	}
	
    public ArrayList<String> GetSubCategoryList(int CatID)
    {
    	
    	ArrayList<String> SubCatList = new ArrayList<String>();
    	
    	String Language = new CommonFunction().GetSelectedLangage();
		Cursor dbCursor = null;
		// The English column is always returned as the image name, whatever the language. Each row
		// adds a triple: image name, localized name, WLNO.
		String SqlQuery = "SELECT English as ImageName ,"+Language+" ,WLNO FROM SubCategory2 where CatId = "+CatID+" order by Ref_Id";
		Log.d("Sql Query --------------->",SqlQuery);
		try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					{
						SubCatList.add(dbCursor.getString(0));
						SubCatList.add(dbCursor.getString(1));
						SubCatList.add(dbCursor.getString(2));
					}
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		
		return SubCatList;
    }
    
    
    public ArrayList<String> GetDownloadFileList(int CatID)
    {
    	ArrayList<String> FileList = new ArrayList<String>();
    	
    	   
    	Cursor dbCursor = null;
		// This picks the WLSeqNo of every hhWL entry whose WL belongs to a subcategory of the
		// category, limited to the app language.
		String SqlQuery = "SELECT WLSeqNo FROM hhWL where WL IN (SELECT WLNO FROM SubCategory2  where CatID = "+CatID+")  and Language =  '"+CommonStrings.AppLanguage+"' ";
		
		try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					// Spaces are removed and dots become underscores; the dot is escaped because
					// replaceAll takes a regex. For example "Red Apple 1.2" becomes "RedApple1_2",
					// which adds RedApple1_2.png and RedApple1_2.mp3.
					String FileName = dbCursor.getString(0).replaceAll(" ", "").replaceAll("\\.", "_");
					
					FileList.add(FileName+".png");
					FileList.add(FileName+".mp3");
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		
		return	FileList;
    }
    
    
    public ArrayList<String> getDescriptionList(String WL,String Language)
    {
    	ArrayList<String> DescriptionList = new ArrayList<String>();
    	
    	Cursor dbCursor = null;
    	
    	// WL and Language are quoted as SQL string literals. Each row adds a pair: WLName,
    	// WLSeqNo.
    	String SqlQuery = "SELECT WLName,WLSeqNo FROM hhWL where  WL = '"+WL+"'   and  Language = '"+Language+"' ";
    
    	
    	try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					DescriptionList.add(dbCursor.getString(0));
					DescriptionList.add(dbCursor.getString(1));
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    
    
    	return DescriptionList;
    }
    
    
    public ArrayList<String> GetSearched_Data(String Searchdata)
    {
    	ArrayList<String> DescriptionList = new ArrayList<String>();
    	
    	Cursor dbCursor = null;
    	
    	
    	
    	// The inner select finds the WLSeqNo values whose name contains the text in either the app
    	// language or the selected language. The outer select returns every row for those numbers
    	// in both languages, so one match can add two pairs. Sorting by WLSeqNo keeps the
    	// translations next to each other.
    	String SqlQuery = "Select WLName,WLSeqNo  from hhWL where WLSeqNo IN( SELECT WLSeqNo FROM hhWL where WLName like ? and Language  IN ( '"+CommonStrings.AppLanguage+"' ,  '"+new CommonFunction().GetSelectedLangage()+"')) and ( Language = '"+CommonStrings.AppLanguage+"' or  Language = '"+new CommonFunction().GetSelectedLangage()+"')  order By  WLSeqNo";
    
    	
    	try
		{ 
			// The search text is bound as a parameter and wrapped in %, so LIKE matches
			// substrings; a % or _ typed by the user also acts as a wildcard.
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, new String[] { "%"+Searchdata+"%" });
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					DescriptionList.add(dbCursor.getString(0));
					DescriptionList.add(dbCursor.getString(1));
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    
    
    	return DescriptionList;
    }
   
    
    public ArrayList<String> GetSearched_Data_by_category(String Searchdata)
    {
    	ArrayList<String> DescriptionList = new ArrayList<String>();
    	
    	Cursor dbCursor = null;
    	
    	// This matches subcategory names in either language column instead of word names. Both
    	// placeholders get the same pattern, then the words of the matching subcategories are
    	// returned as WLName, WLSeqNo pairs in both languages.
    	String SqlQuery = "Select WLName,WLSeqNo from hhWL where WL IN( Select WLNO from SubCategory2 where "+CommonStrings.AppLanguage+" like ? OR "+new CommonFunction().GetSelectedLangage()+" Like ?) and ( Language = '"+CommonStrings.AppLanguage+"' or  Language = '"+new CommonFunction().GetSelectedLangage()+"')  order By  WLSeqNo";
    
    	try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, new String[] { "%"+Searchdata+"%", "%"+Searchdata+"%" });
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					DescriptionList.add(dbCursor.getString(0));
					DescriptionList.add(dbCursor.getString(1));
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    
    
    	return DescriptionList;
    }
    
    
    public ArrayList<String> getPracticeOption(String appWL,String MainWL)
    {
    	ArrayList<String> OptionList = new ArrayList<String>();
    	
    	Cursor dbCursor = null;
    	
    	// Up to three random other entries from the same WL, excluding MainWL, are unioned with
    	// MainWL's own row and then shuffled. The pairs here are WLSeqNo first, then WLName. A WL
    	// with ten entries yields four rows (eight strings); a WL with only MainWL and one other
    	// yields two rows.
    	String SqlQuery = "SELECT WLSeqNo,WLName FROM ( "+
    	"SELECT WLSeqNo,WLName FROM (SELECT WLSeqNo,WLName FROM hhWL where WL ='"+appWL+"' AND WLSeqNo<>'"+MainWL+"' " +
    	"AND  Language ='"+CommonStrings.AppLanguage+"' Order by Random() limit 3) UNION SELECT WLSeqNo,WLName FROM hhWL " +
    	"WHERE WLSeqNo='"+MainWL+"'  AND Language ='"+CommonStrings.AppLanguage+"') ORDER BY Random()";
    	
    	try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					OptionList.add(dbCursor.getString(0));
					OptionList.add(dbCursor.getString(1));
					
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    
    
    	return OptionList;
    }
    
    
    
    public int getCount(String appWL)
    {
    	
    	
    	Cursor dbCursor = null;
    	int maxCounter = 0;
    	
    	// SQLite table and column names are case-insensitive, so hhwl is the same table as hhWL.
    	// count(*) always returns exactly one row, so the loop sets maxCounter once.
    	String SqlQuery = "Select  count(*)  from hhwl where wl = '"+appWL+"' and Language = '"+CommonStrings.AppLanguage+"'";
    	
    	try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					maxCounter = dbCursor.getInt(0);
					
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    
    
    	return maxCounter;
    }
    
    
    public ArrayList<String> LocalizationData()
    {
    	ArrayList<String> OptionList = new ArrayList<String>();
    	
    	Cursor dbCursor = null;
    	
    	
    	// Returns one string per row of Sort_data from the selected language column. There is no
    	// ORDER BY, so the order is whatever SQLite returns.
    	String SqlQuery = "Select "+new CommonFunction().GetSelectedLangage()+" from Sort_data";
    	
    	try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					OptionList.add(dbCursor.getString(0));
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			Log.d("SQLException ------------->",e.toString());
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    
    
    	return OptionList;
    }
    
    
    public ArrayList<String> getTopFlag()
    {
    	ArrayList<String> ButtonList = new ArrayList<String>();
    	
    	// Like LocalizationData, this reads one column from hhContent named after the selected
    	// language. Unlike the other queries, a SQLException here is not logged.
    	String SqlQuery ="select "+new CommonFunction().GetSelectedLangage()+"  from hhContent";
    
    	Cursor dbCursor = null;
    	
    	try
		{ 
			dbCursor = m_sqlDataBaseObj.rawQuery(SqlQuery, null);
			if(dbCursor!=null)
		    {
				int numRows =  dbCursor.getCount();					
				dbCursor.moveToFirst();
				for(int i = 0 ;i< numRows;i++)
				{
					ButtonList.add(dbCursor.getString(0));
			
					dbCursor.moveToNext();
				}	
				dbCursor.close();
			}
		}catch (SQLException e) 
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}	
		}
    	return ButtonList;
    }
	
}
