/*
 * Caches home-feed cards in the HomePost table and rebuilds them as CardVo lists. insertPost
 * parses each card JSON string into a CardVo and builds one insert per card. A card that quotes
 * another post also gets a row in OriginalPostDao's table, keyed by the card id, and all the
 * statements then run together. selectAllPost reads every card row, looks up its quoted post by
 * that key, keeps only the last cached copy of each card id and returns the list newest first. The
 * update methods rewrite single columns of rows matching a card id, and deleteAll empties both
 * tables.
 */
package com.cyvidor.dietitians.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.cyvidor.dietitians.dao.BaseDao;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.OriginalPostDietitianInfoVo;
import com.cyvidor.dietitians.model.vo.OriginalPostVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the HomePost table. The posts a card quotes go to OriginalPostDao's table, and carry
 * the card's id in basePostId.
 */
public class HomePostDao extends BaseDao{
	
	
	public HomePostDao(Context context){
		super(context);
	}
			/**
	 * 表名 
	 * 
	 */
	public static final String TABLE_NAME = "HomePost";
	
	
	// 表字段
	public static final String TABLE_ID = "id";
	public static final String TABLE_USER_ID = "userId";// 用户(饮食顾问)账号id
	public static final String TABLE_USER_NAME = "userName";// 姓名
	public static final String TABLE_HEAD_ICON = "headIcon";// 头像
	public static final String TABLE_IS_CERTIFICATE = "isCertificate";// 是否认证
	public static final String TABLE_USER_TYPE = "userType";//账号类型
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
	 * Prefix shared by the update methods, which append " set column=value where postId='...'" to
	 * it.
	 */
	public static final String UPDATE_TABLE = "update "+TABLE_NAME;
	
	/**
	 * 保存贴子信息的数据库命令
	 */
	public static final String SQL_INSERT_DB = "insert into "
			+ TABLE_NAME 
			+ " ("
			+ TABLE_USER_ID + ","
			+ TABLE_USER_NAME + ","
			+ TABLE_HEAD_ICON + ","
			+ TABLE_IS_CERTIFICATE + ","
			+ TABLE_USER_TYPE + ","
			+ TABLE_CREATE_TIME + ","
			+ TABLE_DEL + ","
			
			+ TABLE_POST_ID + ","
			+ TABLE_POST_CONTENT+","
			+ TABLE_RICH_TEXT+","
			+ TABLE_STICK+","
			+ TABLE_COMMENT_NUM+","
			+ TABLE_TRANSPOND_NUM+","
			+ TABLE_AGREE_NUM+","
			+ TABLE_AGREE_TYPE+","
			+ TABLE_IS_FOLLOWS+","
			+ TABLE_IS_COLLECTION+","
			+TABLE_SHARING_SCOPE+","
			+TABLE_ORIGINAL_POST_ID+") values";
	
	// 单引号加倍, 以便文本可以放进SQL字符串字面量
	public static String escapeSql(Object value){
		// String.valueOf turns a null value into the text null, which is then stored as that word
		// rather than as SQL NULL; for example it's comes out as it''s.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Each string in data must be one card's JSON; a string that fails to parse is printed and
	 * skipped while the rest still go in. The collected statements run even when data is null or
	 * empty, in which case the list handed on is empty.
	 */
	public void insertPost(String userId, List<String> data) {
		
		List<String> sqlList = new ArrayList<String>();
		
		if(!JavaKit.isListEmpty(data)){
			
			for(int i = 0;i<data.size();i++){
				
				try {
					CardVo vo = new CardVo(new JSONObject(data.get(i)));
						
					// Values must follow the column order of SQL_INSERT_DB. Text columns are
					// quoted and escaped, while the six count and flag columns go in as bare
					// numbers. createTime is written in the same pattern that selectAllPost parses
					// it back with.
					String sql = SQL_INSERT_DB+"('"
							+escapeSql(vo.getUserId())+"','"
							+escapeSql(vo.getUserName())+"','"
							+escapeSql(vo.getHeadIcon())+"','"
							+escapeSql(vo.getIsCertificate())+"','"
							+escapeSql(vo.getType())+"','"
							+escapeSql(DateKit.dateConvertStringByPattern(vo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))+"','"
							+escapeSql(vo.getDel())+"','"
							
							+escapeSql(vo.getCardId())+"','"
							+escapeSql(vo.getContent())+"','"
							+escapeSql(vo.getRichText())+"','"
							+escapeSql(vo.getStick())+"',"
							+vo.getCommentNum()+","
							+vo.getTranspondNum()+","
							+vo.getAgreeNum()+","
							+vo.getAgreeType()+","
							+vo.getIsFollows()+","
							+vo.getIsCollection()+
							","+"'"+escapeSql(vo.getSharingScope())+"','"
							+escapeSql(vo.getOriginalPostId())+"')";
					
					sqlList.add(sql);
					
					// Only a card with a non-empty originalPostId gets a second row, added right
					// after the card's own statement. Its author fields come from the
					// dietitian-info object, and its post fields come from the post object.
					if(!JavaKit.isStringEmpty(vo.getOriginalPostId())){
						
						OriginalPostVo originalPostVo = vo.getOriginalPostVo();
						
						OriginalPostDietitianInfoVo originalPostDietitianInfoVo  = vo.getOriginalPostDietitianInfoVo();
						
						// The first value is the card id, stored as basePostId so selectAllPost
						// can find this row. The last value is the card's originalPostId, and the
						// order follows OriginalPostDao.SQL_INSERT_DB.
						String originalPosSql = OriginalPostDao.SQL_INSERT_DB+"('"
								+escapeSql(vo.getCardId())+"','"
								+escapeSql(originalPostDietitianInfoVo.getUserId())+"','"
								+escapeSql(originalPostDietitianInfoVo.getUserName())+"','"
								+escapeSql(originalPostDietitianInfoVo.getHeadIcon())+"','"
								+escapeSql(originalPostDietitianInfoVo.getIsCertificate())+"','"
								+escapeSql(originalPostDietitianInfoVo.getType())+"','"
								+escapeSql(DateKit.dateConvertStringByPattern(originalPostVo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))+"','"
								+escapeSql(originalPostVo.getDel())+"','"
								+escapeSql(originalPostVo.getPostId())+"','"
								+escapeSql(originalPostVo.getContent())+"','"
								+escapeSql(originalPostVo.getRichText())+"','"
								+escapeSql(originalPostVo.getStick())+"',"
								+originalPostVo.getCommentNum()+","
								+originalPostVo.getTranspondNum()+","
								+originalPostVo.getAgreeNum()+","
								+originalPostVo.getAgreeType()+","
								+originalPostVo.getIsFollows()+","
								+originalPostVo.getIsCollection()+","
								+"'"+escapeSql(originalPostVo.getSharingScope())+"','"
								+escapeSql(vo.getOriginalPostId())+"')";
						
						sqlList.add(originalPosSql);
						
						
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		
		
		//最后执行sql
		baseInserMultiple(sqlList);
	}
	
	
	/**
	 * 获得所有贴子
	 */
	public List<CardVo> selectAllPost(){
		
		// Reads every row of HomePost; the quoted posts come from OriginalPostDao's table below.
		String sql = "select * from "+TABLE_NAME;
		
		// Cards are collected in cursor order, deduplicated by id as they arrive, and only sorted
		// at the end.
		List<CardVo> postList = new ArrayList<CardVo>(); 
		
		Cursor cursor = this.baseSelect(sql);
		
		if(cursor != null&&cursor.getCount()>0){
			
			while(cursor != null&&cursor.getCount()>0&&cursor.moveToNext()){
				
				CardVo vo = new CardVo();
				vo.setUserId(cursor.getString(cursor.getColumnIndex(TABLE_USER_ID)));
				vo.setUserName(cursor.getString(cursor.getColumnIndex(TABLE_USER_NAME)));
				vo.setHeadIcon(cursor.getString(cursor.getColumnIndex(TABLE_HEAD_ICON)));
				vo.setIsCertificate(cursor.getString(cursor.getColumnIndex(TABLE_IS_CERTIFICATE)));
				vo.setType(cursor.getString(cursor.getColumnIndex(TABLE_USER_TYPE)));
				vo.setCreateTime(DateKit.stringConvertDateByPattern(cursor.getString(cursor.getColumnIndex(TABLE_CREATE_TIME)), "yyyy-MM-dd HH:mm:ss"));
				vo.setDel(cursor.getString(cursor.getColumnIndex(TABLE_DEL)));
				vo.setCardId(cursor.getString(cursor.getColumnIndex(TABLE_POST_ID)));
				vo.setContent(cursor.getString(cursor.getColumnIndex(TABLE_POST_CONTENT)));
				vo.setRichText(cursor.getString(cursor.getColumnIndex(TABLE_RICH_TEXT)));
				// stick and sharingScope are read as text and passed to Integer.parseInt, which
				// throws NumberFormatException when the stored text is not a whole number.
				vo.setStick(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TABLE_STICK))));
				vo.setCommentNum(cursor.getInt(cursor.getColumnIndex(TABLE_COMMENT_NUM)));
				vo.setTranspondNum(cursor.getInt(cursor.getColumnIndex(TABLE_TRANSPOND_NUM)));
				vo.setAgreeNum(cursor.getInt(cursor.getColumnIndex(TABLE_AGREE_NUM)));
				vo.setAgreeType(cursor.getInt(cursor.getColumnIndex(TABLE_AGREE_TYPE)));
				vo.setIsFollows(cursor.getInt(cursor.getColumnIndex(TABLE_IS_FOLLOWS)));
				vo.setIsCollection(cursor.getInt(cursor.getColumnIndex(TABLE_IS_COLLECTION)));
				vo.setSharingScope(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TABLE_SHARING_SCOPE))));
				vo.setOriginalPostId(cursor.getString(cursor.getColumnIndex(TABLE_ORIGINAL_POST_ID)));
				
				
				String basePostId = vo.getCardId();
				// Empty until a quoted post is found, as a card parsed from the server has them.
				vo.setOriginalPostVo(new OriginalPostVo());
				vo.setOriginalPostDietitianInfoVo(new OriginalPostDietitianInfoVo());
				
				// Finds the quoted post through the card id that insertPost wrote as basePostId;
				// one such query runs per card row.
				String originalPostSql = "select * from "+OriginalPostDao.TABLE_NAME + " where basePostId='"+escapeSql(basePostId)+"'";
				
				Cursor originalPostCursor = this.baseSelect(originalPostSql);
				
				if(originalPostCursor != null&&originalPostCursor.getCount()>0){
					
					// If several rows share the key, each one overwrites the last, so the card
					// ends with the final row read. HomePost's column constants can index this
					// OriginalPost cursor because both classes use the same column name strings.
					while(originalPostCursor != null&&originalPostCursor.getCount()>0&&originalPostCursor.moveToNext()){
						OriginalPostVo originalPostVo = new OriginalPostVo();
						OriginalPostDietitianInfoVo originalPostDietitianInfoVo = new OriginalPostDietitianInfoVo();
						originalPostDietitianInfoVo.setUserId(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_USER_ID)));
						originalPostDietitianInfoVo.setUserName(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_USER_NAME)));
						originalPostDietitianInfoVo.setHeadIcon(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_HEAD_ICON)));
						originalPostDietitianInfoVo.setIsCertificate(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_IS_CERTIFICATE)));
						originalPostDietitianInfoVo.setType(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_USER_TYPE)));
						originalPostVo.setCreateTime(DateKit.stringConvertDateByPattern(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_CREATE_TIME)), "yyyy-MM-dd HH:mm:ss"));
						originalPostVo.setDel(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_DEL)));
						originalPostVo.setPostId(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_POST_ID)));
						originalPostVo.setContent(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_POST_CONTENT)));
						originalPostVo.setRichText(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_RICH_TEXT)));
						// Unlike the card itself, the quoted post keeps stick and sharingScope as
						// the stored strings.
						originalPostVo.setStick(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_STICK)));
						originalPostVo.setCommentNum(originalPostCursor.getInt(originalPostCursor.getColumnIndex(TABLE_COMMENT_NUM)));
						originalPostVo.setTranspondNum(originalPostCursor.getInt(originalPostCursor.getColumnIndex(TABLE_TRANSPOND_NUM)));
						originalPostVo.setAgreeNum(originalPostCursor.getInt(originalPostCursor.getColumnIndex(TABLE_AGREE_NUM)));
						originalPostVo.setAgreeType(originalPostCursor.getInt(originalPostCursor.getColumnIndex(TABLE_AGREE_TYPE)));
						originalPostVo.setIsFollows(originalPostCursor.getInt(originalPostCursor.getColumnIndex(TABLE_IS_FOLLOWS)));
						originalPostVo.setIsCollection(originalPostCursor.getInt(originalPostCursor.getColumnIndex(TABLE_IS_COLLECTION)));
						originalPostVo.setSharingScope(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_SHARING_SCOPE)));
						originalPostVo.setOriginalPostId(originalPostCursor.getString(originalPostCursor.getColumnIndex(TABLE_ORIGINAL_POST_ID)));
						vo.setOriginalPostVo(originalPostVo);
						vo.setOriginalPostDietitianInfoVo(originalPostDietitianInfoVo);
					
					}
			
			}
			
			// Closed once per card, before the next card row opens a new quoted-post cursor.
			if(originalPostCursor != null){
				originalPostCursor.close();
			}
			
			// A card cached again (each list the server sends is cached) shows once, as last cached.
			for (int i = postList.size() - 1; i >= 0; i--) {
				// Example: rows read as card 1, card 2, card 1 again give [1], then [1,2], then on
				// the third row the first 1 is removed and the list becomes [2,1]. Walking
				// backwards keeps each removal from shifting an entry that has not yet been
				// checked.
				if (postList.get(i).getCardId().equals(vo.getCardId())) {
					postList.remove(i);
				}
			}
			postList.add(vo);
					
			}					
			
		}
		
		
		// Closed only after every card row and its quoted post have been read.
		if(cursor != null){
			cursor.close();
		}
		
		//正序排序
		Comparator comp = new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				int i = 0;
				CardVo p1 = (CardVo) o1;
				CardVo p2 = (CardVo) o2;
				// Compares millisecond timestamps, so the result is always -1, 0 or 1.
				if (p1.getCreateTime().getTime() < p2.getCreateTime().getTime())
					i = -1;
				else if (p1.getCreateTime().getTime() == p2.getCreateTime().getTime())
					i = 0;
				else if (p1.getCreateTime().getTime() > p2.getCreateTime().getTime())
					i = 1;
				return i;
			}
		};
		// Sorts ascending by createTime, then turns the list newest first, as the home list shows
		// cards and takes its last one as the "older than" cursor. A card whose createTime is null
		// makes compare throw NullPointerException.
		Collections.sort(postList, comp);
		// Example: createTimes of 10:00, 12:00 and 11:00 sort to 10, 11, 12 and are then reversed
		// to 12, 11, 10. Cards with equal times keep their order through the stable sort, so the
		// reverse swaps them.
		Collections.reverse(postList);
		
		
		return postList;
	}
	
	/**
	 * Writes the card's comment count to every HomePost row whose postId equals the card id,
	 * including any repeated cached copies. A null card does nothing, and the quoted-post table is
	 * not touched.
	 */
	public void updatePostCommentNum(CardVo vo){
		if(vo != null){
			
			String sql = UPDATE_TABLE +" set "+TABLE_COMMENT_NUM+"="+vo.getCommentNum() +" where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
			
			this.baseUpdate(sql);
			
		}
	}
	
/**
 * Same pattern as updatePostCommentNum, for the forward count written as a bare number.
 */
public void updatePostTranspondNum(CardVo vo){
		if(vo != null){
			
			String sql = UPDATE_TABLE +" set "+TABLE_TRANSPOND_NUM+"="+vo.getTranspondNum() +" where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
			
			this.baseUpdate(sql);
			
		}
	}

/**
 * Same pattern, for the like count.
 */
public void updatePostAgreeNum(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_AGREE_NUM+"="+vo.getAgreeNum() +" where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Same pattern, for the like type, written unquoted like the other numeric columns.
 */
public void updatePostAgreeType(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_AGREE_TYPE+"="+vo.getAgreeType() +" where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Same pattern, for the follow flag.
 */
public void updatePostIsFollows(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_IS_FOLLOWS+"="+vo.getIsFollows() +" where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Same pattern, for the collection flag.
 */
public void updatePostIsCollection(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_IS_COLLECTION+"="+vo.getIsCollection() +" where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Text columns such as the user name are quoted and escaped, unlike the numeric updates above.
 */
public void updatePostUserName(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_USER_NAME+"='"+escapeSql(vo.getUserName()) +"' where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Same quoted pattern, for the head icon.
 */
public void updatePostHeadIcon(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_HEAD_ICON+"='"+escapeSql(vo.getHeadIcon()) +"' where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Same quoted pattern, for the certification value.
 */
public void updatePostIsCertificate(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_IS_CERTIFICATE+"='"+escapeSql(vo.getIsCertificate()) +"' where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}

/**
 * Writes getType into userType, the same getter insertPost uses for that column.
 */
public void updatePostUserType(CardVo vo){
	if(vo != null){
		
		String sql = UPDATE_TABLE +" set "+TABLE_USER_TYPE+"='"+escapeSql(vo.getType()) +"' where "+TABLE_POST_ID+"='"+escapeSql(vo.getCardId())+"'";
		
		this.baseUpdate(sql);
		
	}
}
	
	/**
	 * Also removes the quoted-post rows of OriginalPostDao's table.
	 */
	public void deleteAll(){
		// HomePost is cleared first and OriginalPost second, as two separate statements.
		String sql = "delete from "+TABLE_NAME;
		this.baseDelete(sql);
		this.baseDelete("delete from "+OriginalPostDao.TABLE_NAME);
	}


}
