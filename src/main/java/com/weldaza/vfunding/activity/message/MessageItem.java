/*
 * A plain holder for one system message row: four fields with getters and setters and no checks or
 * logic.
 */
package com.weldaza.vfunding.activity.message;

/**
 * 系统消息列表项（systemMessageList）
 */
public class MessageItem {

    private String id; // 消息 id
    private String title; // 标题
    /**
     * As an int, a value that was never set reads as 0 and so counts as unread.
     */
    private int isLook; // 0 未读，其他已读
    private String addtime; // 发送时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
