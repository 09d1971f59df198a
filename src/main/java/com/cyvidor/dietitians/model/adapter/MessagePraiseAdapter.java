/*
 * Fills rows of a praise-message list: who praised and when, their certification badge, and the
 * praised post's image, author and text. getView reuses or inflates a row, finds its views and
 * stores them in fields, and fills them from the MessagePraiseVo at that position. It then adds
 * click listeners that start other activities with data from that item. Images load through the
 * shared ImageLoader with options built once in the constructor. The post text goes through
 * setContent so that bracketed tokens can become spans.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.MessagePraiseVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.post.PostTextPageActivity;
import com.cyvidor.dietitians.view.widget.WeiBoContentView;
import com.cyvidor.kit.box.DateKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.regex.Pattern;

public class MessagePraiseAdapter extends BaseAdapter {

	private Context context;
	private List<MessagePraiseVo> list;
	private ImageLoader imageLoader;
	private  DisplayImageOptions options;
	/**
	 * These fields are reassigned at the start of each getView call, so they only refer to the row
	 * being bound during that call.
	 */
	private ImageView messagePraiseIcon;
	private ImageView certificateIcon;
	private TextView messagePraiseName;
	private TextView messagePraiseTime;
	private TextView messagePraiseDetail;
	private ImageView contentImage;
	private TextView postUser;
	private TextView postContent;
	private Button btnCallBack;
	private RelativeLayout relativeLayoutContent;
	public MessagePraiseAdapter(Context context,List<MessagePraiseVo> list) {
		this.context=context;
		this.list=list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	
	
	public List<MessagePraiseVo> getList() {
		return list;
	}


	public void setList(List<MessagePraiseVo> list) {
		this.list = list;
	}







	/**
	 * The list must not be null here or in getItem. setList does not refresh the view by itself,
	 * so callers must call notifyDataSetChanged after it.
	 */
	@Override
	public int getCount() {
		return getList().size();
	}



	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}



	/**
	 * The id is just the position, so ids do not stay the same when the list is reordered or
	 * replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessagePraiseVo vo=(MessagePraiseVo) getItem(position);
		if(convertView==null){
			convertView=View.inflate(context, R.layout.message_praise_item, null);
		}
		messagePraiseIcon=(ImageView) convertView.findViewById(R.id.message_praise_icon);
		certificateIcon=(ImageView) convertView.findViewById(R.id.certificate_icon);//证书
		messagePraiseName=(TextView) convertView.findViewById(R.id.message_praise_name);
		messagePraiseTime=(TextView) convertView.findViewById(R.id.message_praise_time);
		messagePraiseDetail=(TextView) convertView.findViewById(R.id.message_praise_details);
		contentImage=(ImageView) convertView.findViewById(R.id.content_image);
		postUser=(TextView) convertView.findViewById(R.id.post_user);
		postContent=(TextView) convertView.findViewById(R.id.post_content);
		btnCallBack=(Button) convertView.findViewById(R.id.btn_callback);
		relativeLayoutContent=(RelativeLayout) convertView.findViewById(R.id.relativeLayout_content);
		
		imageLoader.displayImage(vo.getHeadIcon(), messagePraiseIcon, options, new SimpleImageLoadingListener());
		messagePraiseName.setText(vo.getUserName());
		// getCreateTime must not return null; its millisecond value is formatted by
		// DateKit.showTime.
		messagePraiseTime.setText(DateKit.showTime(vo.getCreateTime().getTime()));
		//isCertificate类型  0 普通人；1 营养师；2企业
		if(vo.isCertificate()){
			certificateIcon.setVisibility(View.VISIBLE);
			// The type picks the badge drawable. A type outside 0 to 2 hides the badge even for a
			// certified user, and the else branch hides it for uncertified users, so a recycled
			// row never keeps an old badge.
			switch (vo.getType()) {
			case 0:
				certificateIcon.setBackgroundResource(R.drawable.people_sign_person);
				break;
			case 1:
				certificateIcon.setBackgroundResource(R.drawable.people_sign_dietitians);
				break;
			case 2:
				certificateIcon.setBackgroundResource(R.drawable.people_sign_company);
				break;

			default:
				certificateIcon.setVisibility(View.GONE);
				break;
			}
			
		}else{
			certificateIcon.setVisibility(View.GONE);
		}
		
		//显示回复按钮 ：isReply 布尔：true  显示回复
		if(vo.isReply()){
			// Both branches set the visibility, so a recycled row that showed the button before
			// does not keep it.
			btnCallBack.setVisibility(View.VISIBLE);
		}else{
			btnCallBack.setVisibility(View.GONE);
		}
		// Every row shows the same fixed string resource here.
		messagePraiseDetail.setText(context.getResources().getString(R.string.message_praise_text));
		imageLoader.displayImage(vo.getImgUrl(), contentImage, options, new SimpleImageLoadingListener());
		// If the post user is null, the label reads "@null", because string concatenation turns
		// null into that text.
		postUser.setText("@"+vo.getPostUser());
		// LinkMovementMethod makes the clickable spans in the content react to taps.
		postContent.setMovementMethod(LinkMovementMethod.getInstance());
		postContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));  //设置点击后的颜色为透明
        postContent.setText(setContent(vo.getPostContent()));
		
		// Listeners are set again on each bind and capture the final vo, so taps on a recycled row
		// act on the item now shown in it. The avatar and the name both open OthersActivity with
		// the user id and user name.
		messagePraiseIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent iconIntent=new Intent(context, OthersActivity.class);
				iconIntent.putExtra("uId", vo.getUserId());
				iconIntent.putExtra("userName", vo.getUserName());
				context.startActivity(iconIntent);
			}
		});
		messagePraiseName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent iconIntent=new Intent(context, OthersActivity.class);
				iconIntent.putExtra("uId", vo.getUserId());
				iconIntent.putExtra("userName", vo.getUserName());
				context.startActivity(iconIntent);
			}
		});
		
		// Opens PostOperationCommonActivity with action flag "1", post type "0" and an empty
		// related comment id. The praised post's id is passed as the post, original and related
		// post id, along with its text and author.
		btnCallBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PostOperationCommonActivity.class);
				intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "1");
				intent.putExtra(PostOperationCommonActivity.POST_ID, vo.getPostId());
				intent.putExtra(PostOperationCommonActivity.POST_TYPE, "0");
				intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
				intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, vo.getPostId());
				intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, vo.getPostId());
				intent.putExtra(PostOperationCommonActivity.RICH_TEXT, vo.getPostContent());
				intent.putExtra(PostOperationCommonActivity.USER_NAME, vo.getPostUser());
				context.startActivity(intent);

			}
		});
		
		// Tapping the quoted-post area opens PostTextPageActivity for that post id.
		relativeLayoutContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent contentInfoIntent=new Intent(context,PostTextPageActivity.class);
				contentInfoIntent.putExtra(PostTextPageActivity.HOME_PAGER_POST_ID, vo.getPostId());
				context.startActivity(contentInfoIntent);

			}
		});
		
		return convertView;
	}


	/**
	 * Failed loads and empty URIs show the placeholder. Views are cleared before loading so
	 * recycled rows do not show old images. Images are cached in memory and on disk as RGB_565
	 * bitmaps. The no-argument Handler needs a Looper on the constructing thread.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageForEmptyUri(R.drawable.placeholder_activity_review_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	
	}
	
	 /**
	  * Wraps the text in a SpannableString and passes it to WeiBoContentView.phrase with a pattern
	  * that matches square-bracketed runs of CJK ideographs or word characters, for example [abc].
	  */
	 private SpannableString setContent(String content) {
	        new WeiBoContentView(context, content, content);
	        SpannableString spannableString = new SpannableString(content);
	        return WeiBoContentView.phrase(spannableString, Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]"), content);
	    }

}
