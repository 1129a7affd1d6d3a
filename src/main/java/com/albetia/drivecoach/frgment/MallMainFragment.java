/*
 * Builds the points-mall screen: a swipe-to-refresh, two-column staggered grid of goods, wrapped
 * so that a header (advert carousel plus check-in, order history and rules entries) and a loading
 * footer can be added. getData fetches one page on a worker thread, keeps the parsed MallModel in
 * the shared model field, and posts GET_DATA with the response code. processHandlerMsg then
 * replaces the list for page 1 or appends later pages, and uses the page size to decide whether
 * more can be loaded. Scrolling to the bottom requests the next page, and the isLoading flag keeps
 * at most one page request in flight, while the check-in entry posts ADD_SINGLE with the points
 * earned.
 */
package com.albetia.drivecoach.frgment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AdvertAdapter;
import com.albetia.drivecoach.adapter.MallAdapter;
import com.albetia.drivecoach.adapter.WrapAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.imp.OnRcvScrollListener;
import com.albetia.drivecoach.model.CommentAdModel;
import com.albetia.drivecoach.model.MallGoodsModel;
import com.albetia.drivecoach.model.MallModel;
import com.albetia.drivecoach.ui.MallGoodsDetailsActivity;
import com.albetia.drivecoach.ui.MallOrderActivity;
import com.albetia.drivecoach.ui.MyPointsActivit;
import com.albetia.drivecoach.ui.MyPointsRuleListActivity;
import com.albetia.drivecoach.utils.PagerTask;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;
import java.util.List;

public class MallMainFragment extends HHBaseDataFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		OnItemClickListenerForPop {
	private TextView singleTextView, historyTextView, ruleTextView;
	private MallModel model;
	private WrapAdapter<MallAdapter>  adapter;
	private PagerTask pagerTask;
	private ViewPager viewPager;
	private HHSelectCircleView circleView;
	private View headView, footerView;
	private RecyclerView recycleView;
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Backing list shared with MallAdapter: created on the first successful load, then cleared and
	 * refilled for page 1 or appended to for later pages.
	 */
	private List<MallGoodsModel> list;
	/**
	 * ADD_SINGLE and GET_DATA tell apart the two kinds of handler message.
	 */
	private static final int ADD_SINGLE = 0;
	/**
	 * 1-based page number, incremented before a load-more request and decremented again if that
	 * request fails with -1.
	 */
	private int page = 1;
	private final int GET_DATA = 1;
	/**
	 * isLoading blocks overlapping requests until the GET_DATA reply arrives; needLoadMore is set
	 * only when the last page came back full.
	 */
	private boolean isLoading = false, needLoadMore = false;

	@Override
	public void onPageLoad() {

		getData();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.integral_shop);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_hx_mell, null);
		recycleView = (RecyclerView) getViewByID(view, R.id.rcl_hx_mell);
		footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
		mRefreshLayout = (SwipeRefreshLayout) getViewByID(view, R.id.swipeLayout);
		return view;
	}

	@Override
	public void initValues() {
		// The header is built here from model, so model must already hold data when initValues
		// runs.
		setValueByModel();
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
	}

	@Override
	public void initListeners() {
		recycleView.addOnScrollListener(new OnRcvScrollListener() {
			@Override
			public void onBottom() {
				Log.i("cyb", "onBottom");
				// At the bottom, the next page is requested only if the last page was full and
				// nothing is loading; after a full page 1, this requests page 2.
				if (needLoadMore && !isLoading) {
					page++;
					getData();
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		mRefreshLayout.setOnRefreshListener(this);
		historyTextView.setOnClickListener(this);
		ruleTextView.setOnClickListener(this);
		// Check-in clicks are wired only when is_sign is not "1"; after a successful check-in,
		// processHandlerMsg removes the listener again.
		if (!"1".equals(model.getUser_info().getIs_sign())) {
			singleTextView.setOnClickListener(this);
		}

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// A call made while a request is pending is dropped; isLoading is cleared only when the
		// GET_DATA message is handled.
		if (!isLoading) {
			isLoading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = MallDataManager.getMallMain(page, UserInfoUtils.getUserID(getPageContext()));
					MallModel pageModel = HHModelUtils.getModel("code", "result", MallModel.class, result, true);
					// A page that fails to parse leaves the previous model in place, while its
					// response code still drives the handling.
					if (pageModel != null) {
						model = pageModel;
					}
					int code = JsonParse.getResponseCode(result);
					Message msg = getNewHandlerMessage();
					msg.arg1 = code;
					msg.what = GET_DATA;
					sendHandlerMessage(msg);
				}
			}).start();
		}
	}

	private void setValueByModel() {
		// The header is inflated fresh on each call, but processHandlerMsg attaches headView to
		// the adapter only when the adapter is first created.
		headView = View.inflate(getPageContext(), R.layout.head_hx_mell, null);
		viewPager = (ViewPager) getViewByID(headView, R.id.viewpager);
		circleView = (HHSelectCircleView) getViewByID(headView, R.id.scv_view_posi);
		singleTextView = (TextView) getViewByID(headView, R.id.tv_mall_top_single);
		historyTextView = (TextView) getViewByID(headView, R.id.tv_mall_top_history);
		ruleTextView = (TextView) getViewByID(headView, R.id.tv_mall_top_rule);
		TextView mallGoodsTextView = (TextView) getViewByID(headView, R.id.tv_mall_main_goods);
		mallGoodsTextView.setText(Html.fromHtml(getString(R.string.mall_goods)));
		ArrayList<CommentAdModel> advertListModels = model.getAdvert_list();
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// The carousel keeps a 2:1 ratio of the screen width; for example, 720 px wide gives 720 x
		// 360.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));
		if (advertListModels != null && advertListModels.size() != 0) {
			if (advertListModels.size() <= 1) {
				circleView.setVisibility(View.GONE);
			} else {
				circleView.removeAllViews();
				circleView.addChild(advertListModels.size());
				circleView.setVisibility(View.VISIBLE);
			}
			// The earlier auto-scroll task is cancelled first so that two tasks never drive the
			// same pager.
			if (pagerTask != null) {
				pagerTask.cancelTask();
				pagerTask = null;
			}
			pagerTask = new PagerTask(advertListModels.size(), viewPager);
			pagerTask.startChange();

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					circleView.setSelectPosition(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		} else {
			// With no adverts, one empty CommentAdModel keeps a single page in the pager, with no
			// indicator change and no auto-scroll.
			if (advertListModels == null) {
				advertListModels = new ArrayList<CommentAdModel>();
			}
			CommentAdModel advertModel = new CommentAdModel();
			advertListModels.add(advertModel);
		}
		AdvertAdapter advertAdapter = new AdvertAdapter(advertListModels, getPageContext());
		viewPager.setAdapter(advertAdapter);
		// Two columns with vertical scrolling; span sizes for the header and footer are set
		// through adjustSpanSize on the wrapper.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recycleView.setLayoutManager(layoutManager);
		if ("1".equals(model.getUser_info().getIs_sign())) {
			singleTextView.setText(R.string.mall_singled);
		}

	}

	private void addSingle() {
		// The progress dialog is dismissed at the start of processHandlerMsg for any message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserID(getPageContext());
				String result = MallDataManager.addSingle(userId);
				int code = JsonParse.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				// The points value is read from the result and carried in msg.obj for the success
				// toast.
				String points = JsonParse.getResult(result, "result", "points");
				msg.what = ADD_SINGLE;
				msg.arg1 = code;
				msg.obj = points;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 so that processHandlerMsg replaces the list instead of
		// appending to it.
		page = 1;
		onPageLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mall_top_single:
			// 签到
			addSingle();
			break;
		case R.id.tv_mall_top_history:
			// 订单记录
			Intent intent = new Intent();
			intent.setClass(getPageContext(), MallOrderActivity.class);
			startActivity(intent);

			break;
		case R.id.tv_mall_top_rule:
			// 积分规则
			Intent intent1 = new Intent();
			intent1.setClass(getPageContext(), MyPointsRuleListActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	@Override
	public void onItemClicked(int position) {
		Intent intent = new Intent();
		// The position passed to the listener is used directly as an index into list.
		intent.putExtra("goodsId", list.get(position).getPoint_goods_id());
		intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		if (msg.what == GET_DATA) {
			isLoading = false;
			// The swipe spinner stops once a page reply arrives, whatever its code.
			if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
				mRefreshLayout.setRefreshing(false);
			}
			switch (msg.arg1) {
			case -1:
				// A failed first page shows the failed state; a failed later page rolls page back,
				// so the next bottom scroll retries that same page, and shows a toast.
				if (page == 1) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					page--;
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case 100:
				// A page of exactly 30 items counts as full, meaning more may follow; 30 items
				// sets needLoadMore, while 12 clears it.
				if (model.getPoint_goods_list().size() == 30) {
					needLoadMore = true;
				} else {
					needLoadMore = false;
				}
				if (page == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					if (list == null) {
						list = new ArrayList<MallGoodsModel>();
						list.addAll(model.getPoint_goods_list());
						MallAdapter baseAdapter = new MallAdapter(list, getPageContext());
						baseAdapter.setOnitemClickListener(this);
						adapter = new WrapAdapter<MallAdapter>(baseAdapter);
						adapter.adjustSpanSize(recycleView);
						recycleView.setAdapter(adapter);
						adapter.addHeaderView(headView);
					} else {
						list.clear();
						list.addAll(model.getPoint_goods_list());
						adapter.notifyDataSetChanged();
					}
				} else {
					list.addAll(model.getPoint_goods_list());
					adapter.notifyDataSetChanged();
				}
				if (needLoadMore) {
					// The footer is added once and afterwards is only shown or hidden.
					if (adapter.getFootersCount() == 0) {
						adapter.addFooterView(footerView);
					} else {
						adapter.setFooterVisibility(true);
					}
				} else if (adapter.getFootersCount() != 0) {
					adapter.setFooterVisibility(false);
				}
				break;
			default:
				// For other codes, page 1 shows the empty state; on later pages paging stops and
				// the footer is hidden.
				if (page == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
					needLoadMore = false;
					adapter.setFooterVisibility(false);
				}
				break;
			}

		} else if (msg.what == ADD_SINGLE) {
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.sing_su), msg.obj + ""));
				// Marks the local model as signed, switches the label and drops the click listener
				// so that check-in can't be repeated, then opens the points screen.
				model.getUser_info().setIs_sign("1");
				singleTextView.setText(R.string.mall_singled);
				singleTextView.setOnClickListener(null);
				Intent intent = new Intent();
				intent.setClass(getPageContext(), MyPointsActivit.class);
				startActivity(intent);
				break;
			// Code 103 gets its own message, and every other code gets a generic failure toast.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.have_qian);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
		}
	}
}
