/*
 * A static table filled once when the class loads. Callers look up a name to get a drawable
 * resource id, and an unknown name gets null from HashMap.get.
 */
package com.tordalia.client.util;

import com.apai.xfinder4personal.cbm.R;

import java.util.HashMap;

/**
 * Emoji names, as written between brackets in a message, mapped to their drawables.
 */
public class EmojiUtil {
    public static HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();

    static {
        emojiMap.put("smile", R.drawable.emoji_smile);
        emojiMap.put("cry", R.drawable.emoji_cry);
        emojiMap.put("angry", R.drawable.emoji_angry);
    }
}
