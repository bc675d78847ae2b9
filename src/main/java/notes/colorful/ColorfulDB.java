/*
 * Stores notes in an SQLite database with two tables that have the same columns, one for live
 * notes and one for trashed notes, and wraps inserts, deletes, updates, lookups and searches on
 * them. A caller builds the object with a Context, calls open or openread to set the shared
 * colorfuldb handle, calls the query methods, and ends with close. Every method reads colorfuldb,
 * so each one fails if it runs before opening. Methods that return a Cursor leave closing it to
 * the caller, while methods that return a single value close their own cursor. List order comes
 * from a "sort" key in the default shared preferences.
 */
package notes.colorful;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

public class ColorfulDB 
{	

  /**
   * Text primary key of both tables. Android's CursorAdapter needs a column with this name, and
   * every insert method fills it from a string the caller supplies.
   */
  public static final String KEY_ROWID = "_id";
  
  
  public static final String KEY_NAME = "title";
  
  public static final String KEY_DESC = "desc";
  
  public static final String KEY_DATE = "setdate";
  
  public static final String KEY_COLOR = "color";
  
  public static final String KEY_PLACE = "place";
  
  public static final String KEY_SECURE = "secure";
  
  /**
   * Declared as datetime in the schema, and used as the ordering column by getInitCursor and
   * getInitCursorTrash.
   */
  public static final String KEY_CREATED = "createddate";
  
  public static final String KEY_IMGPATH = "imgpath";
  
  /**
   * No method here writes the audio, notify, favorite, latitude or longitude columns, and only the
   * select * in getSearchAll returns them.
   */
  public static final String KEY_AUDIO = "audio";
  
  public static final String KEY_LATI = "latitude";
  
  public static final String KEY_LONG = "longitude";
  
  public static final String KEY_NOTIFY = "notify";
  
  public static final String KEY_FAVOR = "favorite";


  
  public static final String DATABASE_NAME = "colorfulnotedate.db";
  
  public static final String DATABASE_TABLE = "colorfultable";
  
  public static final String DATABASE_TABLE_TRASH = "colorfultabletrash";

  /**
   * Raising this number makes the helper call onUpgrade with the stored version and the new one on
   * the next open.
   */
  public static final int DATABASE_VERSION = 3;
  
  /**
   * Null until open or openread runs. close releases this helper, which also closes colorfuldb.
   */
  private MyColorfulDb mycolorfuldb;
  
  private SQLiteDatabase colorfuldb;
  
  private final Context myContext;


    
  /**
   * Only keeps the Context, since no database work happens until open.
   */
  public ColorfulDB(Context context)
  {
	myContext = context;  
  }
  
  
   /**
    * Builds a new helper on each call and opens the file writable, which runs onCreate on first
    * use or onUpgrade after a version change. It returns this so a caller can chain calls, as in
    * new ColorfulDB(ctx).open().
    */
   public ColorfulDB open() throws SQLException
   {
		mycolorfuldb = new MyColorfulDb(myContext);    
        colorfuldb = mycolorfuldb.getWritableDatabase();
       return this;
   }
   /**
    * Follows the same steps as open and gets the same writable handle.
    */
   public ColorfulDB openread() throws SQLException
   {
		mycolorfuldb = new MyColorfulDb(myContext);    
      colorfuldb = mycolorfuldb.getWritableDatabase();
      return this;
   }
   
   public void close()
   {
		 mycolorfuldb.close();
   }
   /**
    * Uses date1 for both _id and setdate, so two notes with the same date string clash on the
    * primary key. insert returns the new row id, or -1 on failure, so a clash gives false instead
    * of an exception.
    */
   public boolean createEntry(String name, String desc, String date1, String color, String place,String secure,String createddate, String imgpath)
   {
	   ContentValues contentvalues = new ContentValues();
	   contentvalues.put(ColorfulDB.KEY_ROWID, date1);
	   contentvalues.put(ColorfulDB.KEY_NAME, name);
	   contentvalues.put(ColorfulDB.KEY_DESC, desc);
	   contentvalues.put(ColorfulDB.KEY_DATE, date1);
	   contentvalues.put(ColorfulDB.KEY_COLOR, color);
	   contentvalues.put(ColorfulDB.KEY_PLACE, place);
	   contentvalues.put(ColorfulDB.KEY_SECURE, secure);
	   contentvalues.put(ColorfulDB.KEY_CREATED, createddate);
	   contentvalues.put(ColorfulDB.KEY_IMGPATH, imgpath);
	   if(colorfuldb.insert(DATABASE_TABLE, null, contentvalues) > 0)
	   {
		   return true;   
	   }
	   else
	   {
		   return false;
	   }
   }
   /**
    * Same as the createEntry above, but the caller supplies the _id apart from setdate. The audio,
    * notify, favorite, latitude and longitude columns are never written here and stay null.
    */
   public boolean createEntry(String date, String name, String desc, String date1,String color, String place,String secure, String createddate, String imgpath)
   {

	   ContentValues contentvalues = new ContentValues();
	   contentvalues.put(ColorfulDB.KEY_ROWID, date);
	   contentvalues.put(ColorfulDB.KEY_NAME, name);
	   contentvalues.put(ColorfulDB.KEY_DESC, desc);
	   contentvalues.put(ColorfulDB.KEY_DATE, date1);
	   contentvalues.put(ColorfulDB.KEY_COLOR, color);
	   contentvalues.put(ColorfulDB.KEY_PLACE, place);
	   contentvalues.put(ColorfulDB.KEY_SECURE, secure);
	   contentvalues.put(ColorfulDB.KEY_CREATED, createddate);
	   contentvalues.put(ColorfulDB.KEY_IMGPATH, imgpath);
	   if(colorfuldb.insert(DATABASE_TABLE, null, contentvalues) > 0)
	   {
		   return true;   
	   }
	   else
	   {
		   return false;
	   }
   }  
   
   /**
    * Matches the nine-argument createEntry but writes to the trash table, so an _id that is
    * already in the trash gives false.
    */
   public boolean createEntryTrash(String date, String name, String desc, String date1,String color, String place,String secure, String createddate, String imgpath)
   {
	   ContentValues contentvalues = new ContentValues();
	   contentvalues.put(ColorfulDB.KEY_ROWID, date);
	   contentvalues.put(ColorfulDB.KEY_NAME, name);
	   contentvalues.put(ColorfulDB.KEY_DESC, desc);
	   contentvalues.put(ColorfulDB.KEY_DATE, date1);
	   contentvalues.put(ColorfulDB.KEY_COLOR, color);
	   contentvalues.put(ColorfulDB.KEY_PLACE, place);
	   contentvalues.put(ColorfulDB.KEY_SECURE, secure);
	   contentvalues.put(ColorfulDB.KEY_CREATED, createddate);
	   contentvalues.put(ColorfulDB.KEY_IMGPATH, imgpath);
	   if(colorfuldb.insert(DATABASE_TABLE_TRASH, null, contentvalues) > 0)
	   {
		   return true;   
	   }
	   else
	   {
		   return false;
	   }
   }  
   
   /**
    * Deletes the note with exactly this _id. It returns true only when a row was removed, so an
    * unknown id gives false.
    */
   public boolean deleteRow(String date)
   {
	   return colorfuldb.delete(DATABASE_TABLE, KEY_ROWID + "=?", new String[] {date}) > 0;
   }
   
   public boolean deleteRowTrash(String date)
   {
	   return colorfuldb.delete(DATABASE_TABLE_TRASH, KEY_ROWID + "=?", new String[] {date}) > 0;
   }
   
   /**
    * Removes every note whose title and description both equal the arguments, and returns how many
    * rows went, or 0 when none match.
    */
   public int delete (String title, String desc) 
   {
	        String[] args = new String[] {title, desc};
	        String where = KEY_NAME+"=? AND "+KEY_DESC+"=?";
	        int result = colorfuldb.delete(DATABASE_TABLE, where, args);
	        return result;
   }
   
   /**
    * Empties the trash table in one statement and reports no count.
    */
   public void deleteAllTrash(){
	   colorfuldb.execSQL("delete from "+ DATABASE_TABLE_TRASH +";");
   }
   /**
    * Fetches every row only to read the cursor's row count, then closes the cursor. An empty table
    * gives 0.
    */
   public int getCount()
   {
	   Cursor c = colorfuldb.rawQuery("Select * from "+ DATABASE_TABLE, null);
	   final int count = c.getCount();
	   c.close();
	   return count;
   }
   
   public int getCountTrash()
   {
	   Cursor c = colorfuldb.rawQuery("Select * from "+ DATABASE_TABLE_TRASH, null);
	   final int count = c.getCount();
	   c.close();
	   return count;
   }
   
   // A search text with at least two slashes is also matched against the date as day/month/year parts
   public Cursor getSearch(String searchtext)
   {
	   	 // Here imgpath comes before createddate, the reverse of getInitCursor and getCursorClick,
	   	 // so callers that read by index must match this order.
	   	 String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE,KEY_IMGPATH, KEY_CREATED};
	   	 // Each LIKE argument wraps the text in %, so it matches anywhere in the field. For
	   	 // example, "12/5/2020" splits into 12, 5 and 2020: title, desc and place are matched
	   	 // against "%12/5/2020%", while setdate gets "%12%%5%%2020%", which also matches
	   	 // "12-05-2020". Parts after the third are ignored for the date. split drops trailing
	   	 // empty strings, so "a/b/" takes the plain path.
	   	 return searchtext.split("/").length > 2 ? colorfuldb.query(DATABASE_TABLE, columns, KEY_NAME + " LIKE ? OR " + KEY_DESC + " LIKE ? OR " + KEY_PLACE + " LIKE ? OR "+ KEY_DATE + " LIKE ? ", new String[] {"%"+searchtext+"%","%"+searchtext+"%","%"+searchtext+"%", "%"+searchtext.split("/")[0]+"%%"+searchtext.split("/")[1]+"%%"+searchtext.split("/")[2]+"%"} , null, null,null): colorfuldb.query(DATABASE_TABLE, columns, KEY_NAME + " LIKE ? OR " + KEY_DESC + " LIKE ? OR " + KEY_PLACE + " LIKE ? OR "+ KEY_DATE + " LIKE ? ", new String[] {"%"+searchtext+"%","%"+searchtext+"%","%"+searchtext+"%", "%"+searchtext+"%"}, null, null,null);
  }
   
   /**
    * Returns every column of every live note in SQLite's default order, and the caller must close
    * the cursor.
    */
   public Cursor getSearchAll(){
	   Cursor c = colorfuldb.rawQuery("Select * from "+ DATABASE_TABLE, null);
	   return c;
   }
   
   /**
    * Six columns of every live note, without _id, in default order.
    */
   public  Cursor gettestCursor()
   {
	   String [] columns =  new String[] {KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor c = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   return c;
   }
   /**
    * The loop prints the growing text once for each row. The returned cursor is left after its
    * last row, so a caller must move it before reading.
    */
   public Cursor getEntry()
   {
	   String [] columns =  new String[] {KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor c = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   String result ="";
	   int iRow =c.getColumnIndex(KEY_ROWID);
	   int iName = c.getColumnIndex(KEY_NAME);
	   int iDesc = c.getColumnIndex(KEY_DESC);
	   int iDate = c.getColumnIndex(KEY_DATE);
	   int iColor = c.getColumnIndex(KEY_COLOR);
	   int iPlace = c.getColumnIndex(KEY_PLACE);
	   int iSecure = c.getColumnIndex(KEY_SECURE);
	   for (c.moveToFirst();c.isAfterLast()==false; c.moveToNext())
	   {
		   result =  result + c.getString(iName) + " " + c.getString(iDesc) + " " + c.getString(iDate) + " " + c.getString(iColor) + " " + c.getString(iPlace) + " " + c.getString(iSecure) +"\n";
		   System.out.println(result);
	   }
	   return c;
   }
   /**
    * rowNumber is 1-based, so 1 moves to position 0. Index 4 of the columns array is color. No
    * order clause is given, so the position follows SQLite's default scan order. A number out of
    * range closes the cursor and throws IllegalArgumentException.
    */
   public String getRowColor(int rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   if ( cursor.moveToPosition(rowNumber-1) )
	   {
		   String value = cursor.getString(4);
		   cursor.close();
		   return value;
	   }
	   else
	   {
		   cursor.close();
		   throw new IllegalArgumentException("Row "+(rowNumber)+" does not exist");
	   }
   }
   /**
    * Same positional lookup as getRowColor, reading index 6, which is secure.
    */
   public String getRowSecure(int rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   
	   if ( cursor.moveToPosition(rowNumber-1) )
	   {
		   String value = cursor.getString(6);
		   cursor.close();
		   return value;
	   }
	   else
	   {
		   cursor.close();
		   throw new IllegalArgumentException("Row "+(rowNumber)+" does not exist");
	   }
   }
   
   /**
    * Same positional lookup, reading index 3, which is setdate.
    */
   public String getRowDate(int rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   if ( cursor.moveToPosition(rowNumber-1) )
	   {
		   String value = cursor.getString(3);
		   cursor.close();
		   return value;
	   }
	   else
	   {
		   cursor.close();
		   throw new IllegalArgumentException("Row "+(rowNumber)+" does not exist");
	   }
   }
   
   /**
    * Same positional lookup, reading index 2, which is desc.
    */
   public String getRowDesc(int rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   if ( cursor.moveToPosition(rowNumber-1) )
	   {
		   String value = cursor.getString(2);
		   cursor.close();
		   return value;
	   }
	   else
	   {
		   cursor.close();
		   throw new IllegalArgumentException("Row "+(rowNumber)+" does not exist");
	   }
   }
   
   /**
    * Returns the _id of the first note whose title equals rowname, or null when none does. With
    * duplicate titles, no order clause fixes which one is first.
    */
   public String getRowID(String rowname)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};

	  Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns , KEY_NAME +"=?", new String[] {String.valueOf(rowname)}, null, null, null);
		 if(cursor !=null && cursor.moveToFirst()){
			 String val = cursor.getString(0);
			 cursor.close();
			 return val;
		 }
		 else
		 {
			 if(cursor != null) cursor.close();
			 return null;
		 }
   }
   /**
    * Same positional lookup, reading index 1, which is title.
    */
   public String getRowName(int rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   if ( cursor.moveToPosition(rowNumber-1) )
	   {
		   String value = cursor.getString(1);
		   cursor.close();
		   return value;
	   }
	   else
	   {
		   cursor.close();
		   throw new IllegalArgumentException("Row "+(rowNumber-1)+" does not exist");
	   }
   }
   
   /**
    * Same positional lookup, reading index 5, which is place.
    */
   public String getRowPlace(int rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, null, null, null, null, null);
	   if ( cursor.moveToPosition(rowNumber-1) )
	   {
		   String value = cursor.getString(5);
		   cursor.close();
		   return value;
	   }
	   else
	   {
		   cursor.close();
		   throw new IllegalArgumentException("Row "+(rowNumber)+" does not exist");
	   }
   }
   
   /**
    * Matches rowNumber against _id, so it returns at most one row, since _id is the primary key.
    * Here createddate is index 7 and imgpath is index 8.
    */
   public Cursor getCursorClick(String rowNumber)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE,KEY_CREATED, KEY_IMGPATH};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE, columns, KEY_ROWID + "=?", new String[] {String.valueOf(rowNumber)}, null, null, null);
	   return cursor;
	
   }
   
   /**
    * True when at least one live note has exactly this title.
    */
   public boolean checkEntry(String checkvalue )
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor check = colorfuldb.query(DATABASE_TABLE, columns, KEY_NAME + "=?", new String[] {String.valueOf(checkvalue)}, null, null, null);
	   int count = check.getCount();
	   check.close();
	   if( count>0)
		   return true;
	   else
		   return false;
   }
   
   /**
    * True only when more than one note has this title: 2 matches give true, and 1 gives false.
    */
   public boolean checkEntryUpdate(String checkvalue)
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor check = colorfuldb.query(DATABASE_TABLE, columns, KEY_NAME + "=?", new String[] {String.valueOf(checkvalue)}, null, null, null);
	   int count = check.getCount();
	   check.close();
	   if( count>1)
		   return true;
	   else
		   return false;
   }
   
   /**
    * Finds the row whose _id equals rowTitle and overwrites eight columns, leaving _id unchanged.
    * It returns false when no row has that id.
    */
   public boolean updateEntry(String rowTitle, String name, String desc, String date1, String color, String place, String secure, String createddate, String imgpath)
   {
	   ContentValues contentvalues = new ContentValues();
	   contentvalues.put(ColorfulDB.KEY_NAME, name);
	   contentvalues.put(ColorfulDB.KEY_DESC, desc);
	   contentvalues.put(ColorfulDB.KEY_DATE, date1);
	   contentvalues.put(ColorfulDB.KEY_COLOR, color);
	   contentvalues.put(ColorfulDB.KEY_PLACE, place);
	   contentvalues.put(ColorfulDB.KEY_SECURE, secure);
	   contentvalues.put(ColorfulDB.KEY_CREATED, createddate);
	   contentvalues.put(ColorfulDB.KEY_IMGPATH, imgpath);
	   return colorfuldb.update(DATABASE_TABLE, contentvalues, KEY_ROWID + "=?", new String[] {String.valueOf(rowTitle)})>0;
   }
   
   /**
    * With no stored "sort" key, rows are ordered by createddate ascending. Otherwise the stored
    * string is appended after createddate, so a value of "DESC" gives "createddate DESC".
    */
   public Cursor getInitCursor() 
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE,KEY_CREATED, KEY_IMGPATH};
	   Cursor cursor ;
       if(checkSort(myContext)) {
       		cursor = colorfuldb.query(DATABASE_TABLE,columns, null , null, null, null, KEY_CREATED + " ASC " );
       }
       else
       {
    	   System.out.println(getSort(myContext));
       		cursor = colorfuldb.query(DATABASE_TABLE,columns, null , null, null, null, KEY_CREATED + " " +getSort(myContext) + " " );
       		Log.e("Order", "Order is "+ getSort(myContext));
       }

       return cursor;
   }   
   /**
    * Applies the same ordering rules as getInitCursor to the trash table.
    */
   public Cursor getInitCursorTrash() 
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE,KEY_CREATED, KEY_IMGPATH};
	   Cursor cursor ;
       if(checkSort(myContext)) {
       		cursor = colorfuldb.query(DATABASE_TABLE_TRASH,columns, null , null, null, null, KEY_CREATED + " ASC " );
       }
       else
       {
    	   System.out.println(getSort(myContext));
       		cursor = colorfuldb.query(DATABASE_TABLE_TRASH,columns, null , null, null, null, KEY_CREATED + " " +getSort(myContext) + " " );
       		Log.e("Order", "Order is "+ getSort(myContext));
       }

       return cursor;
   } 
   /**
    * Returns the single note with this _id, or an empty cursor. Here imgpath is index 7 and
    * createddate is index 8.
    */
   public Cursor getClick(String rowID){
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE,KEY_IMGPATH, KEY_CREATED};
	   return colorfuldb.query(DATABASE_TABLE, columns, KEY_ROWID + "=?", new String[] {String.valueOf(rowID)}, null, null, null);
   }
   
   /**
    * Trash-table counterpart of getClick, using the same column order.
    */
   public Cursor getClickTrash(String rowID){
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE,KEY_IMGPATH, KEY_CREATED};
	   return colorfuldb.query(DATABASE_TABLE_TRASH, columns, KEY_ROWID + "=?", new String[] {String.valueOf(rowID)}, null, null, null);
   }
 
	/**
	 * Returns the stored "sort" string, or null when the key is absent.
	 */
	public static String getSort(Context c ){
        return PreferenceManager.getDefaultSharedPreferences(c).getString("sort",null);
}
	
	// True when no sort order has been stored yet
	public Boolean checkSort(Context c) {
		return !PreferenceManager.getDefaultSharedPreferences(c).contains("sort");
	}
   
 
  

   
   /**
    * Opens colorfulnotedate.db. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when
    * the stored version is below DATABASE_VERSION.
    */
   private static class MyColorfulDb extends SQLiteOpenHelper
   {
       public MyColorfulDb (Context context)
       {
    	   super(context,DATABASE_NAME, null, DATABASE_VERSION );
       }
       
       
       /**
        * Creates both tables with the same fourteen columns. The only constraint is on _id, which
        * is text, primary key and not null.
        */
       @Override
       public void onCreate(SQLiteDatabase db)
       {
    	   db.execSQL("create table " + DATABASE_TABLE +"("+ KEY_ROWID + " text primary key not null,"+ KEY_NAME +" text,"+ KEY_DESC +"  text,"+ KEY_DATE + " text,"+ KEY_COLOR + " text,"+ KEY_PLACE + " text,"+ KEY_SECURE +" text,"+ KEY_CREATED +" datetime,"+ KEY_IMGPATH +" text,"+ KEY_AUDIO +" text,"+ KEY_NOTIFY +" text,"+ KEY_FAVOR +" text,"+ KEY_LONG +" text,"+ KEY_LATI +" text"+");");
    	   db.execSQL("create table " + DATABASE_TABLE_TRASH +"("+ KEY_ROWID + " text primary key not null,"+ KEY_NAME +" text,"+ KEY_DESC +"  text,"+ KEY_DATE + " text,"+ KEY_COLOR + " text,"+ KEY_PLACE + " text,"+ KEY_SECURE +" text,"+ KEY_CREATED +" datetime,"+ KEY_IMGPATH +" text,"+ KEY_AUDIO +" text,"+ KEY_NOTIFY +" text,"+ KEY_FAVOR +" text,"+ KEY_LONG +" text,"+ KEY_LATI +" text"+");");
    	   Log.e("Finished Oncreate", "True");
    	   
       }
       
       /**
        * Both checks run in order. A step from version 1 to 3 adds the trash table and then
        * rebuilds the notes table, while a step from 2 to 3 only adds trash. IF NOT EXISTS leaves
        * an existing trash table alone.
        */
       @Override
       public void onUpgrade(SQLiteDatabase db, int PrevVersion , int presentVersion)
       {
    	   if(presentVersion == 3)
    	   {
    		   db.execSQL("CREATE TABLE IF NOT EXISTS "+ DATABASE_TABLE_TRASH +"("+ KEY_ROWID + " text primary key not null,"+ KEY_NAME +" text,"+ KEY_DESC +"  text,"+ KEY_DATE + " text,"+ KEY_COLOR + " text,"+ KEY_PLACE + " text,"+ KEY_SECURE +" text,"+ KEY_CREATED +" datetime,"+ KEY_IMGPATH +" text,"+ KEY_AUDIO +" text,"+ KEY_NOTIFY +" text,"+ KEY_FAVOR +" text,"+ KEY_LONG +" text,"+ KEY_LATI +" text);");
    	   }
    	   if(PrevVersion == 1)
    	   {
    		   // Rebuild the notes table with the extra columns and copy the old rows over
    		   db.execSQL("ALTER TABLE " + DATABASE_TABLE + " RENAME TO Old"+DATABASE_TABLE);       
    		   // The new table has the full fourteen columns under the original name.
    		   db.execSQL("create table " + DATABASE_TABLE +"("+ KEY_ROWID + " text primary key not null,"+ KEY_NAME +" text,"+ KEY_DESC +"  text,"+ KEY_DATE + " text,"+ KEY_COLOR + " text,"+ KEY_PLACE + " text,"+ KEY_SECURE +" text,"+ KEY_CREATED +" datetime,"+ KEY_IMGPATH +" text,"+ KEY_AUDIO +" text,"+ KEY_NOTIFY +" text,"+ KEY_FAVOR +" text,"+ KEY_LONG +" text,"+ KEY_LATI +" text"+");");
    		   // Copies only the eight listed columns, so audio, notify, favorite, latitude and
    		   // longitude start as null. The renamed table must have all eight, or the statement
    		   // fails.
    		   db.execSQL("INSERT INTO " + DATABASE_TABLE +" ( "+ KEY_ROWID + ","+ KEY_NAME +","+ KEY_DESC + ","+ KEY_DATE + ","+ KEY_COLOR +","+ KEY_PLACE +","+ KEY_SECURE +","+ KEY_CREATED  +" ) SELECT "+ KEY_ROWID +","+ KEY_NAME +","+ KEY_DESC +","+ KEY_DATE +","+ KEY_COLOR +","+ KEY_PLACE +","+ KEY_SECURE +","+ KEY_CREATED  +"  FROM Old" + DATABASE_TABLE );
    		   // The renamed copy is dropped only after its rows have been copied.
    		   db.execSQL("DROP TABLE Old" + DATABASE_TABLE);
    		   Log.e("OnUpgrade", "OnUpgrade Finished");
    	   } 
       }
   }  
}
