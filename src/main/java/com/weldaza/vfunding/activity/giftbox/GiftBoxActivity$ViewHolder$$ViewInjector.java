/*
 * Binds the five views of one gift box row to a GiftBoxActivity.ViewHolder. inject finds each id
 * in source with findRequiredView and casts it to its field's type. reset sets the same five
 * fields back to null. The holder's constructor reaches inject through ButterKnife.inject(this,
 * view), passing the inflated row as source, so every id here must exist in that row layout or the
 * lookup throws.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class GiftBoxActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.giftbox.GiftBoxActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_logo, "field 'mImageLogo'");
    target.mImageLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_desc, "field 'mTextDesc'");
    target.mTextDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_prompt, "field 'mImagePrompt'");
    target.mImagePrompt = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_go, "field 'mImageGo'");
    target.mImageGo = (ImageView) view;
  }

  /**
   * Clears exactly the five fields that inject sets, so a field added to inject needs a matching
   * line here.
   */
  public static void reset(com.weldaza.vfunding.activity.giftbox.GiftBoxActivity.ViewHolder target) {
    target.mImageLogo = null;
    target.mTextTitle = null;
    target.mTextDesc = null;
    target.mImagePrompt = null;
    target.mImageGo = null;
  }
}
