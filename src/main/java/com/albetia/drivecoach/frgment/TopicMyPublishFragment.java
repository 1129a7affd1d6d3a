/*
 * Lists the topics the current user has published, using the same paging, popup and delete flow as
 * the collected-topics list. The base refresh-list fragment pages through getMyTopicList and wraps
 * the rows in a TopicAdapter. Deleting calls TopicDataManager.delTopic on a new thread and reports
 * the outcome through a DEL handler message. processHandlerMsg then drops the row or shows an
 * error.
 */
package com.albetia.drivecoach.frgment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TopicAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.model.TopicItemModel;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.TopicMyActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragment;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.List;

public class TopicMyPublishFragment extends HHBaseRefreshListViewFragment<TopicItemModel> {

	/**
	 * Held so a successful delete can notify the adapter of the shortened list.
	 */
	private TopicAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Rejects header and footer positions: valid taps run from the header count up to the
		// header count plus the item count minus one.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		// Header-adjusted data index, captured as final for the popup callback; with two headers,
		// position 4 maps to index 2.
		final int posi = position - getPageListView().getHeaderViewsCount();
		TopicMyActivity activity = (TopicMyActivity) getActivity();
		//popwindow  发布的话题(删除 查看详情有)
		activity.showPopupWindow(R.array.my_topic_operation2, new OnItemClickListenerForPop() {

			@Override
			public void onItemClicked(int position) {
				// Indexes into R.array.my_topic_operation2, the same choices as the
				// collected-topics popup.
				switch (position) {
				case 0:
					delTopic(getPageDataList().get(posi).getTopic_id(), posi);//删除话题
					break;
				case 1:
					//查看详情
					Intent intent = new Intent();
					intent.setClass(getPageContext(), TopicDetailActivity.class);
					intent.putExtra("topicId", getPageDataList().get(posi).getTopic_id());
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void loadActivityInfo() {
		// Clears the base top layout so no top bar appears inside the host activity.
		getBaseTopLayout().removeAllViews();
	}

	//列表加载
	@Override
	protected List<TopicItemModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// Pages are requested per stored user id, and the parse reads the result array from a
		// response keyed by code.
		String result = TopicDataManager.getMyTopicList(pageIndex,userId);
		return HHModelUtils.getModelList("code", "result", TopicItemModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicItemModel> list) {
		adapter = new TopicAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Page size given to the base loader.
		return 30;
	}

	/**
	 * Tags delete replies so processHandlerMsg can tell them apart from other messages.
	 */
	private final int DEL = 2;

	private void delTopic(final String topicId,final int posi) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The delete request takes only the topic id, with no user id; the parsed response
				// code is what reaches the handler.
				String result = TopicDataManager.delTopic(topicId);
				int code = JsonParse.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = DEL;
				msg.arg1 = code;
				// The row index travels in arg2 so the reply removes the row that was tapped.
				msg.arg2 = posi;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Lets the base fragment process every message first.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case DEL:
			// Closes the progress dialog whatever code came back.
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			// A code of -1 gives the network-error toast, 100 is the only success code here
			// (unlike 105 for collected topics), and anything else gives the failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
				int posi = msg.arg2;
				// Drops the deleted row; an empty list switches to the NODATA state, otherwise the
				// adapter redraws.
				getPageDataList().remove(posi);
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
		default:
			break;
		}
	}
}
