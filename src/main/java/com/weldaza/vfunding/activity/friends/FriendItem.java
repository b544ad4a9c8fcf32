/*
 * Holds one friend row as parsed by Gson in FriendListActivity, which fills the private fields by
 * matching their names to JSON keys and leaves absent keys at null or 0. The list rows read
 * getUsername, getRealnameStr, getAddtimeStr and getTypeName.
 */
package com.weldaza.vfunding.activity.friends;

public class FriendItem {
    private String addtime;
    private String addtimeStr;
    private String realname;
    private String realnameStr;
    private String typeName;
    private UserTypeEntity userType;
    /**
     * A missing userId key leaves this at 0.
     */
    private int userId;
    private String username;

    public void setAddtimeStr(String addtimeStr) {
        this.addtimeStr = addtimeStr;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setRealnameStr(String realnameStr) {
        this.realnameStr = realnameStr;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserType(UserTypeEntity userType) {
        this.userType = userType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAddtimeStr() {
        return addtimeStr;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getRealnameStr() {
        return realnameStr;
    }

    public String getTypeName() {
        return typeName;
    }

    public UserTypeEntity getUserType() {
        return userType;
    }

    public int getUserId() {
        return userId;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Maps the nested userType object, which has a name and an integer typeId; the list shows the
     * flat typeName instead.
     */
    public class UserTypeEntity {
        private String name;
        private int typeId;

        public void setName(String name) {
            this.name = name;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
