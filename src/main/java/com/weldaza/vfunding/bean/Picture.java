/*
 * One carousel picture's id, title, image address and link; pic and url have getters only.
 */
package com.weldaza.vfunding.bean;

/**
 * 首页轮播图（/scrollpic 的 rows 中的一项）
 */
public class Picture {

    /**
     * A boxed Integer, null when the answer omits it.
     */
    private Integer id;
    private String name; // 标题，点击后打开页面的标题
    private String pic; // 图片地址
    private String url; // 点击后打开的链接，可为空

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

}
