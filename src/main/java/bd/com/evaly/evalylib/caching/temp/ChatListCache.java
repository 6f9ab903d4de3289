/*
 * Keeps one chat list page in preferences as Gson JSON under a fixed key. save serialises the
 * page, get turns it back into a ChatlistPage, and clear removes that key.
 */
package bd.com.evaly.evalylib.caching.temp;

import android.content.Context;

import bd.com.evaly.evalylib.caching.Cache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatlistPage;

public class ChatListCache extends Cache {

    /**
     * This key is shared by save, get and clear, so renaming it orphans any page already stored.
     */
    private static final String CHAT_LIST_CACHE_KEY = "chatlistcachekey";

    private ChatListCache() {

    }

    public static void save(Context context, ChatlistPage chatlistPage) {
        String data = Commons.buildGson().toJson(chatlistPage);
        Pref.savePreference(context, CHAT_LIST_CACHE_KEY, data);
    }

    public static ChatlistPage get(Context context) {
        String data = Pref.getPreferenceString(context, CHAT_LIST_CACHE_KEY);
        // Returns null, not an empty page, when nothing is stored or the text is blank, so callers
        // must check before use.
        if (data == null || data.trim().isEmpty()) return null;
        return Commons.buildGson().fromJson(data, ChatlistPage.class);
    }

    public static void clear(Context context) {
        Pref.clear(context, CHAT_LIST_CACHE_KEY);
    }

    @Override
    protected void expire() {

    }

}
