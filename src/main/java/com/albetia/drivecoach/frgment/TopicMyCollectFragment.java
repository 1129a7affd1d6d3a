/*
 * Lists the current user's collected topics page by page through the base refresh-list fragment,
 * which calls getListDataInThread for each page and builds the adapter through instanceAdapter.
 * Tapping a row opens a popup: the first choice deletes the entry and the second opens
 * TopicDetailActivity. Deletion runs on a new thread, which posts a DEL message carrying the
 * response code and the row index. processHandlerMsg then updates the shared data list on the
 * handler's thread. The host activity must be a TopicMyActivity, because the click handler casts
 * to it.
 */
package com.albetia.drivecoach.frgment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TopicMyCollectAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.model.TopicMyCollectModel;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.TopicMyActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragment;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.List;

public class TopicMyCollectFragment extends HHBaseRefreshListViewFragment<TopicMyCollectModel> {

	/**
	 * Kept so the delete reply can refresh the list after a row is removed; reassigned each time
	 * the base class asks for a new adapter.
	 */
	private TopicMyCollectAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Ignores taps on header views and on anything past the last data row, such as a footer:
		// with one header and 5 items, only positions 1 to 5 pass.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		// Converts the list position to a data index, so with one header, position 3 becomes index
		// 2. It is final so the popup callback uses the row tapped now.
		final int posi = position - getPageListView().getHeaderViewsCount();
		TopicMyActivity activity = (TopicMyActivity) getActivity();
		//我的收藏(0为删除，1为查看详情)
		activity.showPopupWindow(R.array.my_topic_operation2, new OnItemClickListenerForPop() {

			@Override
			public void onItemClicked(int position) {
				// This position is the chosen entry's index in R.array.my_topic_operation2, not
				// the list row.
				switch (position) {
				case 0:
					delTopic(getPageDataList().get(posi).getTopic_id(), posi);//删除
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
		// Removes every view from the base top layout, so this fragment shows no top bar of its
		// own.
		getBaseTopLayout().removeAllViews();
	}

	//列表加载
	@Override
	protected List<TopicMyCollectModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());//UserInfo获取userID
		// Each page request is scoped to the stored user id, and the list is read from the result
		// field of a response whose status is under code.
		String result = TopicDataManager.getMyCollectTopicList(pageIndex,userId);
		return HHModelUtils.getModelList("code", "result", TopicMyCollectModel.class, result, true);
	}

	//适配器
	@Override
	protected BaseAdapter instanceAdapter(List<TopicMyCollectModel> list) {
		adapter = new TopicMyCollectAdapter(getPageContext(), list);
		return adapter;
	}
	//pageSize
	@Override
	protected int getPageSize() {
		// Page size returned to the base refresh-list class.
		return 30;
	}

	/**
	 * Message what-value that marks delete replies for processHandlerMsg.
	 */
	private final int DEL = 2;//del

	private void delTopic(final String topicId,final int posi) {
		// The progress dialog cannot be cancelled and stays up until the DEL reply dismisses it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				// The request goes through TopicDataManager.collect with the topic and user ids,
				// and only the parsed response code is kept.
				String result = TopicDataManager.collect(topicId,user_id);
				int code = JsonParse.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = DEL;
				msg.arg1 = code;
				// arg2 carries the data index so the handler removes the tapped row, while arg1
				// carries the code.
				msg.arg2 = posi;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles every message before the DEL case runs.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case DEL:
			// Dismissed before the code is checked, so the dialog closes on success and on failure
			// alike.
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			// A code of -1 shows the network-error toast, only 105 counts as success, and any
			// other code shows the failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
				int posi = msg.arg2;
				// Removes the row from the shared data list; if that leaves it empty, the load
				// state switches to NODATA instead of the adapter being refreshed.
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
