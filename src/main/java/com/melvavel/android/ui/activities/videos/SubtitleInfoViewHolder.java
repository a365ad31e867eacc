/*
 * Draws one online subtitle result: its file name and a radio button whose checked state follows
 * the item's checked flag. A click on the button or the whole row posts a SubtitleInfoOffset with
 * the row position on the app event bus, and SubtitleOnlineFragment updates the selection there.
 * setData stores the position as a view tag so onClick can read it back.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.model.SubtitleInfo;
import com.melvavel.android.util.PreferenceUtil;
import com.raltebex.appthemehelper.ThemeStore;

public class SubtitleInfoViewHolder extends BaseViewHolder<SubtitleInfo>
    implements View.OnClickListener {

  @BindView(R.id.tv_subtitle_name)
  TextView tvSubtitle;
  @BindView(R.id.rb_subtitle)
  RadioButton rbSubtitle;
  @BindView(R.id.rl_subtile)
  RelativeLayout rlSubtile;
  private String theme;


  public SubtitleInfoViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    theme = PreferenceUtil.getInstance(itemView.getContext()).getTheme();
  }

  /**
   * Tints the button white when unchecked and in the theme accent color when checked; below
   * Lollipop no tint is applied.
   */
  private void setCheckedUnCheckedColor(final CompoundButton compoundButton) {
    int[][] states = new int[][]{
        new int[]{-android.R.attr.state_checked}, // unchecked
        new int[]{android.R.attr.state_checked},  // checked
    };
      int[] colors = new int[]{
          Color.WHITE,
          ThemeStore.accentColor(itemView.getContext())};

    ColorStateList colorStateList = new ColorStateList(states, colors);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      compoundButton.setButtonTintList(colorStateList);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The position comes from the tag set in setData; if setData had not run, unboxing the null
    // tag would throw NullPointerException.
    if (id == R.id.rb_subtitle || v.getId() == R.id.rl_subtile) {
      Integer pos = (Integer) v.getTag(R.id.data);
      SubtitleInfoOffset infoOffset = new SubtitleInfoOffset();
      infoOffset.pos=pos;
      AppEventBus.getInstance().getEventBus().post(infoOffset);
    }
  }

  /**
   * Sets tags and listeners on every bind, so a recycled holder reports its current position
   * rather than an earlier one.
   */
  @Override
  public void setData(SubtitleInfo data, int position) {
    super.setData(data, position);
    tvSubtitle.setText(data.fileName);
    rbSubtitle.setTag(R.id.data,position);
    rlSubtile.setTag(R.id.data,position);
    rbSubtitle.setOnClickListener(this);
    rlSubtile.setOnClickListener(this::onClick);
    if (data.isChecked()) {
      rbSubtitle.setChecked(true);
    } else {
      rbSubtitle.setChecked(false);
    }
    setCheckedUnCheckedColor(rbSubtitle);
  }


}
