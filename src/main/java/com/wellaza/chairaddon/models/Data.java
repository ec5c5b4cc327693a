package com.wellaza.chairaddon.models;

/**
 * One app of the other-apps catalog. Sorting orders by category, so the rows of one category sit
 * together under their header.
 */
public class Data implements Comparable<Data> {
    private String id;
    private String name;
    private String icon;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int compareTo(Data other) {
        return category.compareTo(other.category);
    }
}
