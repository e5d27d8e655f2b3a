package com.lorvavo.commonui.evententity;

/**
 * 点赞评论操作更改数据event
 */

public class EventRefreshRemarks {

    public int id;//帖子id
    public int position;//所在列表位置
    public int recommended;//是否推荐
    public int post_recommend_add;//推荐数
    public int favorited;//是否点赞
    public int favorite_times;//点赞数
    /**
     * This is a String, unlike the int flags above, so compare with equals.
     */
    public String attitude;//1喜欢 2.强达九霄 3.捉妖人

}
