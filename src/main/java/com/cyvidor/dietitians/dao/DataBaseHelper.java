package com.cyvidor.dietitians.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.dao.imp.ExamDao;
import com.cyvidor.dietitians.dao.imp.ExamOptionDao;
import com.cyvidor.dietitians.util.LogTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A prebuilt ldhf.db from assets is copied into the app's database folder on first use. Later, a
 * version mismatch leads to the table-creating statements in onUpgrade.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    
    //The Android's default system path of your application database.
    private  String DB_PATH = "/data/data/com.cyvidor.dietitians/databases/";
  
    private  String DB_NAME = "ldhf.db";
    
    /**
     * Must match the version passed to super (3). createDataBase compares the file's version with
     * this field, while SQLiteOpenHelper uses the constructor value.
     */
    private  int dbVersion = 3; 
 
    private SQLiteDatabase myDataBase; 
  
    private final Context myContext;
    
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    
    
    public DataBaseHelper(Context context) {
    	super(context, "ldhf.db", null, 3);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	
  
  /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
   
	public void createDataBase() throws IOException{
    	
    	boolean dbExist = checkDataBase();
    	 
    	if(dbExist){
    		SQLiteDatabase checkDB = null;
    		try{
        		checkDB = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    		}catch (SQLiteException e) {
				e.printStackTrace();
			}
    		// A file that exists but cannot be opened read-only keeps version 0, so it counts as
    		// outdated.
    		int existingVersion = 0;
    		if(checkDB!=null){
    			existingVersion = checkDB.getVersion();
    			checkDB.close();
    		}
    		if (existingVersion != dbVersion) {
    			// SQLiteOpenHelper opens the file here. Because the stored version differs from 3,
    			// it runs its own create or upgrade step with its own connection and then records
    			// the new version.
    			getReadableDatabase();
    			onUpgrade(checkDB, existingVersion, dbVersion);  
    		} 
    	}else{
    		
    		//By calling this method and empty database will be created into the default system path
           	//of your application so we are gonna be able to overwrite that database with our database.
    		LogTools.e(this,"DataBase not exist!");
        	try {
        		// Creates the database folder and an empty file first, so FileOutputStream below
        		// has a folder to write into. The copy then overwrites that file.
        		getReadableDatabase();
    			copyDataBase();
    		} catch (IOException e) {
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
    	boolean dbExists = false;
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		File file = new File(myPath);
    		if(file.exists()){
    			// Opening the file confirms it is a readable SQLite database. A file that fails to
    			// open counts as missing and is copied over again.
    			SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    			if(checkDB != null){
    				checkDB.close();
    				dbExists = true;
    			}
        	}
    	}catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	return dbExists;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring ByteStream.
     * */
    private void copyDataBase() throws IOException{
    	try{
	    	//Open your local db as the input stream
	    	InputStream myInput = myContext.getAssets().open(DB_NAME);
	    	// Path to the just created empty db
	    	String outFileName = DB_PATH + DB_NAME;
	    	//Open the empty db as the output stream
	    	OutputStream myOutput = new FileOutputStream(outFileName);
	    	//transfer bytes from the inputfile to the outputfile
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	// With a 1024-byte buffer, a 1 MB asset takes about 1024 passes, each logging once.
	    	while ((length = myInput.read(buffer))>0){
	    		myOutput.write(buffer, 0, length);
	    		LogTools.e(this, "Copy database!");
	    	}
	    	//Close the streams
	    	myOutput.flush();
	    	myOutput.close();
	    	myInput.close();
	    	
	    	// Stamps the copied file with version 3, so the next createDataBase finds matching
	    	// versions and neither copies nor upgrades.
	    	SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
    		checkDB.setVersion(dbVersion);
    		checkDB.close();
 
    	}catch(Exception e){
    		// Copy failures are only logged; createDataBase returns normally.
    		e.printStackTrace();
    	}
    }
    
    /**
     * call this method when need to use your database.
     * @throws android.database.SQLException
     */
    public SQLiteDatabase openDataBase() throws SQLException{
    	try{
    		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return myDataBase;
    }
 
    @Override
	public synchronized void close() {
    	// myDataBase is set only by openDataBase; super.close() closes the helper's own
    	// connection.
    	if(myDataBase != null)
    		myDataBase.close();
    	super.close();
	}

	/**
	 * Empty because the tables come from the copied asset and from onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On a closed handle nothing runs.
		if(db.isOpen()) {
			LogTools.e(this, "++++++++++++++++++++++DB UPDATE+++++++++++++++++++");
			// Every table uses if not exists, so rerunning is harmless. Existing tables are never
			// altered, so columns added here do not reach tables that already exist.
			String create_city = "create table if not exists "+CityDao.TABLE_NAME+" (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, cityId CHAR, cityName VARCHAR(50) NOT NULL, provinceId text)";
			db.execSQL(create_city);
			String create_exam = "create table if not exists "+ExamDao.TABLE_NAME+" (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,testId TEXT,testContent TEXT,title TEXT,testImgUrl TEXT,selfTestingCategoty INT)";
			db.execSQL(create_exam);
			String create_exam_option = "create table if not exists "+ExamOptionDao.TABLE_NAME+" (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,testId TEXT,selfTestOptionId TEXT,explain TEXT,content TEXT,tips TEXT,isCorrectAnswer INT)";
			db.execSQL(create_exam_option);
			String create_provence = "create table if not exists Provence (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,provinceId text,provinceName TEXT,provinceVersion int)";
			db.execSQL(create_provence);
			String create_home_post = "create table if not exists HomePost(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, userId CHAR NOT NULL, userName CHAR, loginName CHAR, headIcon CHAR, isCertificate CHAR, userType CHAR, createTime LARGEINT NOT NULL, del CHAR, postId CHAR NOT NULL, content VARCHAR NOT NULL, richText VARCHAR, stick CHAR, commentNum LARGEINT, transpondNum LARGEINT, agreeNum LARGEINT, agreeType INT, isFollows INT, isCollection INT, sharingScope CHAR, originalPostId CHAR)";
			db.execSQL(create_home_post);
			//create original post table
			String create_original_post = "create table if not exists OriginalPost(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, basePostId CHAR NOT NULL, userId CHAR NOT NULL, userName CHAR, loginName CHAR, headIcon CHAR, isCertificate CHAR, userType CHAR, createTime LARGEINT NOT NULL, del CHAR, postId CHAR NOT NULL, content VARCHAR NOT NULL, richText VARCHAR, stick CHAR, commentNum LARGEINT, transpondNum LARGEINT, agreeNum LARGEINT, agreeType INT, isFollows INT, isCollection INT, sharingScope CHAR, originalPostId CHAR)";
			db.execSQL(create_original_post);
		}
	}  
        
}
