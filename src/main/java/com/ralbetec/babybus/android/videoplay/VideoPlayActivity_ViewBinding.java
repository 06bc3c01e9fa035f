/*
 * Wires a VideoPlayActivity to its layout. The constructor looks up every required view under the
 * given root and stores each one in the activity's fields. It also attaches click handlers that
 * forward to activity methods, and unbind later reverses all of this. The constructor runs once on
 * the UI thread after the layout exists, and unbind may run at most once after that; the target
 * field shows whether the bindings are still live. Views that got listeners are also kept in this
 * object's own fields, so unbind can detach those listeners without going through the activity.
 */
package com.ralbetec.babybus.android.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object and call unbind when its
 * views should be released.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set in the constructor and nulled by unbind, which
   * treats null as a sign that unbind has already run.
   */
  private VideoPlayActivity target;

  /**
   * Each of these fields holds the same View instance that is also stored in the activity, but
   * only for views given a listener. Because unbind nulls the activity's fields first, these are
   * what let it still reach the views to clear their listeners.
   */
  private View viewTextureView;

  private View viewPlayerAlbum;

  private View viewPlayerBottom;

  private View viewPlayerBack;

  private View viewPlayerMore;

  private View viewPlayerLongLock;

  private View viewPlayerPlayState;

  private View viewPlayerPlayMode;

  private View viewPlayerFailed;

  private View viewPlayerFailedRefresh;

  private View viewPlayerFailedText;

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. Each block reassigns it and
    // copies it into its own view field before moving on.
    View view;
    target.rl_video_player_bg = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_bg, "field 'rl_video_player_bg'", RelativeLayout.class);
    // Views with handlers are fetched first as a plain View, so the listener goes on the same
    // instance that castView then narrows to the field's type.
    view = Utils.findRequiredView(source, R.id.video_textureView, "field 'textureView' and method 'doScale'");
    target.textureView = Utils.castView(view, R.id.video_textureView, "field 'textureView'", SimpleExoPlayerView.class);
    viewTextureView = view;
    // DebouncingOnClickListener drops any debounced click that arrives before a runnable it posts
    // to the view has run. A quick double tap therefore calls doScale only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doScale();
      }
    });
    target.ll_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
    target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
    target.ll_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_buffering, "field 'll_video_player_buffering'", LinearLayout.class);
    target.iv_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'iv_video_player_buffering'", ImageView.class);
    target.rl_video_list = Utils.findRequiredViewAsType(source, R.id.video_rl_video_list, "field 'rl_video_list'", RelativeLayout.class);
    target.tv_video_player_time = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'tv_video_player_time'", TextView.class);
    target.tv_video_player_net = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_net, "field 'tv_video_player_net'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_album, "field 'tv_video_player_album' and method 'showAlbumIntroductionPop'");
    target.tv_video_player_album = Utils.castView(view, R.id.video_tv_video_player_album, "field 'tv_video_player_album'", TextView.class);
    viewPlayerAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAlbumIntroductionPop();
      }
    });
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.video_rv_video_list, "field 'rv_video_list'", RecyclerView.class);
    target.rl_video_player_top = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_top, "field 'rl_video_player_top'", RelativeLayout.class);
    // Setting a click listener also makes the bottom bar clickable, so touches on it are consumed
    // here and handed to toBlockOnClickBottom.
    view = Utils.findRequiredView(source, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom' and method 'toBlockOnClickBottom'");
    target.rl_video_player_bottom = Utils.castView(view, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom'", RelativeLayout.class);
    viewPlayerBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBlockOnClickBottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_back, "field 'iv_video_player_back' and method 'doBack'");
    target.iv_video_player_back = Utils.castView(view, R.id.video_iv_video_player_back, "field 'iv_video_player_back'", ImageView.class);
    viewPlayerBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBack();
      }
    });
    target.tv_video_player_name = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_name, "field 'tv_video_player_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_more, "field 'iv_video_player_more' and method 'showMorePop'");
    target.iv_video_player_more = Utils.castView(view, R.id.video_iv_video_player_more, "field 'iv_video_player_more'", ImageView.class);
    viewPlayerMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMorePop();
      }
    });
    // The lock icon gets two handlers on the one view kept in viewPlayerLongLock: a short tap
    // calls doUnLock and a long press calls doLongUnLock.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
    target.iv_video_player_long_lock = Utils.castView(view, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock'", ImageView.class);
    viewPlayerLongLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doUnLock();
      }
    });
    // Long presses are not debounced. The boolean from doLongUnLock is returned as is; true marks
    // the press as consumed, so Android does not also deliver the click that would call doUnLock.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.doLongUnLock();
      }
    });
    target.rl_video_player = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player, "field 'rl_video_player'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state' and method 'doStartOrPause'");
    target.iv_video_player_play_state = Utils.castView(view, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state'", ImageView.class);
    viewPlayerPlayState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doStartOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode' and method 'doChangePlayMode'");
    target.iv_video_player_play_mode = Utils.castView(view, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode'", ImageView.class);
    viewPlayerPlayMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangePlayMode();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_show_time = Utils.findRequiredViewAsType(source, R.id.video_tv_show_time, "field 'tv_show_time'", TextView.class);
    target.tv_length_time = Utils.findRequiredViewAsType(source, R.id.video_tv_length_time, "field 'tv_length_time'", TextView.class);
    // The failed-state container and its refresh icon both call doRefresh, so a tap on either one
    // retries.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_failed, "field 'll_video_player_failed' and method 'doRefresh'");
    target.ll_video_player_failed = Utils.castView(view, R.id.video_ll_video_player_failed, "field 'll_video_player_failed'", LinearLayout.class);
    viewPlayerFailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh' and method 'doRefresh'");
    target.iv_video_player_failed_refresh = Utils.castView(view, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh'", ImageView.class);
    viewPlayerFailedRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRefresh();
      }
    });
    // The failure text has its own action, turnToDownload, rather than the refresh the other two
    // failed-state views share.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed' and method 'turnToDownload'");
    target.tv_video_player_failed = Utils.castView(view, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed'", TextView.class);
    viewPlayerFailedText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToDownload();
      }
    });
    // The ad container is typed only as ViewGroup and gets no listener. It is therefore cleared in
    // unbind with the other fields but has no view field of its own here.
    target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container, "field 'fl_ad_container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second call throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local and then nulled. This object stops referencing the activity
    // at once, while the local still lets the fields below be cleared.
    this.target = null;

    // Nulling each field lets the activity outlive its view tree without holding it. Any activity
    // code that reads these fields after unbind sees null.
    target.rl_video_player_bg = null;
    target.textureView = null;
    target.ll_video_player_loading = null;
    target.iv_video_player_loading = null;
    target.ll_video_player_buffering = null;
    target.iv_video_player_buffering = null;
    target.rl_video_list = null;
    target.tv_video_player_time = null;
    target.tv_video_player_net = null;
    target.tv_video_player_album = null;
    target.rv_video_list = null;
    target.rl_video_player_top = null;
    target.rl_video_player_bottom = null;
    target.iv_video_player_back = null;
    target.tv_video_player_name = null;
    target.iv_video_player_more = null;
    target.iv_video_player_long_lock = null;
    target.rl_video_player = null;
    target.iv_video_player_play_state = null;
    target.iv_video_player_play_mode = null;
    target.seekBar = null;
    target.tv_show_time = null;
    target.tv_length_time = null;
    target.ll_video_player_failed = null;
    target.iv_video_player_failed_refresh = null;
    target.tv_video_player_failed = null;
    target.fl_ad_container = null;

    // The listeners are anonymous classes that capture target, so removing them drops each view's
    // hold on the activity. The view references are then nulled as well.
    viewTextureView.setOnClickListener(null);
    viewTextureView = null;
    viewPlayerAlbum.setOnClickListener(null);
    viewPlayerAlbum = null;
    viewPlayerBottom.setOnClickListener(null);
    viewPlayerBottom = null;
    viewPlayerBack.setOnClickListener(null);
    viewPlayerBack = null;
    viewPlayerMore.setOnClickListener(null);
    viewPlayerMore = null;
    // The lock view is the only one with two handlers, so both its click listener and its
    // long-click listener are removed.
    viewPlayerLongLock.setOnClickListener(null);
    viewPlayerLongLock.setOnLongClickListener(null);
    viewPlayerLongLock = null;
    viewPlayerPlayState.setOnClickListener(null);
    viewPlayerPlayState = null;
    viewPlayerPlayMode.setOnClickListener(null);
    viewPlayerPlayMode = null;
    viewPlayerFailed.setOnClickListener(null);
    viewPlayerFailed = null;
    viewPlayerFailedRefresh.setOnClickListener(null);
    viewPlayerFailedRefresh = null;
    viewPlayerFailedText.setOnClickListener(null);
    viewPlayerFailedText = null;
  }
}
