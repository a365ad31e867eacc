/*
 * Binds one DirectoryTemplate to a list row. setData fills in the name, shows the folder icon only
 * for directories and stores the entry as a tag on the name view. Clicking the name reads that tag
 * back and posts the entry on the app-wide event bus, so code listening there reacts to the
 * selection without holding a reference to the list.
 */
package com.melvavel.android.ui.activities.videos;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;

public class DirectoryViewHolder extends BaseViewHolder<DirectoryTemplate>  implements View.OnClickListener{
    @BindView(R.id.tv_dir_name)
    TextView tvDirName;
    @BindView(R.id.iv_folder)
    AppCompatImageView ivFolder;
    private String theme;

    public DirectoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        // The theme is read once per holder, when the holder is created, not on each bind.
        theme = PreferenceUtil.getInstance(itemView.getContext()).getTheme();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_dir_name:
                // The entry is read from the tag at click time, so a recycled holder posts the
                // entry it was last bound to.
                DirectoryTemplate directoryTemplate= (DirectoryTemplate) tvDirName.getTag(R.id.file_path);
                AppEventBus.getInstance().getEventBus().post(directoryTemplate);
                break;
        }
    }

    @Override
    public void setData(DirectoryTemplate directoryTemplate, int position) {
        // The superclass gets the entry and position first, before this row's views are filled.
        super.setData(directoryTemplate, position);
        tvDirName.setText(directoryTemplate.directoryName);
        tvDirName.setOnClickListener(this::onClick);

        // This tag is what onClick reads, so it must be set on every bind to stay in step with the
        // displayed name.
        tvDirName.setTag(R.id.file_path,directoryTemplate);
        ivFolder.setVisibility(directoryTemplate.isDirectory?View.VISIBLE:View.GONE);
        // The icon tint is set to white on every bind.
        ivFolder.setColorFilter(Color.WHITE);
    }
}
