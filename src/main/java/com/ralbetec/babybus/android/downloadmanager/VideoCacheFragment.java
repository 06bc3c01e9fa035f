/*
 * Shows the cached video list on pager position 0 and handles its selection and deletion. Each
 * onResume rebuilds videoList from VideoCacheHelper, tags items first, middle or last for spacing,
 * posts "tv" and refreshes the adapter. Tapping an item toggles its selection when its checkbox is
 * visible; otherwise it opens the player on the whole list. Parent commands arrive as VideoEvent
 * types ending in "_0", and results go back as "tv_un_delete" or "tv_delete_all".
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ralbetec.babybus.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheHelper;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.widget.dialog.CommonDialog;
import com.ralbetec.babybus.core.widget.dialog.CommonDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCacheFragment extends BaseFragment {
	@BindView(R2.id.download_rv_video_action) RecyclerView rv_video_action;

	private List<VideoDetailBean> videoList=new ArrayList<>();//用于显示视频list
	private VideoActionAdapter videoAdapter;
	//选择模式，默认false
	private boolean selectMode=false;
	/**
	 * The parent flips this flag when toggling; checkbox visibility is a separate flag in the
	 * adapter, set by "title_delete_0".
	 */
	public boolean isSelectMode() {
		return selectMode;
	}
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.download_fragment_video_action;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		//注册EventBus
		registerEventBus();
		//设定列表布局
		rv_video_action.setLayoutManager(new LinearLayoutManager(getActivity()));
		//设定adapter
		videoAdapter=new VideoActionAdapter(R.layout.download_item_video_action,videoList,"cache");
		rv_video_action.setAdapter(videoAdapter);
		//响应点击事件
		videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				VideoDetailBean videoDetailBean=videoList.get(position);
				//尝试取得visibility，判断是否显示选择按钮
				View ivSelect=view.findViewById(R.id.download_iv_video_select);
				// The checkbox's visibility, not selectMode, decides between selecting the item
				// and playing it.
				if(ivSelect.getVisibility()==View.VISIBLE){
					//切换当前选择状态
					videoDetailBean.setSelected(!videoDetailBean.isSelected());
					//同步选择状态
					EventBus.getDefault().post(new VideoEvent("item_select",position));
				}else{
					//离线视频播放
					//1、更新所有videoList的状态
					for(VideoDetailBean detailBean:videoList){
						// Every item's switched flag is cleared before the list goes to the
						// player.
						detailBean.setSwitched(false);
					}

					//新页面播放视频
					Bundle itemData=new Bundle();
					itemData.putInt("pos", position);
					itemData.putString("page","自动缓存页");
					itemData.putString("album_name","离线观看_自动缓存");
					// The whole list is passed, so its items must be serializable for the Bundle.
					itemData.putSerializable("play_list",(Serializable)videoList);

					AppRouter.getInstance().build("/videoplay/main").with(itemData).navigation();
				}
			}
		});
	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		// Reloading on each resume picks up cache changes made while this page was not shown.
		super.onResume();
		//重新读取数据库，并刷新页面
		reloadVideos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销eventBus
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 重新刷新
	 */
	private void reloadVideos() {
		//重新读取数据库
		loadCacheList();
		//告知更新缓存项
		EventBus.getDefault().post(new VideoEvent("tv"));
		//刷新显示
		if(videoList.size()>0){
			this.showContentView();
		}else{
			this.showEmptyView(R.drawable.download_empty);
		}
		if(videoAdapter!=null){
			videoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageVisible() {
	}

	/**
	 * 监听VideoEvent
	 */
	@Subscribe
	public void onEventMainThread(VideoEvent event){
		// Events that arrive between registration and adapter creation in initViews are dropped.
		if(videoAdapter==null) return;
		switch (event.getType()){
			case "video_copy":
				//重新读取数据库，并刷新页面
				reloadVideos();
				break;
			case "title_delete_0"://显示/隐藏 "复选框"
				videoAdapter.setSelectMode(event.getFlag());
				//清除全部状态
				for(int i=0;i<videoList.size();i++){
					videoList.get(i).setSelected(false);
				}
				//此处直接使用 notifyDataSetChanged() 刷新即可
				videoAdapter.notifyDataSetChanged();
				break;
			// Deleting everything asks for confirmation first, while a partial selection deletes
			// at once. An empty list with nothing selected also counts as everything, so the
			// dialog still appears.
			case "tv_delete_0"://删除
				//选择已选和全选一样时，弹框是否全部删除，缓存文件夹的全部内容删除
				if(getSelectedCount()==videoList.size()){
					CommonDialog messageDialog=new CommonDialog(
							getActivity(),"取消","确认","确定删除全部内容，删除后不可找回哟",new CommonDialogListener() {
						@Override
						public void onConfirm() {
							deleteSelected();
						}
						@Override
						public void onCancel() {
						}
					},true,true,false, false,0.86f);
					messageDialog.show();
				}else{
					deleteSelected();
				}
				break;
			case "tv_select_0"://确定选择时的全选操作
				// Works as a toggle: if every item is selected all are cleared, otherwise all are
				// set.
				if(getSelectedCount()==videoList.size()){//如果已选数量 等于列表数量
					//设置全部为未选择
					for(VideoDetailBean itemBean:videoList){
						itemBean.setSelected(false);
					}
				}else{
					//设置全部为选择
					for(VideoDetailBean itemBean:videoList){
						itemBean.setSelected(true);
					}
				}

				//此处直接使用 notifyDataSetChanged() 刷新即可
				videoAdapter.notifyDataSetChanged();
				//同步全选
				EventBus.getDefault().post(new VideoEvent("tv_un_delete"));
				break;
			// event.getCount holds the position posted by the item click, so only that row is
			// rebound.
			case "item_select"://Item选择
				//刷新一行，只更新指定位置即可
				videoAdapter.notifyItemChanged(event.getCount(),1);
				//同步全选
				EventBus.getDefault().post(new VideoEvent("tv_un_delete"));
				break;
		}
	}

	/**
	 * Three caches are tagged first, middle, last; a single cache is tagged only first, because
	 * position 0 is checked before the last index.
	 */
	private void loadCacheList() {
		videoList.clear();

		List<VideoCacheBean> list= VideoCacheHelper.listVideoCaches();
		//画面所需要的数据
		int position=0;
		for(VideoCacheBean cacheItem:list){
			VideoDetailBean detailBean=new VideoDetailBean();
			detailBean.setVideoId(cacheItem.getVideoId());//视频id
			detailBean.setVideoName(cacheItem.getVideoName());//名称
			detailBean.setVideoImg(cacheItem.getVideoImg());//图
			detailBean.setVideoFileLength(cacheItem.getVideoFileLength());//大小
			detailBean.setVideoType(cacheItem.getVideoType());
			//清晰度
			detailBean.setVideoDefinition(cacheItem.getVideoDefinition());
			//左右间距
			if(position==0){//首列
				detailBean.setPosition("first");
			}else if(position==(list.size()-1)){//尾列
				detailBean.setPosition("last");
			}else{
				detailBean.setPosition("middle");
			}
			position++;
			videoList.add(detailBean);
		}
	}

	public int getVideoCount(){
		return videoList.size();
	}
	//返回已经选择的数量
	public int getSelectedCount(){
		int selectCount=0;
		for(VideoDetailBean itemBean:videoList){
			if(itemBean.isSelected()){
				selectCount++;
			}
		}
		return selectCount;
	}

	//删除已经选择的项目
	private void deleteSelected() {
		//通过Iterator进行安全操作
		Iterator<VideoDetailBean> it=videoList.iterator();
		while(it.hasNext()){
			VideoDetailBean itemBean=it.next();
			if (itemBean.isSelected()){
				//1、从列表中删除
				it.remove();
				//2、删除文件和数据库记录
				VideoCacheBean cacheBean=VideoCacheHelper.findVideoCache(itemBean.getVideoId());
				// A selected item with no stored record is only dropped from the list; otherwise
				// its record and its cache path on disk are both removed.
				if(cacheBean!=null){
					cacheBean.delete();
					//目录下的文件是独立的，需要进行删除操作
					FileUtils.deleteFile(cacheBean.getVideoCachePath());
				}
				//3、删除列表
				videoList.remove(itemBean);
			}
		}

		//最后刷新左右间距
		//左右间距
		int position=0;
		// Spacing tags are recomputed because removals change which items are first and last.
		for(VideoDetailBean cacheItem:videoList){
			if(position==0){//首列
				cacheItem.setPosition("first");
			}else if(position==(videoList.size()-1)){//尾列
				cacheItem.setPosition("last");
			}else{
				cacheItem.setPosition("middle");
			}
			position++;
		}
		//同步列表
		videoAdapter.notifyDataSetChanged();
		//判断显示清除，还是取消
		if(videoList.size()<=0){
			//提示清空
			this.showEmptyView(R.drawable.download_empty);
			// An emptied list posts "tv_delete_all", which makes the parent leave select mode;
			// otherwise "tv_un_delete" lets it redraw the selection count.
			EventBus.getDefault().post(new VideoEvent("tv_delete_all"));
		}else{
			EventBus.getDefault().post(new VideoEvent("tv_un_delete"));
		}
	}
}
