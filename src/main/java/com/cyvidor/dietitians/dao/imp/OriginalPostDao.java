package com.cyvidor.dietitians.dao.imp;

import android.content.Context;

import com.cyvidor.dietitians.dao.BaseDao;

/**
 * Holds the insert statement for posts that a home card quotes. They go to the OriginalPost table,
 * keyed by the quoting card's id in basePostId; HomePostDao reads and deletes them with the cards.
 */
public class OriginalPostDao extends BaseDao {

	public OriginalPostDao(Context context) {
		super(context);
	}

	/**
	 * 表名
	 * 
	 */
	public static final String TABLE_NAME = "OriginalPost";

	// 表字段
	public static final String TABLE_ID = "id";
	public static final String TABLE_USER_ID = "userId";// 用户(饮食顾问)账号id
	public static final String TABLE_USER_NAME = "userName";// 姓名
	public static final String TABLE_HEAD_ICON = "headIcon";// 头像
	public static final String TABLE_IS_CERTIFICATE = "isCertificate";// 是否认证
	public static final String TABLE_USER_TYPE = "userType";// 账号类型
	public static final String TABLE_CREATE_TIME = "createTime";// 创建时间
	public static final String TABLE_DEL = "del";// 是否删除

	public static final String TABLE_POST_ID = "postId";// 贴子id
	public static final String TABLE_POST_CONTENT = "content";// 贴子内容
	public static final String TABLE_RICH_TEXT = "richText";// 贴子内容更多(是否含有多媒体信息)
	public static final String TABLE_STICK = "stick";// 是否置顶
	public static final String TABLE_COMMENT_NUM = "commentNum";// 评论数量
	public static final String TABLE_TRANSPOND_NUM = "transpondNum";// 转发数量
	public static final String TABLE_AGREE_NUM = "agreeNum";// 赞
	public static final String TABLE_AGREE_TYPE = "agreeType";// 赞类型
	public static final String TABLE_IS_FOLLOWS = "isFollows";// 是否关注
	public static final String TABLE_IS_COLLECTION = "isCollection"; // 是否收藏
	public static final String TABLE_SHARING_SCOPE = "sharingScope"; // 分享范围
	public static final String TABLE_ORIGINAL_POST_ID = "originalPostId"; // 原帖id

	/**
	 * Holds the id of the card that quotes this post, and HomePostDao.selectAllPost matches it
	 * against the card's postId. It comes first in SQL_INSERT_DB, and HomePostDao.insertPost
	 * supplies values in exactly that order.
	 */
	public static final String TABLE_BASE_POST_ID = "basePostId"; // 根帖子ID

	/**
	 * 保存贴子信息的数据库命令
	 */
	public static final String SQL_INSERT_DB = "insert into "
			+ TABLE_NAME
			+ " ("
			+ TABLE_BASE_POST_ID
			+ ","
			+ TABLE_USER_ID
			+ ","
			+ TABLE_USER_NAME
			+ ","
			+ TABLE_HEAD_ICON
			+ ","
			+ TABLE_IS_CERTIFICATE
			+ ","
			+ TABLE_USER_TYPE
			+ ","
			+ TABLE_CREATE_TIME
			+ ","
			+ TABLE_DEL
			+ ","

			+ TABLE_POST_ID
			+ ","
			+ TABLE_POST_CONTENT
			+ ","
			+ TABLE_RICH_TEXT
			+ ","
			+ TABLE_STICK
			+ ","
			+ TABLE_COMMENT_NUM
			+ ","
			+ TABLE_TRANSPOND_NUM
			+ ","
			+ TABLE_AGREE_NUM
			+ ","
			+ TABLE_AGREE_TYPE
			+ ","
			+ TABLE_IS_FOLLOWS
			+ ","
			+ TABLE_IS_COLLECTION
			+ ","
			+ TABLE_SHARING_SCOPE
			+ ","
			+ TABLE_ORIGINAL_POST_ID + ") values";

}
