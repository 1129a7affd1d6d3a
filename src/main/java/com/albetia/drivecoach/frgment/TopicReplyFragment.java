/*
 * Shows the current user's replies in a paged, refreshable list and lets the user delete a reply,
 * open its topic, or post a comment under it. Each network call runs on a new thread that calls
 * TopicDataManager and posts a Message, whose what (DEL or TOPIC_COMMENT) and arg1 response code
 * are handled in processHandlerMsg, where the list and adapter are changed. A comment bar added to
 * the base bottom layout stays hidden until a row asks for it. commentPosi records the target row
 * and must be set before the send button calls commentTopic. bottomView, editText and sendTextView
 * are only assigned in loadActivityInfo, so the click handlers rely on it having run first.
 */
package com.albetia.drivecoach.frgment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TopicReplyAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.model.TopicMyReplyModel;
import com.albetia.drivecoach.model.TopicReplyCommentModel;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.TopicMyActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragment;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyFragment extends HHBaseRefreshListViewFragment<TopicMyReplyModel> implements AdapterViewClickListener {
	private TopicReplyAdapter adapter;
	private EditText editText;
	private TextView sendTextView;
	private View bottomView;
	private InputMethodManager inputMethodManager;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// While the comment bar is open, any row tap only closes it and the keyboard, and no menu
		// is shown.
		if (bottomView.getVisibility() == View.VISIBLE) {
			closeSoftWindow();
			bottomView.setVisibility(View.GONE);
		} else {
			// Taps on header rows or past the last data row are ignored; with 1 header and 3
			// items, only positions 1 to 3 go on.
			if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
				return;
			}
			// Converts the list-view position to a data index; with one header, position 1 becomes
			// index 0.
			final int posi = position - getPageListView().getHeaderViewsCount();
			TopicMyActivity activity = (TopicMyActivity) getActivity();
			//我的回复(0为删除，1为查看详情，2为评论弹窗)
			activity.showPopupWindow(R.array.my_topic_operation, new OnItemClickListenerForPop() {

				@Override
				public void onItemClicked(int position) {
					switch (position) {
					case 0:
						delReply(getPageDataList().get(posi).getComment_id(), posi);//删除=》评论删除接口
						break;
					case 1:
						//查看详情
						Intent intent = new Intent();
						intent.setClass(getPageContext(), TopicDetailActivity.class);
						intent.putExtra("topicId", getPageDataList().get(posi).getTopic_id());
						startActivity(intent);
						break;
					case 2:
						// The target row is stored before the bar is shown, because the send
						// button reads commentPosi later.
						commentPosi = posi;
						bottomView.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * DEL and TOPIC_COMMENT tell the two background results apart in processHandlerMsg, so they
	 * must stay distinct.
	 */
	private final int DEL = 2;//del

	private void delReply(final String comment_id, final int posi) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		// The request runs off the UI thread, and the result comes back as a handler message so
		// the list is only changed in processHandlerMsg.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = TopicDataManager.delReply(comment_id,user_id);
				int code = JsonParse.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = DEL;
				msg.arg1 = code;
				// arg2 carries the data index so that the handler removes the same row the user
				// chose.
				msg.arg2 = posi;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		//评论栏布局
		inputMethodManager = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The comment bar is inflated once, attached to the base bottom layout, and hidden until a
		// row or adapter view asks for it.
		bottomView = View.inflate(getPageContext(), R.layout.view_add_comment, null);
		editText = (EditText) getViewByID(bottomView, R.id.et_topic_reply);
		sendTextView = (TextView) getViewByID(bottomView, R.id.tv_topic_send);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getBaseBottomLayout().addView(bottomView, ll);
		bottomView.setVisibility(View.GONE);
	}

	//列表加载
	@Override
	protected List<TopicMyReplyModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = TopicDataManager.getReplyTopicList(pageIndex,userId);
		return HHModelUtils.getModelList("code", "result", TopicMyReplyModel.class, result, true);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The 10 dp gap between items is converted to pixels for the screen density.
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 10));//10 item间分割线
	}
	//发表评论（）
	@Override
	public void initListeners() {
		super.initListeners();
		sendTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				// Empty text only shows a prompt and nothing is sent; text made only of spaces is
				// not empty to TextUtils.isEmpty and is sent.
				if (TextUtils.isEmpty(content)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_topic_publish_content);
				} else {
					
					commentTopic(content);
				}
			}
		});
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicMyReplyModel> list) {
		adapter = new TopicReplyAdapter(getPageContext(), list);
		adapter.setViewClickListener(this);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void adapterViewClick(int position, View view) {
		if (bottomView.getVisibility() == View.VISIBLE) {
			closeSoftWindow();
			bottomView.setVisibility(View.GONE);
		} else {
			// position is stored directly as a data index, with no header offset subtracted,
			// unlike in onItemClick.
			bottomView.setVisibility(View.VISIBLE);
			commentPosi = position;//评论
		}
	}

	private final int TOPIC_COMMENT = 3;

	/**
	 * Starts at 0, so a send without any earlier selection targets the first row.
	 */
	private int commentPosi = 0;//被评论的条目位置
	//发表评论（）
	public void commentTopic(final String content) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				// The target row's topic id, author id and comment id are read on the background
				// thread, using commentPosi as it stands when the thread runs.
				String topic_id = getPageDataList().get(commentPosi).getTopic_id();
				String puser_id = getPageDataList().get(commentPosi).getUser_id();
				String post_id = getPageDataList().get(commentPosi).getComment_id();
				String p_user_name = getPageDataList().get(commentPosi).getComment_nick_name();
				// An empty image list is sent, so comments from this screen carry no images.
				String result = TopicDataManager.commentTopic(userId,topic_id,post_id,content,puser_id,new ArrayList<String>());
				int code = JsonParse.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = TOPIC_COMMENT;
				String commentId = JsonParse.getResult(result, "result", "comment_id");
				msg.arg1 = code;
				// Only on code 100 is a local comment built from the sent text and the stored user
				// info, so the row can show it without a reload; arg2 fixes the row index that was
				// read at send time.
				if (code == 100) {
					TopicReplyCommentModel commentModel = new TopicReplyCommentModel();
					commentModel.setComment_id(commentId);
					commentModel.setNick_name(UserInfoUtils.getUserInfo(getPageContext(), "nick_name"));
					commentModel.setUser_id(UserInfoUtils.getUserID(getPageContext()));
					commentModel.setContent(content);
					commentModel.setPnick_name(p_user_name);
					commentModel.setPuser_id(puser_id);
					commentModel.setPost_id(post_id);
					msg.obj = commentModel;
					msg.arg2 = commentPosi;
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void closeSoftWindow(){		
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is dismissed for every message, including ones that only the base
		// class handles.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DEL:
			switch (msg.arg1) {
			// -1 is reported as a network error, 100 as success, and any other code as failure.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
				int posi = msg.arg2;
				getPageDataList().remove(posi);
				// When the last row is deleted, the page switches to the no-data state instead of
				// just refreshing the adapter.
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_fa);
				break;
			}
			break;
		case TOPIC_COMMENT:// 评论
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_su);
				// The new comment is put at index 0 of that row's comment list so that it shows
				// first; then the bar and keyboard are closed.
				getPageDataList().get(msg.arg2).getComment_list().add(0, (TopicReplyCommentModel) msg.obj);
				adapter.notifyDataSetChanged();
				bottomView.setVisibility(View.GONE);
				closeSoftWindow();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_fa);
				break;
			}
			break;
		default:
			break;
		}
	}
}
