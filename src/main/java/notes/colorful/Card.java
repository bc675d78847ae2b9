/*
 * Holds the text of one note card: the constructor stores eight strings, the getters return them,
 * and nullify blanks the content fields in place.
 */
package notes.colorful;

/**
 * A java object used by each single card in ListView
 * */
public class Card {

	    /**
	     * These are set only by the constructor, apart from the six that nullify overwrites.
	     */
	    private String lineId, line1, line2, lineDate, backKolor, place, secure, imgViewItem;
	    private int count = 0;

	    public Card(String lineid, String line1, String line2,
	            String lineDate, String backKolor, String place, String secure, String imgViewItem) {
	    	this.lineId = lineid;
	        this.line1 = line1;
	        this.line2 = line2;
	        this.lineDate = lineDate;
	        this.backKolor = backKolor;
	        this.place = place;
	        this.secure = secure;
	        this.imgViewItem = imgViewItem;	        
	    }

	    public String getBackKolor() {
	        return backKolor;
	    }
	    public String getImgViewItem() {
	        return imgViewItem;
	    }

	    public String getLine1() {
	        return line1;
	    }
	    public String getLine2() {
	        return line2;
	    }

	    public String getLineDate() {
	        return lineDate;
	    }

	    public String getLineId() {
	        return lineId;
	    }

	    public String getPlace() {
	        return place;
	    }

	    public String getSecure() {
	        return secure;
	    }
	    
	    /**
	     * Sets six fields to empty strings. lineId and imgViewItem keep their values, so a cleared
	     * card still carries its id and its image reference.
	     */
	    public void nullify()
	    {
	    	line1="";
	    	line2="";
	    	lineDate="";
	    	backKolor="";
	    	place="";
	    	secure="";
	    }

	    public int getCount() {
	        return count;
	    }
	}
