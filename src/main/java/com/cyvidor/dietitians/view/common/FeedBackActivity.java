/*
 * Collects free-text feedback and submits it through FeedbackAgent's default conversation.
 * findViews creates the agent and takes its conversation, and bindViews enables push and syncs
 * before wiring the buttons. Sending appends the trimmed text as a user reply, syncs it, opens
 * SetUpActivity and clears the input.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.ViewKit;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedBackActivity extends BaseFragmentActivity{
	
	private Button goBackButton;
	private FeedbackAgent agent;
	private Conversation defaultConversation;
	private TextView sendMessage;
	private EditText feedBackDetails;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init() so any findViewById reached from it finds these views.
		setContentView(R.layout.feed_back_layout);
		init();
	}
	
	@Override
	public void findViews() {
		goBackButton=(Button) findViewById(R.id.go_back_btn);
		sendMessage=(TextView) findViewById(R.id.send_message);
		feedBackDetails=(EditText) findViewById(R.id.feed_back_details);
		agent=new FeedbackAgent(this);
		// The conversation is fetched once here and reused for every send, so replies accumulate
		// on the same default conversation.
		defaultConversation=agent.getDefaultConversation();
	}
	
	@Override
	public void bindViews() {
		agent.openFeedbackPush();
		agent.sync();
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		sendMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
				// only the toast is shown.
				String content=feedBackDetails.getEditableText().toString().trim();
				if(content.equals("")){
					ViewKit.showToast(FeedBackActivity.this, getString(R.string.feed_back_empty));
				}else{
					defaultConversation.addUserReply(content);
					// Both sync callbacks are empty, so the screen moves on without waiting for or
					// reacting to the send result.
					defaultConversation.sync(new SyncListener(){
						@Override
						public void onSendUserReply(List<Reply> replies) {
						}
						@Override
						public void onReceiveDevReply(List<Reply> replies) {
						}
					});
					// SetUpActivity is started without finishing this screen, and the field is
					// cleared so returning here shows an empty input.
					Intent intent=new Intent(FeedBackActivity.this, SetUpActivity.class);
					startActivity(intent);
					feedBackDetails.getEditableText().clear();
				}
			}
		});
	}
	
}
