/*
 * Gson-mapped, serializable pair of an id and a nested snippet. toString joins them with no
 * separator, so id "10" and title "Music" give "10Music".
 */
package com.melvavel.android.rest.service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemsVideoCategory implements Serializable {

    private static final long serialVersionUID = -8687231969314916286L;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public SnippetCategory snippet;

    @Override
    public String toString() {
        // Throws NullPointerException if id or snippet is null.
        return id.toString() + snippet.toString();
    }
}
