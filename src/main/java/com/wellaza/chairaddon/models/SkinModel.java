/*
 * A plain holder that Gson fills and writes by field name, so the field names must match the keys
 * in Skins.json.
 */
package com.wellaza.chairaddon.models;

/**
 * One skin of Skins.json: its thumbnail under assets/images and its file on the content server.
 */
public class SkinModel {
    private String id;
    private String name;
    private String icon_URL;
    /**
     * Shown by the Skins tab as the title of the type's row.
     */
    private String skin_type;
    /**
     * The file name requested from the server, and also the name of the file saved in Download.
     */
    private String skin;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_URL() {
        return icon_URL;
    }

    public void setIcon_URL(String icon_URL) {
        this.icon_URL = icon_URL;
    }

    public String getSkin_type() {
        return skin_type;
    }

    public void setSkin_type(String skin_type) {
        this.skin_type = skin_type;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }
}
