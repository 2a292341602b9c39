/*
 * Stand-in for RongCloud IMKit's RongIM (the chat service is not had here). It opens the app's own
 * conversation screen by the intent the manifest declares for rong://<package>/conversation/<type>,
 * keeps the conversations it opened in memory, and answers the calls the app makes from them.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    /**
     * IMKit reads conversations from its local store, but this stub knows only those opened
     * through it since the last disconnect, so any others give null, and none of its callbacks
     * ever gets onError.
     */
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (mConversations) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation == null) {
                conversation = new Conversation(title);
                mConversations.put(key(type, targetId), conversation);
            }
            conversation.setConversationTitle(title);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Answers the conversation opened earlier, or null when there is none. */
    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (mConversations) {
            conversation = mConversations.get(key(type, targetId));
        }
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (mConversations) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.getMessages().clear();
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (mConversations) {
            removed = mConversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    /** Ends the session: the conversations it kept are dropped. */
    public void disconnect() {
        // IMKit's disconnect keeps stored conversations, but this stub drops them.
        synchronized (mConversations) {
            mConversations.clear();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName().toLowerCase(Locale.ROOT) + ":" + targetId;
    }
}
