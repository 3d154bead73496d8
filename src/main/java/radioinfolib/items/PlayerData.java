package radioinfolib.items;

/**
 * Two strings for a row: a content and a value. Rows read the content also as text or audioPath
 * and the value also as option or id.
 */
public class PlayerData {

    public final String content, text, audioPath;
    public final String value, option, id;

    public PlayerData(String content, String value) {
        // The aliases hold the same references, so content, text and audioPath are always equal,
        // as are value, option and id.
        this.content = text = audioPath = content;
        this.value = option = id = value;
    }
}
