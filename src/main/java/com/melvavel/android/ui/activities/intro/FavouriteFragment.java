/*
 * A single intro-slide fragment that is reused for several slides; onCreateView chooses the label,
 * the description text and the image from the "key" string in its arguments.
 */
package com.melvavel.android.ui.activities.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.R;
import com.melvavel.android.material_intro.app.SlideFragment;

public class FavouriteFragment extends SlideFragment {

    /**
     * ButterKnife.bind in onCreateView fills this field, so it is null until that call.
     */
    @BindView(R.id.fav_label)
    TextView label;

    private boolean loggedIn = false;
    private ImageView imageView;
    private TextView tvWalk;

    public FavouriteFragment() {
    }

    /**
     * Sets no arguments. The caller must attach a Bundle containing "key" before the view is
     * created, because otherwise getArguments() returns null and onCreateView throws.
     */
    public static FavouriteFragment newInstance() {
        return new FavouriteFragment();
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.favourite_fragment,
                null);
        // Binding has to happen before the branches below, since they write to label.
        ButterKnife.bind(this, view);
        String key = getArguments().getString("key");
        imageView = view.findViewById(R.id.iv_walk);
        tvWalk = view.findViewById(R.id.tv_walk_through);
        // The comparison ignores case; a missing or unknown key leaves the layout's default text
        // and image unchanged.
        if ("favourite".equalsIgnoreCase(key)) {
            label.setText("Favorite Music");
            tvWalk.setText("Create your own favorite music playlist as per your mood");
            imageView.setImageResource(R.drawable.favourite);
        } else if ("trending".equalsIgnoreCase(key)) {
            tvWalk.setText("Watch trending videos");
            imageView.setImageResource(R.drawable.trending);
            label.setText("Trending Videos");
        } else if ("subtitle".equalsIgnoreCase(key)) {
            label.setText("Subtitle Feature");
            imageView.setImageResource(R.drawable.subtitle);
            tvWalk.setText("Use subtitle feature on videos for better experience");
        }

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
