/*
 * Opens the SQLite file colorful.db, which has one table of seven text columns, and exposes every
 * row through recoverDB. It follows the same steps as ColorfulDBNoDate: construct with a Context,
 * call open or openread, read and close the cursor, then call close. Opening a file that does not
 * exist creates it with an empty table, so recoverDB then yields no rows.
 */
package notes.colorful;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ColorfulDBOld 
{	

  public static final String KEY_ROWID = "_id";
  
  public static final String KEY_NAME = "title";
  
  public static final String KEY_DESC = "desc";
  
  public static final String KEY_DATE = "setdate";
  
  public static final String KEY_COLOR = "color";
  
  public static final String KEY_PLACE = "place";
  
  public static final String KEY_SECURE = "secure";

  
  public static final String DATABASE_NAME = "colorful.db";

  public static final String DATABASE_TABLE = "colorfultable";

  /**
   * If a file was stored with a lower version, onUpgrade empties it.
   */
  public static final int DATABASE_VERSION = 1;

  
  private MyColorfulDb mycolorfuldb;
  
  private SQLiteDatabase colorfuldb;
  
  private final Context myContext;

    
  public ColorfulDBOld(Context context)
  {
	myContext = context;  
  }
   public ColorfulDBOld open() throws SQLException
   {
		mycolorfuldb = new MyColorfulDb(myContext);    
        colorfuldb = mycolorfuldb.getWritableDatabase();
       return this;
   }
   public ColorfulDBOld openread() throws SQLException
   {
		mycolorfuldb = new MyColorfulDb(myContext);    
      // For a new file this also runs onCreate, and it gives a writable handle when the file
      // allows writing.
      colorfuldb = mycolorfuldb.getReadableDatabase();
      return this;
   }
   
   public void close()
   {
		 mycolorfuldb.close();
   }

   /**
    * Queries every row's seven columns with no order clause. The caller must close the cursor
    * before close is called.
    */
   public Cursor recoverDB() 
   {
	   String [] columns =  new String[] {KEY_ROWID, KEY_NAME, KEY_DESC, KEY_DATE, KEY_COLOR, KEY_PLACE, KEY_SECURE};
	   Cursor cursor = colorfuldb.query(DATABASE_TABLE,columns, null , null, null, null, null );
	   return cursor;
   }
   
   private static class MyColorfulDb extends SQLiteOpenHelper
   {
       public MyColorfulDb (Context context)
       {
    	   super(context,DATABASE_NAME, null, DATABASE_VERSION );
       }
       
       @Override
       public void onCreate(SQLiteDatabase db)
       {
    	   db.execSQL("create table " + DATABASE_TABLE +"("+ KEY_ROWID + " text primary key not null,"+ KEY_NAME +" text,"+ KEY_DESC +"  text,"+ KEY_DATE + " text,"+ KEY_COLOR + " text,"+ KEY_PLACE + " text,"+ KEY_SECURE +" text"+");");
       }
       
       @Override
       public void onUpgrade(SQLiteDatabase db, int PrevVersion , int presentVersion)
       {
    	   // Discards every stored row and recreates the empty table through onCreate.
    	   db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
    	   onCreate(db);
       }
   }  
}
