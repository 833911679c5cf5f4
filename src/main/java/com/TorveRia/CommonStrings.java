/*
 * Holds app-wide mutable static state: SQL CREATE TABLE statements, in-app price strings, the
 * selected-language flags, and names used to build download paths. CommonFunction reads the flags
 * to pick strings, and DownLoadAudio uses StringAudioFolder and StringURLPath for local and remote
 * file locations. Nothing here keeps the language flags exclusive. Readers take the first true
 * flag, so setting one without clearing the others leaves an earlier one in effect.
 */
package com.TorveRia;

import java.util.ArrayList;

public class CommonStrings {
	
	public static boolean Flag_Startup=true;

//Create table statements
	public static String TABLE_MAIN_CATEGORY="CREATE TABLE Main_Category_Name (Cat_Image_name VARCHAR,English TEXT,Spanish TEXT,Portuguese TEXT,French TEXT,Italian TEXT,German TEXT,Chinese TEXT,Japanese VARCHAR,Hindi VARCHAR,Dutch VARCHAR,Russian VARCHAR, Indonesian VARCHAR, Cat_Id INTEGER)";
	/**
	 * ID is the only primary key declared among these tables; the other three have no key.
	 */
	public static String TABLE_SUBCATEGORY="CREATE TABLE SubCategory (ID INTEGER PRIMARY KEY  NOT NULL ,CatId INTEGER,WLNO Varchar(100),English VARCHAR,Spanish VARCHAR,Portuguese VARCHAR,French VARCHAR,Italian VARCHAR,German VARCHAR,Chinese VARCHAR,Japanese VARCHAR,Hindi VARCHAR,Dutch VARCHAR,Russian VARCHAR,Indonesian VARCHAR,Ref_Id INTEGER)";
	public static String TABLE_SORT_DATA="CREATE TABLE Sort_data (English VARCHAR,Spanish VARCHAR,Portuguese VARCHAR,French VARCHAR,Italian VARCHAR,German VARCHAR,Chinese VARCHAR, Japanese VARCHAR, Hindi VARCHAR, Dutch VARCHAR, Russian VARCHAR, Indonesian VARCHAR)";
	/**
	 * The Language column is declared without a type, which SQLite accepts.
	 */
	public static String TABLE_HHWL="CREATE TABLE hhWL (WL TEXT,WLSeqNo Text,WLName TEXT,Language, SNo INTEGER)";
	
	//new array of language to be localize on different views
	public static ArrayList<String> Localization= new ArrayList<String>();
	public static ArrayList<String> arrayTopFlag = new ArrayList<String>();
	
// In app Purchase
	
	public static String priceCompleteCourse="9.99"; 
	/**
	 * Prices are kept as strings, not numbers, so callers must parse them before doing any
	 * arithmetic.
	 */
	public static String  pricePerCat     ="3.99";
	/**
	 * priceOff is a bare number with no percent sign.
	 */
	public static String  priceOff        ="70";
	
	public static boolean hasCompleteCourse=false;
//flag to maintain selected language	
	public static boolean flagEng = true;
	/**
	 * Only flagEng starts true, so the app begins in English.
	 */
	public static boolean flagGer = false;
	public static boolean flagIta = false;
	public static boolean flagPor = false;
	public static boolean flagChi = false;
	public static boolean flagSpa = false;
	public static boolean flagFre = false;
	public static boolean flagDut = false;
	public static String AppLanguage = "JapaneseRegional";
//name of application + data worksets
	public static String AppWL = "";
	public static String StringAudioFolder=  "Basic_Japanese_Data";
	public static String StringCommonPkg = "com.IxriTo";
	/**
	 * Built once when the class is initialised, so a later change to StringAudioFolder does not
	 * update this path.
	 */
	public static String StringURLPath=	"http://dev.lingoapp.example/Android/"+ StringAudioFolder +"/";

//About string for ActionBar
	public static String String_About = "About";
//Flag for learning and practice	
	public static Boolean learnORpractice  = true;

}
