/*
 * A single screenshot URL from the release JSON; being Serializable lets ReleaseInfo.writeToParcel
 * store the list with writeList.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Screenshot implements ListItem, Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
