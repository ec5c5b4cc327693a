/*
 * Holds the data for a map, an add-on or a guide row. It is Parcelable so that these objects can
 * be carried in an Android Parcel. Only icon_other can change after construction. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them, nested
 * dialogRow list included, or every later field is misread.
 */
package com.wellaza.chairaddon.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One entry of addons.json (a map or an add-on), or a text-and-picture row of the guide and info
 * screens, which leave the download fields null.
 */
public class Maps implements Parcelable {
    private final String name;
    private final String type;
    private final int resourceId;
    /**
     * Null for guide and info rows.
     */
    private final String url_bp;
    private final ArrayList<String> url_rp;
    private final String info_file;
    private final ArrayList<dialogRow> rNames;
    /**
     * Zero until setIcon_other is called.
     */
    private int icon_other;
    /**
     * Neither constructor argument nor setter assigns it; only the parcel constructor does.
     */
    private String worldName;

    public Maps(String name, String type, int resourceId, String url_bp, ArrayList<String> url_rp,
                String info_file, ArrayList<dialogRow> rNames) {
        this.name = name;
        this.type = type;
        this.resourceId = resourceId;
        this.url_bp = url_bp;
        this.url_rp = url_rp;
        this.info_file = info_file;
        this.rNames = rNames;
    }

    /**
     * Reads name, type, resourceId, url_bp, url_rp, info_file, rNames, icon_other and worldName,
     * in the order writeToParcel writes them.
     */
    protected Maps(Parcel in) {
        name = in.readString();
        type = in.readString();
        resourceId = in.readInt();
        url_bp = in.readString();
        url_rp = in.createStringArrayList();
        info_file = in.readString();
        // Uses dialogRow.CREATOR to rebuild each chooser row.
        rNames = in.createTypedArrayList(dialogRow.CREATOR);
        icon_other = in.readInt();
        worldName = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUrl_bp() {
        return url_bp;
    }

    public ArrayList<String> getUrl_rp() {
        return url_rp;
    }

    public String getInfo_file() {
        return info_file;
    }

    public ArrayList<dialogRow> getrNames() {
        return rNames;
    }

    public int getIcon_other() {
        return icon_other;
    }

    public void setIcon_other(int icon_other) {
        this.icon_other = icon_other;
    }

    public String getWorldName() {
        return worldName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(resourceId);
        dest.writeString(url_bp);
        dest.writeStringList(url_rp);
        dest.writeString(info_file);
        // Each dialogRow writes itself, and createTypedArrayList reads the rows back in the same
        // order.
        dest.writeTypedList(rNames);
        dest.writeInt(icon_other);
        dest.writeString(worldName);
    }

    /**
     * Android's parcel code looks up this field by name to rebuild Maps objects.
     */
    public static final Creator<Maps> CREATOR = new Creator<Maps>() {
        @Override
        public Maps createFromParcel(Parcel in) {
            return new Maps(in);
        }

        @Override
        public Maps[] newArray(int size) {
            return new Maps[size];
        }
    };
}
