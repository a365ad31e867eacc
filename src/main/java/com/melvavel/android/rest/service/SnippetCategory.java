/*
 * Gson-mapped, serializable title and channelId. toString returns only the title and throws
 * NullPointerException when it is null.
 */
package com.melvavel.android.rest.service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnippetCategory implements Serializable {

    private static final long serialVersionUID = 4580136492270264652L;
    @SerializedName("title")
    public String title;
    @SerializedName("channelId")
    public String channelId;

    @Override
    public String toString() {
        return title.toString();
    }
}
