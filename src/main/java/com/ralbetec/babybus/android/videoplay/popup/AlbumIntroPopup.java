/*
 * Shows an album's title and summary in a fixed-size PopupWindow with a close button. The
 * constructor inflates config.layoutRes, sizes the background block to config.width by
 * config.height, fills the text and builds the popup through PopupUtils. showAt displays the popup
 * and calls PopupUtils.setWindowAlpha with 0.6. The dismiss listener calls it with 1.0 and then
 * tells any registered PopupListener. All members act on the one PopupWindow created in the
 * constructor.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.util.PopupUtils;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;

public class AlbumIntroPopup implements PopupController {
    private Window window;
    private View contentView;
    private PopupWindow popupWindow;
    private PopupListener listener;

    public AlbumIntroPopup(PopupConfig config, String title, VideoAlbumDetailBean albumDetailBean) {
        window = config.window;
        contentView = LayoutInflater.from(config.context).inflate(config.layoutRes, null);
        LinearLayout bgLayout = (LinearLayout) contentView.findViewById(R.id.video_ll_video_album_introduction);
        ImageView close = (ImageView) contentView.findViewById(R.id.video_iv_video_album_introduction_close);
        TextView albumName = (TextView) contentView.findViewById(R.id.video_tv_video_album_name);
        TextView albumIntroduction = (TextView) contentView.findViewById(R.id.video_tv_video_album_introduction);

        //手动调整宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        // The cast requires the layout to place this LinearLayout inside a RelativeLayout. The
        // same width and height go to createPopup below, so the content and the window have
        // matching sizes.
        params.width = config.width;
        params.height = config.height;
        bgLayout.setLayoutParams(params);

        // title must not be null, because a switch on a null String throws NullPointerException. A
        // title that matches either case in isOnlineTitle leaves the name blank, and any other
        // title is shown as given.
        if (isOnlineTitle(title)) {
            albumName.setText(title);
        } else {
            albumName.setText("");
        }
        // With no bean, or a null or empty summary, the introduction keeps whatever text the
        // layout defines.
        if (null != albumDetailBean && null != albumDetailBean.getSummary() && !TextUtils.isEmpty(albumDetailBean.getSummary())) {
            albumIntroduction.setText(albumDetailBean.getSummary());
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupWindow = PopupUtils.createPopup(contentView, config.width, config.height, config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
        // This listener runs for every dismissal, whether it comes from the close button, from
        // dismiss() or from any other route the PopupWindow allows, so the alpha is always set
        // back to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupUtils.setWindowAlpha(window, 1.0f);
                if (null != listener) {
                    listener.onPopupDismiss(popupWindow);
                }
            }
        });
    }

    public void showAt(PopupLocation location) {
        if (null != popupWindow) {
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
            PopupUtils.setWindowAlpha(window, 0.6f);
        }
    }

    @Override
    public PopupWindow getPopup() {
        return popupWindow;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false only for the two literal titles in the cases, and true for every other value.
     */
    private boolean isOnlineTitle(String albumName) {
        boolean isOnline = false;
        switch (albumName) {
            case "离线观看_本地下载":
                break;
            case "离线观看_自动缓存":
                break;
            default:
                isOnline = true;
        }
        return isOnline;
    }
}
