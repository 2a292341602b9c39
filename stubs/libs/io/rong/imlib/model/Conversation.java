/*
 * Stand-in for RongCloud IMLib's Conversation: a chat the RongIM stand-in keeps in memory.
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), GROUP("group");

        private final String mName;

        ConversationType(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    private String mConversationTitle;
    /**
     * IMLib's Conversation has no message list; this stub keeps one for clearMessages.
     */
    private final List<String> mMessages = new ArrayList<>();

    public Conversation(String title) {
        mConversationTitle = title;
    }

    public String getConversationTitle() {
        return mConversationTitle;
    }

    public void setConversationTitle(String title) {
        mConversationTitle = title;
    }

    public List<String> getMessages() {
        return mMessages;
    }
}
