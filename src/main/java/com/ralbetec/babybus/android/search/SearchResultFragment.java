/*
 * Shows the results of one search as a single list made of headed sections. initViews reads the
 * keyword from the fragment arguments, binds a SearchResultAdapter to the shared videoList, and
 * asks the presenter to search. The presenter later calls back showResult or showError. showResult
 * flattens topics and media into VideoSearchBean rows, each tagged with a row type (0 header, 1
 * topic, 2 media, 3 end marker) and a position within its group. If nothing usable came back, the
 * hosting SearchActivity switches back to its hot-word screen; tapping a topic or media row opens
 * the video-play route.
 */
package com.ralbetec.babybus.android.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ralbetec.babybus.android.search.adapter.SearchResultAdapter;
import com.ralbetec.babybus.android.search.bean.SearchResultBean;
import com.ralbetec.babybus.android.search.bean.VideoSearchBean;
import com.ralbetec.babybus.android.search.mvp.SearchResultContract;
import com.ralbetec.babybus.android.search.mvp.SearchResultPresenter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.AppRouter;
import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment implements SearchResultContract.SearchResultViewContract {
    /**
     * Bound by ButterKnife to the result list in search_fragment_search_result, so it is only
     * usable from initViews onward.
     */
    @BindView(R2.id.rv_search_result)
    RecyclerView rv_search_result;
    /**
     * The adapter is built on this same list object, so rows appended here appear after
     * notifyDataSetChanged; nothing clears it, so each showResult call appends to what is already
     * there.
     */
    private List<VideoSearchBean> videoList = new ArrayList<>();//视频搜索列表
    private SearchResultAdapter adapter;
    private String searchWord;//搜索关键字
    private int page = 0;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply a different presenter by overriding
        // that one method.
        return newPresenter();
    }

    protected SearchResultContract.SearchResultPresenterContract newPresenter(){
        return new SearchResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        //初始化搜索词
        searchWord = getArguments().getString("search_word");
        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the videoList reference itself rather than a copy of its current
        // contents.
        adapter = new SearchResultAdapter(videoList);
        rv_search_result.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows (type 0) and the end marker (type 3) ignore taps; only topic (1) and
                // media (2) rows navigate.
                VideoSearchBean searchBean = videoList.get(position);
                if (searchBean.getType() == 0 || searchBean.getType() == 3) return;
                // A network type of "0" is treated as no connection: the user gets the no-network
                // toast and no navigation happens.
                if (NetworkUtils.getNetworkType().equals("0")) {
                    ToastHelper.showDefaultToast(mActivity, mActivity.getString(R.string.common_no_net));
                } else {
                    if (searchBean.getType() == 1) {
                        switch (searchBean.getTopicType()) {
                            case 1:

                                break;
                        }
                    } else if (searchBean.getType() == 2) {
                        switch (searchBean.getVideoType()) {
                            case 1:

                                break;
                        }
                    }
                    // Extras for the video-play route: the topic to open, the source page label,
                    // the album name and the start index.
                    Bundle bundle = new Bundle();
                    bundle.putInt("topic_id", searchBean.getTopicId());
                    bundle.putString("page", "搜索页");
                    bundle.putString("album_name", searchBean.getTopicName());
                    // Media rows carry a 1-based episode number, so episode 5 becomes pos 4; topic
                    // rows always start at 0.
                    if (searchBean.getType() == 2) {
                        bundle.putInt("pos", searchBean.getTopicCurrentNo() - 1);
                    } else {
                        bundle.putInt("pos", 0);
                    }
                    AppRouter.getInstance().build("/videoplay/main").with(bundle).navigation();
                }
            }
        });
        ((SearchResultContract.SearchResultPresenterContract)presenter).search(searchWord, 2);
    }

    public void initData() {

    }

    @Override
    public void showResult(SearchResultBean data) {
        // A null payload is handled the same way as an empty one: the activity goes back to the
        // hot-word screen.
        if (data != null) {
            // Stays true until at least one section (topics or media) has been added.
            boolean resultIsNull = true;
            if (data.getTopicList() != null && data.getTopicList().size() > 0) {
                resultIsNull = false;
                // The topic section comes first whenever it exists, so its header always gets flag
                // 0, which makes the adapter show top_header.
                VideoSearchBean header = new VideoSearchBean("专辑", 0);
                header.setFlagPosition(0);
                videoList.add(header);
                List<SearchResultBean.TopicBean> topics = data.getTopicList();
                int size = topics.size();
                // A lone item gets flag 0 (the "only" shape). Otherwise the first item gets 1, the
                // last gets 2 and the middle items get 3. For example, three topics give 1, 3, 2,
                // and two topics give 1, 2.
                if (size == 1) {
                    SearchResultBean.TopicBean topic = topics.get(0);
                    VideoSearchBean topicItem = new VideoSearchBean();
                    topicItem.setFlagPosition(0);
                    topicItem.setTopicId(topic.getID());
                    topicItem.setTopicName(topic.getName());
                    topicItem.setTopicImg(topic.getImg());
                    topicItem.setImgType(topic.getImgType());
                    // A complete topic with 12 videos reads "12集全"; an incomplete one with 12
                    // videos reads "更新至12集".
                    topicItem.setTopicDescribe(topic.getIsComplete() == 1 ? topic.getVideoCount() + "集全" : "更新至" + topic.getVideoCount() + "集");
                    topicItem.setTopicType(topic.getType());
                    topicItem.setType(1);
                    videoList.add(topicItem);
                } else {
                    for (int i = 0; i < size; i++) {
                        SearchResultBean.TopicBean topic = topics.get(i);
                        VideoSearchBean topicItem = new VideoSearchBean();
                        if (i == 0) {
                            topicItem.setFlagPosition(1);
                        } else if (i == size - 1) {
                            topicItem.setFlagPosition(2);
                        } else {
                            topicItem.setFlagPosition(3);
                        }
                        topicItem.setTopicId(topic.getID());
                        topicItem.setTopicName(topic.getName());
                        topicItem.setTopicImg(topic.getImg());
                        topicItem.setImgType(topic.getImgType());
                        topicItem.setTopicDescribe(topic.getIsComplete() == 1 ? topic.getVideoCount() + "集全" : "更新至" + topic.getVideoCount() + "集");
                        topicItem.setTopicType(topic.getType());
                        topicItem.setType(1);
                        videoList.add(topicItem);
                    }
                }
            }
            if (data.getMediaList() != null && data.getMediaList().size() > 0) {
                // Flag 0 is set only when no topic section came before, so top_header appears on
                // the first header of the list and nowhere else.
                VideoSearchBean topHeader = new VideoSearchBean("视频", 0);
                if (resultIsNull) {
                    topHeader.setFlagPosition(0);
                }
                videoList.add(topHeader);
                resultIsNull = false;
                List<SearchResultBean.MediaBean> medias = data.getMediaList();
                int size = medias.size();
                if (size == 1) {
                    SearchResultBean.MediaBean media = medias.get(0);
                    VideoSearchBean mediaItem = new VideoSearchBean();
                    mediaItem.setFlagPosition(0);
                    mediaItem.setTopicId(media.getTopicID());
                    mediaItem.setTopicName(media.getTopicName());
                    mediaItem.setTopicImg(media.getImg());
                    mediaItem.setVideoId(media.getMediaID());
                    mediaItem.setVideoType(media.getMediaType());
                    mediaItem.setVideoName(media.getName());
                    // The episode number is stored both for the "第N集" label and for the start
                    // index worked out on click.
                    mediaItem.setTopicCurrentNo(media.getNo());
                    mediaItem.setType(2);
                    mediaItem.setImgType(media.getImgType());
                    videoList.add(mediaItem);
                } else {
                    for (int i = 0; i < size; i++) {
                        SearchResultBean.MediaBean media = medias.get(i);
                        VideoSearchBean mediaItem = new VideoSearchBean();
                        if (i == 0) {
                            mediaItem.setFlagPosition(1);
                        } else if (i == size - 1) {
                            mediaItem.setFlagPosition(2);
                        } else {
                            mediaItem.setFlagPosition(3);
                        }
                        mediaItem.setTopicId(media.getTopicID());
                        mediaItem.setTopicName(media.getTopicName());
                        mediaItem.setTopicImg(media.getImg());
                        mediaItem.setVideoId(media.getMediaID());
                        mediaItem.setVideoType(media.getMediaType());
                        mediaItem.setVideoName(media.getName());
                        mediaItem.setTopicCurrentNo(media.getNo());
                        mediaItem.setType(2);
                        mediaItem.setImgType(media.getImgType());
                        videoList.add(mediaItem);
                    }
                }
            }
            // Rows are never shown for an empty result. A non-empty result gets a closing type-3
            // row with the "没有更多内容了" text, and only then is the list refreshed.
            if (resultIsNull) {
                ((SearchActivity) mActivity).showHotWordFragment(true);
            } else {
                VideoSearchBean end = new VideoSearchBean("没有更多内容了", 3);
                videoList.add(end);
                adapter.notifyDataSetChanged();
            }
        } else {
            ((SearchActivity) mActivity).showHotWordFragment(true);
        }
    }

    @Override
    public void showError() {
        // The toast appears only when there is no network, but in every error case the activity
        // returns to the hot-word screen. The cast requires the host activity to be a
        // SearchActivity.
        if (NetworkUtils.getNetworkType().equals("0")) {
            ToastHelper.showDefaultToast(mActivity, mActivity.getResources().getString(R.string.common_no_net));
        }
        ((SearchActivity) mActivity).showHotWordFragment(true);
    }
}
