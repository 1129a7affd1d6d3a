/*
 * Shows one discussion topic with its paged comment list, and lets the user collect, praise,
 * share, report and comment on it. getListDataInThread fetches each page with the current sort
 * order and keeps the whole response in the model field. initValues reads that model's topic part
 * to build the list header, the bottom action bar and the sort menu in the top bar. Collect,
 * praise and comment requests each run on a new thread and put the server response code in arg1 of
 * a handler message tagged COLLECT, PRAISE or TOPIC_COMMENT. processHandlerMsg then updates the
 * views, the model and the page data list, while the dialog field links the comment dialog, the
 * image picker and the final dismiss.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TopicCommentAdapter;
import com.albetia.drivecoach.base.BaseRefreshListViewShareActivity;
import com.albetia.drivecoach.base.ImageBrowerActivity;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.frgment.TopicCommentDialogFragment;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.model.TopicCommentGalleryModel;
import com.albetia.drivecoach.model.TopicCommentModel;
import com.albetia.drivecoach.model.TopicDetailModel;
import com.albetia.drivecoach.model.TopicGalleryModel;
import com.albetia.drivecoach.model.TopicReplyCommentModel;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.view.ShowTopPopupWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHListPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class TopicDetailActivity extends
		BaseRefreshListViewShareActivity<TopicCommentModel> implements
		AdapterViewClickListener, View.OnClickListener {
	/**
	 * Replaced by every page load, so it always holds the topic info and comment list of the
	 * latest response; the header, the bottom bar and the request threads all read their topic id
	 * and counts from it.
	 */
	private TopicDetailModel model;
	private TopicCommentAdapter adapter;
	private ShowTopPopupWindow popupWindow;
	/**
	 * Sort order sent with each page request, set to "0" to "3" by the top popup menu;
	 * commentTopic reads "2" as the order where a new comment goes to the top, and "3" as one
	 * where a non-owner's comment is not appended locally.
	 */
	private String order_mark = "0";
	private TextView reportTextView, praiseTextView, commentTextView;
	private LinearLayout bottomCollectLayout, bottomCommentLayout,
			bottomShareLayout, bottomPraiseLayout;
	private TextView bottomCollectTextView, bottomPraiseTextView;
	/**
	 * Created anew by each showPopupWindow call; onImageSelectFinish passes picked images to it
	 * and a successful TOPIC_COMMENT reply dismisses it.
	 */
	private TopicCommentDialogFragment dialog;
	/**
	 * COLLECT, PRAISE and TOPIC_COMMENT are msg.what tags that route the worker threads' results
	 * to the matching branch of processHandlerMsg.
	 */
	private final int COLLECT = 1;// 收藏
	private final int PRAISE = 2;// 点赞
	private final int TOPIC_COMMENT = 3;// 评论

	@Override
	protected List<TopicCommentModel> getListDataInThread(int pageIndex) {
		// The topic id comes from the "topicId" intent extra and is read again for every page, so
		// the activity must be started with it.
		String topic_id = getIntent().getStringExtra("topicId");
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String json = TopicDataManager.getTopicDetail(pageIndex, topic_id, order_mark,
				user_id);
		// The parsed response is stored in the field before the code check, so the header and
		// later requests see the most recently fetched topic info.
		model = HHModelUtils.getModel("code", "result",
				TopicDetailModel.class, json, true);
		int code = JsonParse.getResponseCode(json);
		List<TopicCommentModel> list;
		// Code 100 yields the page's comments, -1 (as used for network failure elsewhere in this
		// class) yields null, and any other code yields an empty list, so the pager gets no rows
		// but no null.
		switch (code) {
		case 100:
			list = model.getTopic_comment_list();
			break;
		case -1:
			list = null;
			break;
		default:
			list = new ArrayList<TopicCommentModel>();
			break;
		}
		return list;
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.topic_detail);
	}

	/**
	 * Dereferences model throughout, so it depends on getListDataInThread having already filled it
	 * with a response that has topic info.
	 */
	@Override
	public void initValues() {
		super.initValues();
		View headView = View.inflate(getPageContext(),
				R.layout.view_topic_detail_top, null);
		TextView fromTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_from);
		TextView titleTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_title);
		ImageView userImageView = (ImageView) this.getViewByID(headView,
				R.id.img_topic_detail_top);
		TextView nameTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_name);
		TextView timeTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_time);
		TextView contentTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_content);
		LinearLayout imageLayout = (LinearLayout) this.getViewByID(headView,
				R.id.ll_topic_detail_top_img);
		reportTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_report);
		praiseTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_prise);
		commentTextView = (TextView) this.getViewByID(headView,
				R.id.tv_topic_detail_top_comment);
		// The header shows a snapshot of the topic at this point; later praise and comment results
		// update only praiseTextView, commentTextView and the bottom bar, not the other header
		// views.
		fromTextView.setText(String.format(getString(R.string.topic_from),
				model.getTopic_info().getTopic_class_name()));
		titleTextView.setText(model.getTopic_info().getTopic_title());
		int width = HHDensityUtils.dip2px(getPageContext(), 60);
		Glide.with(this).load(model.getTopic_info().getUser_image())
				.placeholder(R.drawable.default_img_c)
				.error(R.drawable.default_img_c).override(width, width)
				.crossFade().transform(new GlideCircleTransform(getPageContext()))
				.into(userImageView);
		nameTextView.setText(model.getTopic_info().getNick_name());
		timeTextView.setText(model.getTopic_info().getPublish_time());
		contentTextView.setText(model.getTopic_info().getTopic_content());
		commentTextView.setText(model.getTopic_info().getComment_count());
		praiseTextView.setText(model.getTopic_info().getPraise_count());
		// With no gallery the image area is hidden; otherwise one full-width ImageView per gallery
		// image is added, each opening the image browser at its own index.
		if (model.getTopic_info().getTopic_gallery().size() == 0) {
			imageLayout.setVisibility(View.GONE);
		} else {
			// Images span the screen width minus 32dp of horizontal margins, and each height keeps
			// the source aspect ratio.
			int imgWidth = HHScreenUtils.getScreenWidth(getPageContext())
					- HHDensityUtils.dip2px(getPageContext(), 32);
			int pad = HHDensityUtils.dip2px(getPageContext(), 8);
			for (int i = 0; i < model.getTopic_info().getTopic_gallery().size(); i++) {
				TopicGalleryModel imgModel = model.getTopic_info()
						.getTopic_gallery().get(i);
				OnSingleClickListener listener = new OnSingleClickListener(i);
				// 图片地址中 "_宽x高." 部分给出原图尺寸
				int start = imgModel.getBigImage().lastIndexOf("_");
				int end = imgModel.getBigImage().lastIndexOf(".");
				String sizeInfo = imgModel.getBigImage().substring(start + 1,
						end);
				String size[] = sizeInfo.split("x");
				// Example: for a big image path ending "_640x480.jpg", sizeInfo is "640x480"; with
				// imgWidth 984 px the height is 480 * 984 / 640 = 738 px.
				int baseWidth = TurnsUtils.getInt(size[0], 1);
				int imgHeight = TurnsUtils.getInt(size[1], 0) * imgWidth
						/ baseWidth;
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
				ImageView imageView = new ImageView(getPageContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(this).load(imgModel.getBigImage())
						.placeholder(R.drawable.default_img)
						.error(R.drawable.default_img).crossFade()
						.override(imgWidth, imgHeight).into(imageView);
				// Only a bottom margin of 8dp is set, which spaces the stacked images vertically.
				ll.setMargins(0, 0, 0, pad);
				imageLayout.addView(imageView, ll);
				imageView.setOnClickListener(listener);
			}
		}
		// When the first page has no comments, an adapter over the (empty) page data list is
		// attached here so the list has one to show its header with.
		if (model.getTopic_comment_list().size() == 0) {
			getPageListView().setAdapter(instanceAdapter(getPageDataList()));
		}
		// The header becomes the list's first row, so it scrolls together with the comments.
		getPageListView().addHeaderView(headView);
		/****************** 底部 ***********************/
		View bottomView = View.inflate(getPageContext(),
				R.layout.view_topic_detail_bottom, null);
		bottomCollectLayout = (LinearLayout) this.getViewByID(bottomView,
				R.id.ll_topic_detail_bottom_collect);
		bottomCollectTextView = (TextView) this.getViewByID(bottomView,
				R.id.tv_topic_detail_bottom_collect);
		bottomCommentLayout = (LinearLayout) this.getViewByID(bottomView,
				R.id.ll_topic_detail_bottom_comment);
		bottomShareLayout = (LinearLayout) this.getViewByID(bottomView,
				R.id.ll_topic_detail_bottom_share);
		bottomPraiseLayout = (LinearLayout) this.getViewByID(bottomView,
				R.id.ll_topic_detail_bottom_praise);
		bottomPraiseTextView = (TextView) this.getViewByID(bottomView,
				R.id.tv_topic_detail_bottom_praise);
		getBaseBottomLayout().addView(bottomView);

		// Only the collected state is applied from the response here; the uncollected look is the
		// layout default, and later changes come from the COLLECT branch of processHandlerMsg.
		if ("1".equals(model.getTopic_info().getIs_collect())) {
			bottomCollectTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bottom_collect_click, 0, 0, 0);
			bottomCollectTextView.setText(R.string.cancel);
			bottomCollectTextView.setTextColor(getResources().getColor(
					R.color.main_base_color));
		}
		// The cast assumes the top bar uses the default top view manager; the "more" icon is put
		// at index 1 of its more layout.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		int pad = HHDensityUtils.dip2px(getPageContext(), 4);
		TextView moreTextView = new TextView(getPageContext());
		moreTextView.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
		moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more,
				0, 0, 0);
		manager.getMoreLayout().addView(moreTextView, 1);
		moreTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort popup is built once on first tap and reused; its item listener stays
				// attached for the activity's lifetime.
				if (popupWindow == null) {
					popupWindow = new ShowTopPopupWindow(getPageContext(),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Each menu item maps to one order_mark value; tapping any of
									// them resets to page 1 and sets the loading state so the list
									// is requested again with the new order.
									switch (v.getId()) {
									case R.id.tv_default:
										order_mark = "0";
										break;
									case R.id.tv_top:
										order_mark = "1";
										break;
									case R.id.tv_middle:
										order_mark = "2";
										break;
									case R.id.tv_bottom:
										order_mark = "3";
										break;
									}
									popupWindow.dismiss();
									setPageIndex(1);
									changeLoadState(HHLoadState.LOADING);
								}
							}, true);
				}
				popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);

			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		reportTextView.setOnClickListener(this);
		bottomCollectLayout.setOnClickListener(this);
		bottomCommentLayout.setOnClickListener(this);
		bottomShareLayout.setOnClickListener(this);
		bottomPraiseLayout.setOnClickListener(this);
	}

	/**
	 * Keeps the adapter in a field because processHandlerMsg calls notifyDataSetChanged on it
	 * after inserting a new comment or reply; the activity also receives the adapter's row clicks
	 * through adapterViewClick.
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<TopicCommentModel> list) {
		adapter = new TopicCommentAdapter(getPageContext(), list);
		adapter.setViewClickListener(this);
		return adapter;
	}

	/**
	 * Page size of 30; commentTopic repeats this 30 in its "last page not full" test, so the two
	 * must change together.
	 */
	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onShareFinishListener(int requestCode, int resultCode) {

	}

	/**
	 * 选择图片完成
	 * 
	 * @param photoList
	 *            选择好的图片
	 */
	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		if (dialog != null) {// null when the page was re-created while the picker was open
			dialog.setChooseImages(photoList);
		}
	}

	/**
	 * 显示评论框
	 * 
	 * @param posi
	 *            第一级回复的位置
	 * @param childPosi
	 *            第二级回复的位置
	 */
	public void showPopupWindow(int posi, int childPosi) {
		// Passes the page data list and both positions to the dialog, which calls back into
		// commentTopic and choosePhoto; -1 for posi means a comment on the topic itself.
		dialog = new TopicCommentDialogFragment(this, posi, getPageDataList(),
				childPosi);
		dialog.show(getSupportFragmentManager(), "tag");
	}

	/**
	 * 选择图片
	 */
	public void choosePhoto(int chooseSize) {
		// chooseSize is the most images the picker may return; the chosen paths arrive later in
		// onImageSelectFinish.
		getImage(chooseSize, R.color.gray_text);
	}

	/**
	 * 提交评论
	 * 
	 * @param posi
	 *            第一级回复的位置，-1 为直接评论话题
	 * @param content
	 *            评论内容
	 * @param imageList
	 *            评论图片
	 * @param childPosi
	 *            第二级回复的位置，-1 为回复第一级评论
	 */
	public void commentTopic(final int posi, final String content,
			final List<String> imageList, final int childPosi) {
		// Runs on the UI thread: it shows a non-cancelable progress dialog, then does the network
		// call on a new thread that reads the page data list by position.
		Log.i("cyb", "commentTopic  posi==" + posi);
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String topic_id = model.getTopic_info().getTopic_id();
				// Defaults describe a direct topic comment: post_id "0" and puser_id "0"; they
				// change only when posi (and then childPosi) is not -1.
				String post_id = "0";
				String puser_id = "0";
				String p_user_name = "";
				Log.i("cyb", "run  posi==" + posi);
				// posi picks the first-level comment being replied to; childPosi, if not -1, picks
				// a reply under it whose author becomes the reply target.
				if (posi != -1) {
					post_id = getPageDataList().get(posi).getComment_id();// 第一级回复ID
					if (childPosi != -1) {
						puser_id = getPageDataList().get(posi)
								.getComment_reply_list().get(childPosi)
								.getUser_id();
						p_user_name = getPageDataList().get(posi)
								.getComment_reply_list().get(childPosi)
								.getNick_name();
					}
				}
				String json = TopicDataManager.commentTopic(user_id, topic_id, post_id,
						content, puser_id, imageList);
				int code = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = TOPIC_COMMENT;
				String commentId = JsonParse.getResult(json, "result",
						"comment_id");
				String comment_count = JsonParse.getResult(json, "result",
						"comment_count");
				// arg1 always carries the response code, so the handler can toast failures; obj
				// and arg2 are filled only on success.
				msg.arg1 = code;
				if (code == 100) {
					Log.i("cyb", "post_id==" + post_id);
					// A top-level comment updates the cached comment count, which the handler
					// writes to the header, and is added to the local list only where the current
					// order and paging allow.
					if ("0".equals(post_id)) {// 综合回复
						model.getTopic_info().setComment_count(comment_count);
						// Owner and non-owner branches build the same model; the only difference
						// is that for a non-owner, order "3" also keeps the comment out of the
						// local list.
						if (user_id.equals(model.getTopic_info().getUser_id())) {
							TopicCommentModel commentModel = getNewCommentModel(
									commentId, content, imageList);
							// With order "2" obj is set but arg2 is not set to -1, so the handler
							// inserts the comment at index 0.
							if ("2".equals(order_mark)) {
								Log.i("cyb", "楼主 最新添加到第一条");
								msg.obj = commentModel;
							} else {
								Log.i("cyb",
										"楼主 "
												+ (getPageDataList().size() % 30 != 0));
								// 只有最后一页未满时才追加到末尾
								if (getPageDataList().size() % 30 != 0
										|| getPageDataList().size() == 0) {
									Log.i("cyb", "楼主 添加到最后一条");
									msg.obj = commentModel;
									msg.arg2 = -1;
								}
							}
						} else {
							TopicCommentModel commentModel = getNewCommentModel(
									commentId, content, imageList);
							if ("2".equals(order_mark)) {
								Log.i("cyb", "非楼主 最新添加到第一条");
								msg.obj = commentModel;
							} else {
								Log.i("cyb",
										"非楼主 order_mark=="
												+ order_mark
												+ ""
												+ (getPageDataList().size() % 30 != 0));
								// Example: with 45 comments loaded, 45 % 30 = 15, so the last page
								// is partial and the comment is appended; with 60 loaded, obj
								// stays null and only the count changes, because the comment may
								// belong to a page not yet fetched.
								if (!"3".equals(order_mark)
										&& (getPageDataList().size() % 30 != 0
										|| getPageDataList().size() == 0)) {
									Log.i("cyb",
											"非楼主 最新添加到最后一条"
													+ model.getTopic_info()
															.getTopic_gallery()
															.size());
									msg.obj = commentModel;
									msg.arg2 = -1;
								}
							}
						}
					} else {
						// A reply is built locally from the current user's stored info plus the
						// target's id and nick name, and arg2 carries the parent comment's
						// position for the handler.
						TopicReplyCommentModel commentModel = new TopicReplyCommentModel();
						commentModel.setComment_id(commentId);
						commentModel.setNick_name(UserInfoUtils.getUserInfo(
								getPageContext(), "nick_name"));
						commentModel.setUser_id(UserInfoUtils
								.getUserID(getPageContext()));
						commentModel.setContent(content);
						commentModel.setPnick_name(p_user_name);
						commentModel.setPuser_id(puser_id);
						commentModel.setPost_id(post_id);
						msg.obj = commentModel;
						msg.arg2 = posi;
					}
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * Builds the row shown for the user's own new comment without refetching: zero praises, not
	 * praised, "just now" as time and an empty reply list.
	 */
	private TopicCommentModel getNewCommentModel(String commentId,
			String content, List<String> imageList) {
		TopicCommentModel commentModel = new TopicCommentModel();
		commentModel.setComment_id(commentId);
		commentModel.setNick_name(UserInfoUtils.getUserInfo(getPageContext(),
				"nick_name"));
		commentModel.setUser_image(UserInfoUtils.getUserInfo(getPageContext(),
				"head_image"));
		commentModel.setUser_id(UserInfoUtils.getUserID(getPageContext()));
		commentModel.setContent(content);
		commentModel.setPraise_count("0");
		commentModel.setAdd_time(getString(R.string.just_now));
		commentModel.setIs_praise("0");
		ArrayList<TopicCommentGalleryModel> comment_gallery = new ArrayList<TopicCommentGalleryModel>();
		ArrayList<TopicReplyCommentModel> comment_reply_list = new ArrayList<TopicReplyCommentModel>();
		commentModel.setComment_reply_list(comment_reply_list);
		// Entries equal to "add" are skipped, so only real paths become gallery items; each path
		// fills all three image fields and the last field is empty.
		for (int i = 0; i < imageList.size(); i++) {
			if (!"add".equals(imageList.get(i))) {
				String path = imageList.get(i);
				TopicCommentGalleryModel imgModel = new TopicCommentGalleryModel(
						path, path, path, "");
				comment_gallery.add(imgModel);
			}
		}
		commentModel.setComment_gallery(comment_gallery);
		return commentModel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topic_detail_bottom_collect:// 收藏
			collect();
			break;
		case R.id.ll_topic_detail_bottom_comment:// 评论
			// -1, -1 opens the comment dialog for a comment on the topic itself.
			showPopupWindow(-1, -1);
			break;
		case R.id.ll_topic_detail_bottom_share:// 分享
			HHShareModel shareModel = new HHShareModel();
			shareModel.setTitle(getString(R.string.app_name));
			shareModel.setDescription(getString(R.string.app_name));
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			if (bitmap != null) {
				shareModel.setThumbBitmap(bitmap);
			}
			shareModel.setLinkUrl(model.getTopic_info().getTopic_share_url());
			showShareWindow(shareModel);
			break;
		case R.id.ll_topic_detail_bottom_praise:// 点赞
			// Type "0" with posi 0 and a null view praises the topic; the null view tells
			// processHandlerMsg to update the bottom bar instead of a list row.
			praise("0", 0, null);
			break;
		case R.id.tv_topic_detail_top_report:// 举报
			Intent intent = new Intent();
			intent.setClass(getPageContext(), ZsjAddToTopicReportActivity.class);
			// Report type "0" with the topic id; comment reports from adapterViewClick use type
			// "1" with the comment id.
			intent.putExtra("type", "0");
			intent.putExtra("id", model.getTopic_info().getTopic_id());
			startActivity(intent);
			break;
		}
	}

	/**
	 * The same request both collects and uncollects; the server's code (100 collected, 105
	 * uncollected) decides which look the bottom bar gets.
	 */
	private void collect() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String json = TopicDataManager.collect(model.getTopic_info()
						.getTopic_id(), user_id);
				int code = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = COLLECT;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * type "0" praises the topic and ignores posi and view; any other type praises the comment at
	 * posi, and view is the row's praise TextView to update later.
	 */
	private void praise(final String type, final int posi, final View view) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				Message msg = getNewHandlerMessage();
				msg.what = PRAISE;
				String key_id = "";
				if ("0".equals(type)) {
					key_id = model.getTopic_info().getTopic_id();
				} else {
					key_id = getPageDataList().get(posi).getComment_id();
					msg.arg2 = posi;
					// arg2 and obj are set only for a comment praise; for the topic they stay
					// unset and the handler reads a null obj as the topic case.
					msg.obj = view;
				}
				String json = TopicDataManager.praise(key_id, user_id, type);
				int code = JsonParse.getResponseCode(json);
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * Row clicks from TopicCommentAdapter carry the comment's index in the page data list, which
	 * report, praise and reply all use.
	 */
	@Override
	public void adapterViewClick(int position, View view) {
		Log.i("cyb", "adapterViewClick  position==" + position);
		switch (view.getId()) {
		case R.id.tv_topic_comment_report:// 举报
			Intent intent = new Intent();
			intent.setClass(getPageContext(), ZsjAddToTopicReportActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("id", getPageDataList().get(position)
					.getComment_id());
			startActivity(intent);
			break;
		case R.id.tv_topic_comment_prise:// 点赞
			praise("1", position, view);
			break;
		case R.id.tv_topic_comment_comment:// 评论
			showPopupWindow(position, -1);
			break;
		}
	}

	/**
	 * 轻触图片查看图片
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		/**
		 * Index into the topic gallery passed to the image browser; the no-argument constructor
		 * leaves it at 0.
		 */
		private int posi = 0;

		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getPageContext(), ImageBrowerActivity.class);
			// The browser gets the whole gallery plus the start index, so it can page through all
			// topic images from the tapped one.
			ArrayList<? extends HHSmallBigImageImp> imageList = model.getTopic_info().getTopic_gallery();
			intent.putExtra("flag_default_image_id",
					R.drawable.default_img);
			intent.putExtra("flag_image_list", imageList);
			intent.putExtra("flag_load_image_not_wifi", true);
			intent.putExtra("flag_image_position", posi);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Sends a local "collect" broadcast after every collect or uncollect success so receivers in
	 * this app can react.
	 */
	private void sendCollectBroadcast() {
		Intent intent = new Intent();
		intent.setAction("collect");
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}

	/**
	 * super runs first so the base pager still handles its own messages; then the progress dialog
	 * is dismissed for every message, list loads included.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case HHListPager.MSG_LIST_LOADED:
			// When the first page has no comments, the state is forced to SUCCESS so the page with
			// the topic header is shown rather than the state the base class set for an empty
			// list.
			if (getPageIndex() == 1) {
				if (model != null && model.getTopic_comment_list().size() == 0) {
					changeLoadState(HHLoadState.SUCCESS);
				}
			}
			break;
		case COLLECT:
			// 100 means now collected and 105 means now uncollected; both update the button, the
			// model flag, and send the broadcast.
			switch (msg.arg1) {
			case 100:// 收藏成功
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.collect_su);
				bottomCollectTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.bottom_collect_click, 0, 0, 0);
				bottomCollectTextView.setText(R.string.cancel);
				bottomCollectTextView.setTextColor(getResources().getColor(
						R.color.main_base_color));
				model.getTopic_info().setIs_collect("1");
				sendCollectBroadcast();
				break;
			case 105:// 取消收藏
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.cancel_su);
				bottomCollectTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.collect, 0, 0, 0);
				bottomCollectTextView.setText(R.string.collect);
				bottomCollectTextView.setTextColor(getResources().getColor(
						R.color.black_text));
				model.getTopic_info().setIs_collect("0");
				sendCollectBroadcast();
				break;
			case -1:// 网络失败
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_fa);
				break;
			}
			break;
		case PRAISE:
			switch (msg.arg1) {
			case 100:// 点赞成功
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.topic_praise_su);
				// A null obj means the topic was praised (bottom bar and header count); otherwise
				// obj is the row's TextView and arg2 its comment's position.
				TextView textView = (TextView) msg.obj;
				if (textView == null) {
					bottomPraiseTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.bottom_praise_click, 0, 0, 0);
					bottomPraiseTextView.setText(R.string.cancel);
					bottomPraiseTextView.setTextColor(getResources().getColor(
							R.color.main_base_color));
					model.getTopic_info().setIs_praise("1");
					// Counts are stored as strings: e.g. "12" is parsed to 12 and both the view
					// and model get "13".
					int praiseCount = TurnsUtils.getInt(model.getTopic_info()
							.getPraise_count(), 0);
					praiseTextView.setText((praiseCount + 1) + "");
					model.getTopic_info().setPraise_count((praiseCount + 1) + "");
				} else {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_prise, 0, 0, 0);
					int praiseCount = TurnsUtils.getInt(getPageDataList()
							.get(msg.arg2).getPraise_count(), 0);
					textView.setText((praiseCount + 1) + "");
					getPageDataList().get(msg.arg2)
							.setPraise_count((praiseCount + 1) + "");
					getPageDataList().get(msg.arg2).setIs_praise("1");
				}
				break;
			case 105:// 取消点赞
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.cancel_su);
				// Mirror of the success case: a cancel lowers the count by one, e.g. "13" becomes
				// "12", and resets the icon and is_praise to "0".
				TextView cancelTextView = (TextView) msg.obj;
				if (cancelTextView == null) {
					bottomPraiseTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_bottom_praise, 0, 0, 0);
					bottomPraiseTextView.setText(R.string.topic_praise);
					bottomPraiseTextView.setTextColor(getResources().getColor(
							R.color.black_text));
					model.getTopic_info().setIs_praise("0");
					int praiseCount = TurnsUtils.getInt(model.getTopic_info()
							.getPraise_count(), 0);
					praiseTextView.setText((praiseCount - 1) + "");
					model.getTopic_info().setPraise_count((praiseCount - 1) + "");
				} else {
					cancelTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_praise_glay, 0, 0, 0);
					int praiseCount = TurnsUtils.getInt(getPageDataList()
							.get(msg.arg2).getPraise_count(), 0);
					cancelTextView.setText((praiseCount - 1) + "");
					getPageDataList().get(msg.arg2)
							.setPraise_count((praiseCount - 1) + "");
					getPageDataList().get(msg.arg2).setIs_praise("0");
				}
				break;
			case -1:// 网络失败
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_fa);
				break;
			}
			break;
		case TOPIC_COMMENT:
			switch (msg.arg1) {
			case 100:// 提交成功
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.add_su);
				// The count shown comes from the model, which commentTopic updated only for
				// top-level comments, so a reply leaves it unchanged.
				commentTextView.setText(model.getTopic_info()
						.getComment_count());
				// the new comment (arg2 -1 at the end, else at the top) or reply (to the comment at arg2)
				if (msg.obj instanceof TopicReplyCommentModel) {
					getPageDataList().get(msg.arg2).getComment_reply_list()
							.add((TopicReplyCommentModel) msg.obj);
				} else if (msg.obj != null) {
					getPageDataList().add(msg.arg2 == -1 ? getPageDataList().size() : 0,
							(TopicCommentModel) msg.obj);
				}
				Log.i("cyb", "size==" + getPageDataList().size());
				// The dialog is dismissed only on success, so after a failure it stays open with
				// the user's text for another try.
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			case -1:// 网络失败
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.add_fa);
				break;
			}
			break;
		}
	}
}
