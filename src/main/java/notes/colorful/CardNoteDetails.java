package notes.colorful;

/**
 * A java object used by each single card in ListView that holds a title and a value
 * */
public class CardNoteDetails {
 
    /**
     * Both fields are private with no setters, so a pair never changes after construction.
     */
    private String title, value;
 
    public CardNoteDetails(String title, String value) {
        this.title = title;
        this.value = value;
    }
 
    public String getTitle() {
        return title;
    }
 
    public String getValue() {
        return value;
    }
}
