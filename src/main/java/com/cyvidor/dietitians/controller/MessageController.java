/*
 * Adapts each message-related MessageAPI request to a listener callback: the request goes out
 * through messageAPI, and an anonymous RequestListener turns either the raw JSON response or the
 * SoaringException into calls on the caller's listener. The list methods read the top-level "data"
 * array and wrap each element in a VO. The hide and up methods report bare success, and get
 * reduces the response to a single count. Error text is parsed as JSON whose "meta" object becomes
 * an ErrorVo, and codes 212 and 213 override its message per request. Every method uses
 * messageAPI, so init must have set it before any request is made.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.MessageAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnObjectParseListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeMessageVo;
import com.cyvidor.dietitians.model.vo.MessageCommentVo;
import com.cyvidor.dietitians.model.vo.MessageDetailVo;
import com.cyvidor.dietitians.model.vo.MessagePraiseVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageController extends BaseController {

	/**
	 * Shared client for every request in this class; it stays null until init assigns it.
	 */
	private MessageAPI messageAPI;
	

	public MessageController(Context context) {
		super(context);
	}
	
	@Override
	protected void init() {
		// Built with an empty string, a fresh SoaringOauthToken and the application's user agent;
		// every request below goes through this one instance.
		messageAPI = new MessageAPI(getContext(), "", new SoaringOauthToken(), getApplication().getUserAgent());
	}
	
	/**
	 * Fetches praise entries and delivers them as a list of MessagePraiseVo; on any failure the
	 * listener gets one onErrorReceived call with an ErrorVo.
	 */
	public void getMessagePraiseList(SoaringParam soaringParam, final OnObjectListListener messagePraiseListener) {
		messageAPI.getMessagePraiseList(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					// Guards the JSON parse below: with no message text there is nothing to
					// decode, so an empty ErrorVo is sent at once.
					if (exception.getMessage() == null) {
						messagePraiseListener.onErrorReceived(new ErrorVo());
						return;
					}
					jsonObject = new JSONObject(exception.getMessage());
					// Throws JSONException when the text is not JSON or has no "meta" object,
					// which sends control to the timeout check in the catch block.
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					// Only codes 212 and 213 get fixed text here; any other code keeps whatever
					// message ErrorVo read from "meta".
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数不完整");
						break;
					case 213:
						errorVo.setErrorMessage("数据不存在");
						break;
					default:
						break;
					}
					messagePraiseListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					// Non-JSON error text gets the timeout message only if it contains "timed out".
					// Any other failure reaches the listener as an empty ErrorVo.
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						messagePraiseListener.onErrorReceived(errorVo);
					} else {
						messagePraiseListener.onErrorReceived(new ErrorVo());
					}
				}
				
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(response);
					
					// optJSONArray yields null when "data" is absent or not an array, so the loop
					// condition fails at once and an empty list is delivered; a "data" array of
					// three objects gives a three-item list in the same order.
					jsonArray = jsonObject.optJSONArray("data");
					List<MessagePraiseVo> messageList = new ArrayList<MessagePraiseVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and
						// that null is handed to the VO constructor as is.
						MessagePraiseVo messagPraiseVo = new MessagePraiseVo(jsonArray.optJSONObject(i));
						messageList.add(messagPraiseVo);
					}
					messagePraiseListener.onSucceedReceived(messageList);
				} catch (JSONException e) {
					// If the response body cannot be parsed, the listener gets an empty ErrorVo.
					e.printStackTrace();
					messagePraiseListener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}
	
	/**
	 * Same flow as getMessagePraiseList for the home feed, except that the error text is parsed
	 * without a null-message check and an unparseable success body gets no listener callback.
	 */
	public void getMessageHomeList(SoaringParam soaringParam, final OnObjectListListener messageHomeListener) {
		messageAPI.getMessageHomeList(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					// For this request, code 213 gets its own text, and 212 keeps the message the
					// server sent.
					case 213:
						errorVo.setErrorMessage("不存在关注用户");
						break;
					default:
						break;
					}
					messageHomeListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						messageHomeListener.onErrorReceived(errorVo);
					} else {
						messageHomeListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(response);
					
					jsonArray = jsonObject.optJSONArray("data");
					List<HomeMessageVo> messageList = new ArrayList<HomeMessageVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						HomeMessageVo messageHomeVo = new HomeMessageVo(jsonArray.optJSONObject(i));
						messageList.add(messageHomeVo);
					}
					messageHomeListener.onSucceedReceived(messageList);
				} catch (JSONException e) {
					// A response that is not a JSON object is only logged; messageHomeListener
					// hears nothing for this request.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Comment-list counterpart of getMessagePraiseList with the same 212 and 213 texts, but the
	 * error text is parsed without a null-message check and an unparseable success body is only
	 * logged.
	 */
	public void getMessageCommentList(SoaringParam soaringParam, final OnObjectListListener messageCommentListener) {
		messageAPI.getMessageCommentList(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数不完整");
						break;
					case 213:
						errorVo.setErrorMessage("数据不存在");
						break;
					default:
						break;
					}
					messageCommentListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						messageCommentListener.onErrorReceived(errorVo);
					} else {
						messageCommentListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(response);
					
					jsonArray = jsonObject.optJSONArray("data");
					List<MessageCommentVo> messageList = new ArrayList<MessageCommentVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						MessageCommentVo messagCommentVo = new MessageCommentVo(jsonArray.optJSONObject(i));
						messageList.add(messagCommentVo);
					}
					messageCommentListener.onSucceedReceived(messageList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Detail-list request. Apart from the null guard below, it differs from the praise list in the
	 * wording for code 212 and in only logging an unparseable success body.
	 */
	public void getMessageDetailList(SoaringParam soaringParam, final OnObjectListListener messageDetailListener) {
		messageAPI.getMessageDetailList(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					
					// A null exception or message is not parsed. The listener gets an empty
					// ErrorVo.
					if (exception == null || exception.getMessage() == null) {
						messageDetailListener.onErrorReceived(new ErrorVo());
						return;
					}
					
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数录入不完整");
						break;
					case 213:
						errorVo.setErrorMessage("数据不存在");
						break;
					default:
						break;
					}
					messageDetailListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					// The early return above guarantees a non-null message by the time a
					// JSONException can occur, so this contains check always has text to search.
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						messageDetailListener.onErrorReceived(errorVo);
					} else {
						messageDetailListener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(response);
					
					jsonArray = jsonObject.optJSONArray("data");
					List<MessageDetailVo> messageList = new ArrayList<MessageDetailVo>();
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						MessageDetailVo messageDetailVo = new MessageDetailVo(jsonArray.optJSONObject(i));
						messageList.add(messageDetailVo);
					}
					messageDetailListener.onSucceedReceived(messageList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Asks the server to hide a message; success carries no payload, so CommonListener receives no
	 * data.
	 */
	public void setMessageHide(SoaringParam soaringParam, final CommonListener listener) {
		messageAPI.setMessageHide(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					// Codes 212 and 213 both map to the same info_amend_wrong string, so the
					// caller cannot tell them apart by the text.
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(R.string.info_amend_wrong));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(R.string.info_amend_wrong));
						break;
					default:
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				// The response body is ignored; any completed request counts as success.
				listener.onSucceedReceived();
			}
		});
	}
	
	/**
	 * Same handling as setMessageHide, sent through setMessageUp.
	 */
	public void setMessageUp(SoaringParam soaringParam, final CommonListener listener) {
		messageAPI.setMessageUp(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(R.string.info_amend_wrong));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(R.string.info_amend_wrong));
						break;
					default:
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if(exception != null && exception.getMessage().contains("timed out")){
						ErrorVo errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}
			
			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}
	
	/**
	 * Fetches the new-message count through getNewMessageCount and delivers it as a single int.
	 */
	public void get(SoaringParam soaringParam, final OnObjectParseListener parseListener) {
		messageAPI.getNewMessageCount(soaringParam, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				// The error text is not parsed here: every failure, including a timeout, gets an
				// empty ErrorVo.
				ErrorVo error = new ErrorVo();
				parseListener.onErrorReceived(error);
			}
			
			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);

					JSONObject data = jsonObject.optJSONObject("data");
					// Falls back to 0 when "data" is missing or not an object, or when it has no
					// MessageCount; {"data":{"MessageCount":5}} yields 5 and {"data":{}} yields 0.
					int messageCount = data == null ? 0 : data.optInt("MessageCount", 0);
					
					parseListener.onSucceedReceived(messageCount);
				} catch (JSONException e) {
					// Only a body that is not a JSON object gets here; it is logged and
					// parseListener gets no call.
					e.printStackTrace();
				}
			}
		});
	}
}
