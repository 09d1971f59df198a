package com.cyvidor.dietitians.model.param;

/**
 * 帖子点赞用户列表
 * HomeAPI.getPostPariseRelevanceUser: postId, pageIndex and pageSize, the keys of the comment list.
 */
public class TextPagerPraisParam extends CommentPostDetialParam {

	private static final long serialVersionUID = 1L;
}
