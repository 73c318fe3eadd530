/*
 * Plain data holder for one message: an int id, a message id string, its content and a string flag
 * for whether it should be shown, with getters, setters and a debug string.
 */
package com.sdk.inner.utils.db;

/**
 * 注释：消息对象
 **/
public class Notice {

    private int id;
    private String messageId;
    private String content;
    //是否需要显示消息
    private String needShown = "1";

    public Notice() {
    }


    public int getId() {
        return id;
    }

    public void setNeedShown(String needShown) {
        this.needShown = needShown;
    }

    public String getNeedShown() {
        return needShown;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The output is labelled "NoticeDomain" and the flag key reads "isNeedShown", not the
        // class and field names.
        return "NoticeDomain{" +
                "id=" + id +
                ", messageID='" + messageId + '\'' +
                ", content='" + content + '\'' +
                ", isNeedShown='" + needShown + '\'' +
                '}';
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    /**
     * id stays at its default 0 here, and the caller's needShown replaces the "1" default.
     */
    public Notice(String messageId, String content, String needShown) {
        this.messageId = messageId;
        this.content = content;
        this.needShown = needShown;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
