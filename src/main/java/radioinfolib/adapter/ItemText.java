package radioinfolib.adapter;

import radioinfolib.items.PlayerData;

/**
 * The two strings of a row of the article screen.
 */
public class ItemText extends PlayerData {

    public ItemText(String content, String value) {
        // The content is also read as text and audioPath, and the value as option and id.
        super(content, value);
    }
}
