/*
 * Loads the recommend page and flattens it into one list for the view. After the optional 1200 ms
 * delay, map turns the server bean into an ApiResult holding RecommendBean items: banners first,
 * then subjects, then each topic as a title item followed by its media. Each item carries an item
 * type and an extra label built from its 1-based position.
 */
package com.ralbetec.babybus.android.recommend.presenter

import com.ralbetec.babybus.android.recommend.bean.RecommendBean
import com.ralbetec.babybus.android.recommend.bean.RecommendServerBean
import com.ralbetec.babybus.android.recommend.contract.RecommendContract
import com.ralbetec.babybus.android.recommend.model.RecommendModel
import com.ralbetec.babybus.core.mvp.BasePresenterImpl
import com.ralbetec.babybus.core.network.ApiError
import com.ralbetec.babybus.core.network.ApiObserver
import com.ralbetec.babybus.core.network.ApiResult
import java.util.concurrent.TimeUnit

class RecommendPresenterImpl: BasePresenterImpl<RecommendContract.RecommendView>(), RecommendContract.RecommendPresenter {
    private val model = RecommendModel()

    override fun loadRecommend(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        // map runs after delay, so the conversion works on the delayed result; an error from the
        // request skips map.
        subscribe(model.fetchRecommend(2)
                .delay(if (showLoading) 1200 else 0, TimeUnit.MILLISECONDS)
                .map { response -> toRecommendBeans(response) },
                object : ApiObserver<List<RecommendBean>>() {
                    override fun onSuccess(baseResponse: ApiResult<List<RecommendBean>>) {
                        if (showLoading) {
                            view.hideLoading()
                        }
                        view.showRecommend(baseResponse.data)

                    }

                    override fun onFailure(msg: ApiError) {
                        view.showError(msg)

                        if (showLoading) {
                            view.hideLoadingOnError()
                        }
                    }

                    override fun onFinish() {

                    }
                }
        )
    }

    /**
     * Copies code, resultMessage and resultCode so the observer sees the same status as the raw
     * response, then fills data with the flattened list; a null section adds nothing, and if all
     * three are null the list is empty.
     */
    private fun toRecommendBeans(response: ApiResult<RecommendServerBean>): ApiResult<List<RecommendBean>> {
        val result = ApiResult<List<RecommendBean>>()
        result.code = response.code
        result.resultMessage = response.resultMessage
        result.resultCode = response.resultCode
        val beans = mutableListOf<RecommendBean>()
        val serverBean = response.data
        serverBean.bannerList?.let {
            addBanners(beans, it)
        }
        serverBean.subjectList?.let {
            addSubjects(beans, it)
        }
        serverBean.topicRecommendList?.let {
            addTopicRecommends(beans, it)
        }
        result.data = beans
        return result
    }

    /**
     * Adds one banner item per entry with an empty name and an extra made of a prefix plus the
     * 1-based position, so the second banner gets 2.
     */
    private fun addBanners(list: MutableList<RecommendBean>, banners: List<RecommendServerBean.BannerEntity>) {
        banners.forEachIndexed { index, bannerEntity ->
            val bean = RecommendBean()
            bean.img = bannerEntity.img
            bean.topicID = bannerEntity.topicID
            bean.imgType = bannerEntity.imgType
            bean.name = ""
            bean.setItemType(RecommendBean.bannerType)
            bean.extra = "轮播${index + 1}"
            list.add(bean)
        }
    }

    /**
     * Subjects become album-type items whose extra counts from 1 in the same way; withIndex
     * supplies the position, so it matches the subject's place in the input list.
     */
    private fun addSubjects(list: MutableList<RecommendBean>, subjects: List<RecommendServerBean.SubjectEntity>) {
        subjects.withIndex().iterator().forEach {
            val index = it.index
            val entity = it.value
            val bean = RecommendBean()
            bean.name = entity.name
            bean.img = entity.img
            bean.topicID = entity.topicID
            bean.imgType = entity.imgType
            bean.extra = "场景${index + 1}"
            bean.setItemType(RecommendBean.albumType)
            list.add(bean)
        }
    }

    /**
     * Each topic yields a title item followed by one item per media. A topic with a null or empty
     * media list adds nothing, yet its index is still used, so the numbering keeps gaps.
     */
    private fun addTopicRecommends(list: MutableList<RecommendBean>, topicRecommends: List<RecommendServerBean.TopicRecommendEntity>) {
        topicRecommends.forEachIndexed seq@{ index, topicRecommendEntity ->
            val element = RecommendBean()
            element.index = index
            element.img = topicRecommendEntity.img
            element.imgType = topicRecommendEntity.imgType
            element.topicID = topicRecommendEntity.topicID
            element.name = topicRecommendEntity.name
            // For a topic named T at index 0, this gives T1 followed by the suffix.
            element.extra = element.name + (index + 1) + "更多"
            element.setItemType(RecommendBean.chosenTitleType)
            // 没有媒体的主题不加入列表
            topicRecommendEntity.mediaList?.let {
                if (it.size > 0) {
                    list.add(element)

                    it.forEachIndexed(sub@{ i, mediaEntity ->
                        val media = RecommendBean()
                        // id holds the topic ID, not the media ID, which goes into mediaID.
                        media.id = topicRecommendEntity.topicID
                        media.mediaID = mediaEntity.mediaID
                        media.name = mediaEntity.name
                        media.img = mediaEntity.img
                        media.imgType = mediaEntity.imgType
                        media.topicID = topicRecommendEntity.topicID
                        media.no = mediaEntity.no
                        // For example, the second media of topic T at index 0 gets T1-2.
                        media.extra = element.name + (index + 1).toString() + "-" + (i + 1)
                        media.setItemType(RecommendBean.chosenAlbumType)

                        list.add(media)
                    })
                }
            }
        }
    }
}
