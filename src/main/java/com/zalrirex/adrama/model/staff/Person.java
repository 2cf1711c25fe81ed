/*
 * Describes one person in a staff list. Gson fills it from JSON, or it is rebuilt from an Android
 * Parcel, and it can sit in adapter lists as a ListItem. The Parcel constructor and writeToParcel
 * must handle the eight fields in the same order and with the same types, because a Parcel carries
 * no field names.
 */
package com.zalrirex.adrama.model.staff;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Person implements ListItem, Parcelable {
    @SerializedName("id")
    private final int id;
    @SerializedName("name")
    private final String name;
    @SerializedName("ename")
    private final String ename;
    @SerializedName("born")
    private final String born;
    @SerializedName("photo")
    private final String photo;
    @SerializedName("role_type")
    private final String role_type;
    /**
     * role_name is the only non-final field, so setRoleName can replace it after parsing; no
     * method changes the other seven.
     */
    @SerializedName("role_name")
    private String role_name;
    @SerializedName("role_ename")
    private final String role_ename;

    /**
     * Reads in the exact order writeToParcel writes: id as an int, then seven strings. Reordering
     * one side without the other shifts every later value into the wrong field.
     */
    public Person(Parcel in) {
        id = in.readInt();
        name = in.readString();
        ename = in.readString();
        born = in.readString();
        photo = in.readString();
        role_type = in.readString();
        role_name = in.readString();
        role_ename = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getBorn() {
        return born;
    }

    public String getEname() {
        return ename;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRoleEname() {
        return role_ename;
    }

    public String getRoleName() {
        return role_name;
    }

    public String getRoleType() {
        return role_type;
    }

    public void setRoleName(String role_name) {
        this.role_name = role_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(ename);
        dest.writeString(born);
        dest.writeString(photo);
        dest.writeString(role_type);
        dest.writeString(role_name);
        dest.writeString(role_ename);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Person from a Parcel;
     * newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
