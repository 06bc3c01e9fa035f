/*
 * Lists downloadable videos in a three-column grid and shows how much device storage is used and
 * free. The constructor builds the list with a VideoDownloadAdapter whose text callback feeds
 * showTip, then posts updateTask once to fill the storage bar. While the popup is showing, each
 * onDownloadChanged call posts another refresh. When a video download has reached SUCCESS and
 * notifications are enabled, it also shows a tip. Showing sets the host window alpha to 0.6, and
 * every dismissal sets it back to 1.0 and cancels any toast.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.adapter.VideoDownloadAdapter;
import com.ralbetec.babybus.android.videoplay.model.PopupConfig;
import com.ralbetec.babybus.android.videoplay.model.PopupLocation;
import com.ralbetec.babybus.android.videoplay.util.PopupUtils;
import com.ralbetec.babybus.android.videoplay.listener.PopupController;
import com.ralbetec.babybus.android.videoplay.listener.TextCallback;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;

import java.util.List;

public class DownloadPopup implements PopupController {
    private Context context;
    private Window window;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * This field is final and assigned in the constructor. updateMemory still checks it and
     * memoryText for null, because findViewById returns null when an id is missing from the
     * layout.
     */
    private final ProgressBar memoryBar;
    private final TextView memoryText;
    private PopupListener listener;
    /**
     * Controls only the success tip in onDownloadChanged. Storage refreshes still run while it is
     * false.
     */
    private boolean notifyEnabled = true;

    public DownloadPopup(final PopupConfig config, List<VideoDetailBean> datas) {
        context = config.context;
        window = config.window;
        contentView = LayoutInflater.from(config.context).inflate(config.layoutRes, null);
        RelativeLayout bgLayout = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_album_download);
        ImageView close = (ImageView) contentView.findViewById(R.id.video_iv_video_album_download_close);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.video_rv_video_album_download);
        memoryText = (TextView) contentView.findViewById(R.id.video_tv_video_album_memory);
        memoryBar = (ProgressBar) contentView.findViewById(R.id.video_pb_video_album_memory);

        //手动调整宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        params.width = config.width;
        params.height = config.height;
        bgLayout.setLayoutParams(params);

        // Tips raised by the adapter use the same toast placement as the download-complete tip.
        VideoDownloadAdapter adapter = new VideoDownloadAdapter(datas, new TextCallback() {
            @Override
            public void onText(String text) {
                showTip(text);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(config.context, 3));
        recyclerView.setAdapter(adapter);
        // handler and updateTask are field initializers, which Java runs before this constructor
        // body, so both are already non-null here. Posting defers the first storage read to the
        // handler's thread.
        handler.post(updateTask);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupWindow = PopupUtils.createPopup(contentView, config.width, config.height, config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupUtils.setWindowAlpha(window, 1.0f);
                // The toast is cancelled here as well as in dismiss(), because the window can
                // close without going through dismiss().
                ToastHelper.cancelToast();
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
        ToastHelper.cancelToast();
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Suppresses the success tip until enableNotify is called.
     */
    public void disableNotify() {
        notifyEnabled = false;
    }

    public void enableNotify() {
        notifyEnabled = true;
    }

    public void onDownloadChanged(DownloadEvent downloadEvent) {
        // Events that arrive while the popup is hidden are dropped, so they cause neither a
        // refresh nor a tip.
        if (isPopupShowing()) {
            handler.post(updateTask);
            if (downloadEvent.downloadInfo.getType() == DownloadInfo.Type.VIDEO
                && downloadEvent.downloadInfo.getState() == DownloadTask.State.SUCCESS
                && notifyEnabled) {
                showTip("");
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this popup, so
     * construction must happen on a Looper thread. That thread also runs the view updates in
     * updateMemory.
     */
    Handler handler = new Handler();

    Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateMemory();
        }
    };

    private void updateMemory() {
        if (null == memoryBar || null == memoryText) {
            return;
        }
        long avail = StorageUtils.getAvailableSize();
        long total = StorageUtils.getTotalSize();
        int memoryPercent = 0;
        if (total > 0) {
            // Free space as a truncated percentage of the total. With 16 GB free out of 64 GB this
            // is 25, and the bar below shows 75, the used share. A total of 0 leaves the percent
            // at 0, so the bar shows 100.
            memoryPercent = (int) (avail * 100 / total);
        }
        memoryBar.setProgress(100 - memoryPercent);
        StringBuilder memoryTxt = new StringBuilder();
        memoryTxt.append("");
        // The text holds the used size (total minus free) followed by the free size. Both values
        // are formatted by Formatter.formatFileSize using this context.
        memoryTxt.append(Formatter.formatFileSize(context, total - avail));
        memoryTxt.append("");
        memoryTxt.append(Formatter.formatFileSize(context, avail));
        memoryText.setText(memoryTxt.toString());
    }

    private boolean isPopupShowing() {
        return null != popupWindow && popupWindow.isShowing();
    }

    private void showTip(String message) {
        // Places the toast at the vertical center against the right edge, with an x offset of half
        // the content width minus 65 dp. For a view 600 px wide, where 65 dp is 130 px, the offset
        // is 170 px. Before layout the width is 0, so the offset is negative.
        ToastHelper.showToast(context, message, Toast.LENGTH_SHORT, 0x90008AFF, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                              contentView.getWidth() / 2 - DensityUtil.dp2px(context, 65), 0);
    }
}
