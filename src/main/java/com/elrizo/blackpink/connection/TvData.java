/*
 * One catalogue item as Gson reads it, matching fields by name. Screens pass it to each other as
 * the Serializable "tv_data" intent extra. getName and getImageUrl return the same fields as
 * getTitle and getImage, so the setters change both pairs.
 */
package com.elrizo.blackpink.connection;

import java.io.Serializable;
import java.util.List;

/**
 * One item of the catalogue. Its title is also read as its name, and its image as its image URL.
 */
public class TvData implements Serializable {
    private String id;
    private String title;
    private String image;
    private String info;
    private String tag;
    private String duration;
    /**
     * This list is serialized with the item when it travels in an intent, so the list object
     * stored here must itself be serializable.
     */
    private List<String> links;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTag() {
        return tag;
    }

    public String getDuration() {
        return duration;
    }

    public List<String> getLinks() {
        return links;
    }

    public void setLinks(List<String> links) {
        this.links = links;
    }
}
