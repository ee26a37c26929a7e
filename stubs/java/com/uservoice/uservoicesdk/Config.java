// Stand-in for the UserVoice Android SDK (com.uservoice.uservoicesdk, a hosted feedback service that cannot be had
// here): the settings the app gives before opening the contact form. Only the members the app calls.
package com.uservoice.uservoicesdk;

public class Config {

    final String site;
    boolean showKnowledgeBase = true;
    boolean showForum = true;
    boolean showPostIdea = true;
    String userId;
    String userName;
    String userEmail;
    String extraTicketInfo;

    public Config(String site) {
        this.site = site;
    }

    public void setShowKnowledgeBase(boolean showKnowledgeBase) {
        this.showKnowledgeBase = showKnowledgeBase;
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public void setShowPostIdea(boolean showPostIdea) {
        this.showPostIdea = showPostIdea;
    }

    public void identifyUser(String id, String name, String email) {
        this.userId = id;
        this.userName = name;
        this.userEmail = email;
    }

    public void setExtraTicketInfo(String extraTicketInfo) {
        this.extraTicketInfo = extraTicketInfo;
    }
}
