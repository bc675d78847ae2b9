/*
 * Opens the SQLite file colorfulnote.db, whose single table holds seven text columns, and returns
 * all of its rows. A caller builds it with a Context, calls open or openread to set colorfuldb,
 * reads recoverDB and closes that cursor, then calls close. If the file does not exist, opening
 * creates it with an empty table, so recoverDB returns no rows.
 */
package notes.colorful;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ColorfulDBNoDate 
{	

  public static final String KEY_ROWID = "_id";
  
  public static final String KEY_NAME = "title";
  
  public static final String KEY_DESC = "desc";
  
  public static final String KEY_DATE = "setdate";
  
  public static final String KEY_COLOR = "color";
  
  public static final String KEY_PLACE = "place";
  
  public static final String KEY_SECURE = "secure";

  
  public static final String DATABASE_NAME = "colorfulnote.db";
  
  public static final String DATABASE_TABLE = "colorfultable";

  /**
   * A file stored with a lower version is emptied by onUpgrade.
   */
  public static final int DATABASE_VERSION = 1;

  
  private MyColorfulDb mycolorfuldb;
  
  private SQLiteDatabase colorfuldb;
  
  private final Context myContext;

    
  public ColorfulDBNoDate(Context context)
  {
	myContext = context;  
  }
  
   public ColorfulDBNoDate open() throws SQLException
   {
		mycolorfuldb = new MyColorfulDb(myContext);    
        colorfuldb = mycolorfuldb.getWritableDatabase();
       return this;
   }
   public ColorfulDBNoDate openread() throws SQLException
   {
		mycolorfuldb = new MyColorfulDb(myContext);    
      // getReadableDatabase still returns a writable handle when the file allows it, and it runs
      // onCreate for a new file.
      colorfuldb = mycolorfuldb.getReadableDatabase();
      return this;
   }
   
   public void close()
   {
		 mycolorfuldb.close();
   }

   /**
    * Returns the seven columns of every row in default order. The caller closes the cursor, and
    * the database stays open until close.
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
    	   // Drops the table with all its rows, then rebuilds an empty one.
    	   db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
    	   onCreate(db);
       }
   }  
}
