/*
 * Activity that only shows rating_layout and adds no other behavior.
 */
package com.melvavel.android;

import android.app.Activity;
import android.os.Bundle;

public class RatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_layout);

    }
}
