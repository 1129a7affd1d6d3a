/*
 * Lets the user drill down through up to four area layers (0 to 3, held in layerId) and returns
 * the chosen province, city and district to the caller. getAreaList fetches the children of pid on
 * a worker thread and stores them in the cache list for the current layer. processHandlerMsg then
 * copies that cache into the shared list behind the adapter. Each tap either records a choice and
 * loads the next layer, or returns the result when the item has no children or is a district. The
 * back text steps up one layer from the caches, or finishes at the starting layer.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.WjhChooseAreaAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.model.WjhAreaModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class WjhChooseAreaActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private static final int GET_AREA_LIST = 0;
	
	private ListView listView;
	
	private WjhChooseAreaAdapter adapter;
	
	/**
	 * Current depth. It picks which cache getAreaList fills and which one is shown; its start
	 * value comes from the "layerId" extra, and the back button compares against that.
	 */
	private int layerId = 0;
	
	/**
	 * The one list instance given to the adapter. It is only refilled in place with clear and
	 * addAll, so notifyDataSetChanged is enough to show new contents.
	 */
	private List<WjhAreaModel> list;
	
	private List<WjhAreaModel> countryList;
	
	private List<WjhAreaModel> provinceList;
	
	private List<WjhAreaModel> cityList;
	
	private List<WjhAreaModel> districtList;
	
	/**
	 * Parent region whose children are requested; it falls back to "0" when the extra is missing
	 * or empty.
	 */
	private String pid = "0";
	
	/**
	 * Choices collected during the drill-down; each stays "" until its layer is picked, and all
	 * six are returned together.
	 */
	private String provinceId = "";
	
	private String provinceName = "";
	
	private String cityId = "";
	
	private String cityName = "";
	
	private String districtId = "";
	
	private String districtName = "";
	
	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.choose_province_city_district);
		layerId = getIntent().getIntExtra("layerId", 0);
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid"))?"0":getIntent().getStringExtra("pid");
		return false;
	}

	@Override
	public void onPageLoad() {
		getAreaList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_area, null);
		listView = (ListView) getViewByID(view, R.id.lv_ca_choose_area);
		return view;
	}

	@Override
	public void initValues() {
		list = new ArrayList<WjhAreaModel>();
		//自定义顶部栏 
		HHTopViewManagerImp availableManager = getTopManager().getAvailableManager();
		if (availableManager instanceof HHDefaultTopViewManager) {
			HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) availableManager; 
			// Sends the top bar's back text to onClick so it can step back a layer.
			defaultTopViewManager.getBackTextView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		
	}

	/**
	 * 获取地区列表
	 */
	private void getAreaList(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each layer's result goes into its own cache field, so going back can show a
				// layer again without refetching it.
				String result = MallDataManager.getAreaList(pid,layerId+"");
				int code = JsonParse.getResponseCode(result);
				switch (layerId) {
				case 0://国家集合
					countryList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				case 1://省集合
					provinceList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				case 2://市集合
					cityList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				case 3:
					districtList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				}
				// Only the response code is posted; the parsed list is read from the cache field
				// by processHandlerMsg.
				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (layerId) {
		case 1:
			provinceId = list.get(position).getRegion_id();
			provinceName = list.get(position).getRegion_name();
			break;
		case 2:
			cityId = list.get(position).getRegion_id();
			cityName = list.get(position).getRegion_name();
			break;
		case 3:
			districtId = list.get(position).getRegion_id();
			districtName = list.get(position).getRegion_name();
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK,intent);
			finish();
			return;
		}
		
		// A child_count of "0" means there is nothing deeper. For example, a city with no
		// districts returns the province and city, with both district fields left "".
		if ("0".equals(list.get(position).getChild_count())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK,intent);
			finish();
		}else {
			// layerId is raised before the fetch so the result lands in the next cache. For
			// example, a province tap at layer 1 sets layerId 2 and pid to that province, which
			// fills cityList.
			layerId++;
			pid = list.get(position).getRegion_id();
			changeLoadState(HHLoadState.LOADING);
			getAreaList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			// At the layer the screen opened with, back closes it; otherwise layerId drops by one
			// and the cached list of that layer is shown again.
			if (layerId == getIntent().getIntExtra("layerId", 0)) {
				finish();
			}else {
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				layerId--;
				switch (layerId) {
				case 0://国家
					list.addAll(countryList);
					break;
				case 1://省
					list.addAll(provinceList);
					break;
				case 2://市
					list.addAll(cityList);
					break;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_AREA_LIST:
			switch (msg.arg1) {
			// A code of -1 means the load failed, 100 fills the list, and any other code shows the
			// no-data state.
			case-1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				switch (layerId) {
				case 0://国家
					list.addAll(countryList);
					break;
				case 1://省
					list.addAll(provinceList);
					break;
				case 2://市
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;
				}
				// The adapter is created on the first successful load; later loads only notify it,
				// because list is the same object.
				if (adapter == null) {
					adapter = new WjhChooseAreaAdapter(getPageContext(), list);
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;
				default:
					changeLoadState(HHLoadState.NODATA);
			}
			break;
		}
		
	}

}
