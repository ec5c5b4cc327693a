/*
 * An immutable pair of pack name and card colour. It is Parcelable so that Maps can write and read
 * its rNames list. The parcel constructor reads the name and then the colour, the order
 * writeToParcel writes them.
 */
package com.wellaza.chairaddon.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the resource-pack chooser: the pack's name and its card colour ("#RRGGBB").
 */
public class dialogRow implements Parcelable {
    private final String name;
    /**
     * Stored as given; nothing here checks or parses it.
     */
    private final String color;

    public dialogRow(String name, String color) {
        this.name = name;
        this.color = color;
    }

    protected dialogRow(Parcel in) {
        name = in.readString();
        color = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(color);
    }

    /**
     * Maps passes this creator to createTypedArrayList to rebuild its rNames list.
     */
    public static final Creator<dialogRow> CREATOR = new Creator<dialogRow>() {
        @Override
        public dialogRow createFromParcel(Parcel in) {
            return new dialogRow(in);
        }

        @Override
        public dialogRow[] newArray(int size) {
            return new dialogRow[size];
        }
    };
}
