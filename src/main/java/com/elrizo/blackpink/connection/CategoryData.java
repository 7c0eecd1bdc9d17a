/*
 * One catalogue category as Gson reads it, by field name: the category's name and its picture's
 * address.
 */
package com.elrizo.blackpink.connection;

/**
 * One category of the catalogue: its name and the address of its picture ("" for none).
 */
public class CategoryData {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
