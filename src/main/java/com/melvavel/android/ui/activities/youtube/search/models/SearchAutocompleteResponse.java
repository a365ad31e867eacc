/*
 * Holds an autocomplete reply as a loose list whose element at index 1 is the list of keywords.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAutocompleteResponse extends ArrayList<Object>{

    /**
     * For ["q", ["a", "b"]] this returns {"a", "b"}; anything else, including non-string entries,
     * gives an empty array.
     */
    public String[] keywords(){
        try {
            return size()>1 && get(1) instanceof List
                    ? (String[]) ((List)get(1)).toArray(new String[0])
                    : new String[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    public List<String> keywordsAsList(){
        return Arrays.asList(keywords());
    }
}
