/*
 * Plain record for one row of the Favorite table, filled from a cursor by FavoriteDbHelper and
 * written back by it. id is the primary key; it can be set but has no getter, and insertFavorite
 * stores only the five tv_ fields, so the database assigns id.
 */
package com.elrizo.blackpink.database;

public class Favorite {
    private int id;
    private String tv_id;
    private String tv_title;
    private String tv_image;
    private String tv_info;
    private String tv_link;

    /**
     * Used when reading rows, where each field is then set through the setters.
     */
    public Favorite() {

    }

    public Favorite(String tv_id, String tv_title, String tv_image, String tv_info, String tv_link) {
        this.tv_id = tv_id;
        this.tv_title = tv_title;
        this.tv_image = tv_image;
        this.tv_info = tv_info;
        this.tv_link = tv_link;
    }

    public String getTvId() {
        return tv_id;
    }

    public void setId(int id) {this.id = id;}

    public void setTvId(String tv_id) {
        this.tv_id = tv_id;
    }

    public String getTvTitle() {
        return tv_title;
    }

    public void setTvTitle(String tv_title) {
        this.tv_title = tv_title;
    }

    public String getTvImage() {
        return tv_image;
    }

    public void setTvImage(String tv_image) {
        this.tv_image = tv_image;
    }

    public String getTvInfo() {
        return tv_info;
    }

    public void setTvInfo(String tv_info) {
        this.tv_info = tv_info;
    }

    public String getTvLink() {
        return tv_link;
    }

    public void setTvLink(String tv_link) {
        this.tv_link = tv_link;
    }
}
