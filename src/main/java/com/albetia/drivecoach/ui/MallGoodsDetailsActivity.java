/*
 * Shows one mall product's detail screen. onPageLoad starts a worker thread that fetches the
 * detail for the "goodsId" intent extra, parses it into model and posts the response code to the
 * handler. processHandlerMsg then sets the load state and, on code 100, fills the upper page
 * (image gallery, prices, delivery text) and the lower page (a WebView). Both pages sit in a
 * SnapPageLayout. The buy button opens a reusable popup whose choice starts
 * MallSureToOrderActivity with the loaded model.
 */
package com.albetia.drivecoach.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.CommonImageListAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.model.MallGoodsDetailModel;
import com.albetia.drivecoach.model.MallGoodsGalleryModel;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.drivecoach.utils.PagerTask;
import com.albetia.drivecoach.view.MyScrollView;
import com.albetia.drivecoach.view.ProductContentPage;
import com.albetia.drivecoach.view.ProductDetailInfoPage;
import com.albetia.drivecoach.view.ShowGoodsBuyPopupWindow;
import com.albetia.drivecoach.view.SnapPageLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;
import java.util.List;

/** 商城的商品详情界面 */
public class MallGoodsDetailsActivity extends HHBaseDataActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterViewClickListener
{
	/**
	 * Message what value that processHandlerMsg uses to recognise the detail result posted by
	 * getDetails.
	 */
	private static final int GET_DETAILS = 0;
	private View topView, bottomView;
	private MyScrollView topScrollView;
	private ProductContentPage bottomPage;
	private ProductDetailInfoPage topPage;
	private SnapPageLayout pageLayout;
	private TextView buyTextView, nameTextView, pointPriceTextView,
			timePriceTextView, takeWayTextView, buyIntroductionTextView;
	private ViewPager viewPager;
	private HHSelectCircleView pointCircleView;
	private CommonImageListAdapter advertAdapter;
	/**
	 * Stays true until the first snap that reports page 1, so bottomPage.returnTop runs only on
	 * that first snap.
	 */
	private boolean first = true;
	/**
	 * Assigned on the worker thread in getDetails and read on the UI side by setDetailsData, the
	 * buy popup and gallery clicks; null until the request returns.
	 */
	private MallGoodsDetailModel model;
	private WebView webView;
	/**
	 * Built on the first buy click and reused after that, so it keeps the exchange type that model
	 * had at that moment.
	 */
	private ShowGoodsBuyPopupWindow windows;
	/**
	 * Auto-advances the gallery pager; setTopView replaces it and onDestroy cancels it so it does
	 * not keep driving the pager after the screen is gone.
	 */
	private PagerTask pagerTask;

	@Override
	public void onPageLoad()
	{
		getDetails();
	}

	@Override
	public boolean initOnCreate()
	{
		setPageTitle(R.string.mall_goods_detail);
		return false;
	}

	@Override
	public View initView()
	{
		// The root layout holds the snap layout and the buy button, while the upper and lower
		// pages are inflated separately and attached through setSnapPages below.
		View view = View.inflate(getPageContext(),
				R.layout.activity_mall_goods_detail, null);
		pageLayout = (SnapPageLayout) getViewByID(view,
				R.id.spl_mall_goods_detail);
		buyTextView = (TextView) getViewByID(view,
				R.id.tv_mall_goods_detail_buy);
		topView = View.inflate(getPageContext(), R.layout.view_mall_goods_top,
				null);
		topScrollView = (MyScrollView) getViewByID(topView,
				R.id.msv_insrance_detalis_top);
		topPage = new ProductDetailInfoPage(getPageContext(), topView,
				topScrollView);
		bottomView = View.inflate(getPageContext(),
				R.layout.activity_webview_for_goods_detail, null);
		bottomPage = new ProductContentPage(getPageContext(), bottomView);
		viewPager = (ViewPager) getViewByID(topView, R.id.viewpager);
		pointCircleView = (HHSelectCircleView) getViewByID(topView,
				R.id.scv_view_posi);
		nameTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_detail_name);
		pointPriceTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_price_point);
		timePriceTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_price_time);
		takeWayTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_take_way);
		buyIntroductionTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_buy_intoduce);
		webView = (WebView) getViewByID(bottomView, R.id.wv_mall_goods_msg);

		Log.i("cyb", "webView==" + webView);
		// Runs only after both page objects exist, since the snap layout receives them here.
		pageLayout.setSnapPages(topPage, bottomPage);
		return view;
	}

	@Override
	public void initValues()
	{
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// Makes the gallery square at the full screen width, for example 1080 px wide gives a 1080
		// by 1080 pager.
		viewPager.setLayoutParams(new LayoutParams(width, width));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (pagerTask != null)
		{
			pagerTask.cancelTask();
		}
	}

	@Override
	public void initListeners()
	{
		buyTextView.setOnClickListener(this);
		pageLayout.setPageSnapListener(new SnapPageLayout.PageSnappedListener()
		{

			@Override
			public void onSnappedCompleted(int page)
			{
				// Later snaps to page 1 leave bottomPage wherever the user scrolled it.
				if (page == 1)
				{
					if (first)
					{
						bottomPage.returnTop(true);
						first = false;
					}
				}
			}
		});
	}

	@Override
	public void adapterViewClick(int position, View view)
	{
		// position is the index of the tapped gallery image and is passed with the whole list to
		// the big-image viewer; only the non-empty gallery branch registers this listener.
		CommonUtils.LookBigImg(getPageContext(),
				model.getGoods_gallery_list(), position);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_mall_goods_detail_buy:// 立即购买
			if (windows == null)
			{

				windows = new ShowGoodsBuyPopupWindow(getPageContext(),
						new OnItemClickListenerForPop()
						{

							@Override
							public void onItemClicked(int position)
							{
								String type = "";
								// Position 0 maps to type "2", position 1 to type "1", and any
								// other position leaves type as an empty string.
								switch (position)
								{
								case 0:
									type = "2";
									break;
								case 1:
									type = "1";
									break;

								default:
									break;
								}
								Intent intent = new Intent();
								intent.setClass(getPageContext(),
										MallSureToOrderActivity.class);
								intent.putExtra("type", type);
								intent.putExtra("model", model);
								startActivity(intent);
							}

						}, model.getExchange_type());
			}
			windows.showAtLocation(getBaseContainerLayout(), Gravity.BOTTOM, 0,
					0);
			break;

		default:
			break;
		}
	}

	/** 请求接口 */
	private void getDetails()
	{
		// The request and the parsing run off the UI thread; only the code goes back through the
		// handler message, and the views read model after GET_DETAILS arrives.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				String goodsId = getIntent().getStringExtra("goodsId");
				String result = MallDataManager.getGoodsDetail(goodsId);
				HHLog.i("mtj", "result== " + result);
				model = HHModelUtils.getModel("code",
						"result", MallGoodsDetailModel.class, result, true);
				// The response code is read from the raw result on its own, apart from the model
				// parsing above.
				int code = JsonParse.getResponseCode(result);
				Message message = getNewHandlerMessage();
				message.what = GET_DETAILS;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/** 设置商品数据 */
	private void setDetailsData()
	{
		// 添加数据
		setTopView();
		setBottomView();
	}

	/** 设置商品顶部信息 */
	private void setTopView()
	{
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Puts the dot indicator 10 dp above the bottom edge of the gallery, centred horizontally.
		lp.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10f);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		pointCircleView.setLayoutParams(lp);
		// With no images, a single entry with an empty big image gives the pager one page, and no
		// dots, click listener or auto-advance task are set up.
		if (model.getGoods_gallery_list().size() == 0)
		{
			List<MallGoodsGalleryModel> list = new ArrayList<MallGoodsGalleryModel>();
			MallGoodsGalleryModel model = new MallGoodsGalleryModel();
			model.setBig_img("");
			list.add(model);
			advertAdapter = new CommonImageListAdapter(getPageContext(), list);
			viewPager.setAdapter(advertAdapter);
			pointCircleView.setVisibility(View.GONE);
		} else
		{
			viewPager.setVisibility(View.VISIBLE);
			// One image needs no dots; with more, one dot is added per image, for example 4 images
			// give 4 dots.
			if (model.getGoods_gallery_list().size() == 1)
			{
				pointCircleView.setVisibility(View.GONE);
			} else
			{
				pointCircleView.setVisibility(View.VISIBLE);
				pointCircleView.clear();
				pointCircleView.addChild(model.getGoods_gallery_list().size());
			}
			advertAdapter = new CommonImageListAdapter(getPageContext(),
					model.getGoods_gallery_list());
			viewPager.setAdapter(advertAdapter);
			viewPager.addOnPageChangeListener(this);
			advertAdapter.setOnItemClickListener(this);
			int count = model.getGoods_gallery_list() == null ? 0 : model
					.getGoods_gallery_list().size();
			// Cancels the previous task before replacing it so two tasks never advance the same
			// pager.
			if (pagerTask != null)
			{
				pagerTask.cancelTask();
				pagerTask = null;
			}
			pagerTask = new PagerTask(count, viewPager);
			pagerTask.startChange();
		}
		nameTextView.setText(model.getPoint_goods_name());
		pointPriceTextView.setText(model.getPoints());
		timePriceTextView.setText(model.getStudy_hour());
		// A delivery type of "1" selects mall_take1; any other value, including null, selects
		// mall_take2.
		if ("1".equals(model.getDelivery_type()))
		{
			takeWayTextView.setText(R.string.mall_take1);
		} else
		{
			takeWayTextView.setText(R.string.mall_take2);
		}
		buyIntroductionTextView.setText(model.getExchange_process());
		// Exchange type "1" hides the study-hour price, "2" hides the points price, and "3" or any
		// other value shows both.
		switch (model.getExchange_type())
		{
		case "1":
			timePriceTextView.setVisibility(View.GONE);
			break;
		case "2":
			pointPriceTextView.setVisibility(View.GONE);
			break;
		case "3":
			break;
		default:
			break;
		}
	}

	/** 设置商品底部详情信息 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setBottomView()
	{
		// 动画相关
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);// 设置动画持续时间
		animation.setFillAfter(true);

		Log.i("cyb", "webView==" + webView + "model==" + model);
		webView.loadUrl(model.getLink_url());
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Stays hidden until onPageFinished shows it with the fade-in.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loads followed links in this same WebView, and returning true tells the WebView
				// the navigation is already handled.
				webView.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps the dot indicator on the current page, whether the page changed by a swipe or by
		// pagerTask.
		pointCircleView.setSelectPosition(position);
	}

	@Override
	public void processHandlerMsg(Message msg)
	{
		// Closes the progress dialog for every message, before checking its type.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what)
		{
		case GET_DETAILS:
			// Code -1 gives FAILED, 100 gives SUCCESS and fills the views, and any other code
			// gives NODATA; only code 100 leads to reading model.
			switch (msg.arg1)
			{
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setDetailsData();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		default:
			break;
		}
	}
}
