/*
 * Shows a confirm-order screen for one mall goods item that arrives as the serializable "model"
 * extra, with the exchange type taken from the "type" extra. When the item's delivery type is "2",
 * page load fetches the default address on a worker thread, and the user can pick another address
 * from the address list screen. Otherwise the address and delivery rows are hidden. Submitting
 * posts the order on a worker thread, and the reply is handled on the UI thread in
 * processHandlerMsg, which opens either the payment screen or the order detail screen. A local
 * broadcast receiver for action "paySu" is registered in initOnCreate and unregistered in
 * onDestroy; it opens the order detail for the saved orderId and closes this screen.
 */
package com.albetia.drivecoach.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.model.MallGoodsDetailModel;
import com.albetia.drivecoach.model.MallOrderResultModel;
import com.albetia.drivecoach.model.WjhAddressListModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 该类功能：确认订单
 */
public class MallSureToOrderActivity extends HHBaseDataActivity implements View.OnClickListener{
    /**
     * Overwritten in initOnCreate from the "type" extra. If that extra is absent, getStringExtra
     * gives null, and every "1".equals check fails, so the screen takes the study-hour branch.
     */
    private String exchange_type="1";//表兑换方式 1 积分兑换 2 学时兑换
    /**
     * "0" means no address is chosen yet. While it stays "0", submit is refused for delivery type
     * "2". It is replaced by the default-address reply or by the address picker result.
     */
    private String address_id="0";//表地址id
    /**
     * Goods item from the launching intent. Its delivery type is checked in onPageLoad, initValues
     * and onClick, and it is read on the worker thread in sureToOrder.
     */
    private MallGoodsDetailModel model;
    /** 自提*/
    private TextView takeTextView;
    /** 地址*/
    private LinearLayout addressLayout;
    /** 商品信息*/
    private ImageView imageView;
    /** 商品名称*/
    private TextView nameTextView;
    /** 商品价格*/
    private TextView priceTextview;
    /** 配送方式*/
    private LinearLayout payWaylayout;
    /** 留言*/
    private EditText memoEditText;
    /** 总计*/
    private TextView totalTextView;
    /** 确认提交*/
    private TextView sureTextView;
    /** 确认进入确认提交*/
    private final  int SURE_TO_ORDER=1;
    /** 获取默认地址*/
    private final int GET_DEFAULT_ADDRESS=2;
    /** 联系人*/
    private TextView contentTextView;
    /** 电话*/
    private TextView telTextView;
    /** 地址*/
    private TextView addressTextView;
    /** 接收支付成功的状态*/
    private IntentFilter mIntentFilter;
    private LocalBroadcastManager manager;
    /** 选择地址*/
    private final int START_FOR_ADDRESS =10;
    /** 动态注册广播*/
    private PaySuccessReceiver receiver;
    /**
     * Empty until a successful order reply stores the exchange record id. The payment receiver
     * forwards this value to the order detail screen.
     */
    private String orderId="";
    @Override
    public void onPageLoad() {

        // Delivery type "2" needs an address, so the load state is left pending and becomes
        // SUCCESS only when the default-address reply reaches processHandlerMsg.
        if ("2".equals(model.getDelivery_type())){
            getDefaultAddress();
        }else{
            changeLoadState(HHLoadState.SUCCESS);
        }
    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.mall_sure_to_order);
        model = (MallGoodsDetailModel) getIntent().getSerializableExtra("model");
        exchange_type= getIntent().getStringExtra("type");
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("paySu");
         manager = LocalBroadcastManager.getInstance(getPageContext());
        receiver=new PaySuccessReceiver();
        // Registered here with action "paySu" and unregistered in onDestroy; these two calls must
        // stay paired on the same manager and receiver.
        manager.registerReceiver(receiver,mIntentFilter);
        return false;
    }

    @Override
    public View initView() {
        View view= View.inflate(getPageContext(), R.layout.activity_mall_sure_order,null);
        takeTextView = (TextView) getViewByID(view,R.id.tv_mall_sure_order_take_yourslef);
        addressLayout = (LinearLayout) getViewByID(view,R.id.ll_mall_sure_order_address);
        contentTextView = (TextView) getViewByID(view,R.id.tv_mall_sure_order_context);
        telTextView = (TextView) getViewByID(view,R.id.tv_mall_sure_order_tel);
        addressTextView = (TextView) getViewByID(view,R.id.tv_mall_sure_order_address);
        imageView = (ImageView) getViewByID(view,R.id.img_mall_sure_order_img);
        nameTextView = (TextView) getViewByID(view,R.id.tv_mall_sure_order_goods_name);
        priceTextview = (TextView) getViewByID(view,R.id.tv_mall_sure_order_buy_msg);
        payWaylayout = (LinearLayout) getViewByID(view,R.id.ll_mall_sure_order_free);
        memoEditText = (EditText) getViewByID(view,R.id.et_mall_goods_liuyan);
        totalTextView = (TextView) getViewByID(view,R.id.tv_mall_buy_total);
        sureTextView = (TextView) getViewByID(view,R.id.tv_mall_goods_buy_sure);
        return view;
    }

    @Override
    public void initValues() {
        // Delivery type "2" hides the self-pickup label. Any other type hides both the address row
        // and the delivery row, so address clicks cannot happen there.
        if ("2".equals(model.getDelivery_type())){
            takeTextView.setVisibility(View.GONE);
        }else {
            addressLayout.setVisibility(View.GONE);
            payWaylayout.setVisibility(View.GONE);
        }

        // The 80 dp size is converted to pixels and used as both width and height in Glide's
        // override, so the thumbnail is loaded as a center-cropped square.
        int widthAndHeight = HHDensityUtils.dip2px(getPageContext(), 80);
        Glide.with(this).load(model.getThumb_img())
                .placeholder(R.drawable.default_img).error(R.drawable.default_img)
                .crossFade().centerCrop()
                .override(widthAndHeight, widthAndHeight).into(imageView);
        nameTextView.setText(model.getPoint_goods_name());
        // Type "1" fills the price and the total with points; any other value fills them with
        // study hours. The total goes through Html.fromHtml, so its format string may carry
        // markup.
        if ("1".equals(exchange_type)){
            priceTextview.setText(String.format(getString(R.string.mall_goods_points), model.getPoints()));
            Spanned buyTotal = Html.fromHtml(String.format(getString(R.string.mall_goods_total_points), model.getPoints()));
            totalTextView.setText(buyTotal);
        }else{
            priceTextview.setText(String.format(getString(R.string.mall_goods_time),model.getStudy_hour()));
            Spanned buyTotal =Html.fromHtml(String.format(getString(R.string.mall_goods_total_time),model.getStudy_hour()));
            totalTextView.setText(buyTotal);
        }

    }

    @Override
    public void initListeners() {

        addressLayout.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }
   @Override
    protected void onDestroy() {
       super.onDestroy();
       // The receiver must be removed here, or the local broadcast manager keeps a reference to
       // this finished activity.
       manager.unregisterReceiver(receiver);
   }

    /*********************************功能逻辑********************************************/

    /**
     * 确认提交
     */
    private void sureToOrder(){

        // The dialog stays up until processHandlerMsg dismisses it on the reply.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                String memo = memoEditText.getText().toString();
                String data = MallDataManager.sureToOrder(user_id,model.getPoint_goods_id(),"1",exchange_type,address_id,memo);
                // processHandlerMsg reads this code from arg1: -1 means a network error, 100 means
                // success, 103 and 104 mean not enough hours or points, and anything else means
                // failure.
                int responseCode = JsonParse.getResponseCode(data);
                // This local model shadows the goods field and holds the order result that is sent
                // to the UI thread as obj.
                MallOrderResultModel model = HHModelUtils.getModel("code","result",
                        MallOrderResultModel.class,data,true);
                Message newHandlerMessage = getNewHandlerMessage();
                newHandlerMessage.what=SURE_TO_ORDER;
                newHandlerMessage.arg1=responseCode;
                newHandlerMessage.obj=model;
                sendHandlerMessage(newHandlerMessage);
            }
        }).start();
    }

    /**
     * 获取确认提交页面默认地址
     */
    private void getDefaultAddress(){
        // Unlike submit, this request shows no progress dialog, although processHandlerMsg still
        // calls dismiss when the reply arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                String defaultAddress = MallDataManager.getDefaultAddress(user_id);
                WjhAddressListModel model = HHModelUtils.getModel("code", "result", WjhAddressListModel.class, defaultAddress, true);
                int responseCode = JsonParse.getResponseCode(defaultAddress);
                Message newHandlerMessage = getNewHandlerMessage();
                newHandlerMessage.what=GET_DEFAULT_ADDRESS;
                newHandlerMessage.obj=model;
                newHandlerMessage.arg1=responseCode;
                sendHandlerMessage(newHandlerMessage);
            }
        }).start();
    }
    /**
     * 页面跳转回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address picker is used. A cancelled pick keeps the
        // previous address_id and text.
        if (requestCode==START_FOR_ADDRESS && resultCode==RESULT_OK){
            WjhAddressListModel model = (WjhAddressListModel) data.getSerializableExtra("model");
            //更新UI
            address_id=model.getId();
            contentTextView.setText(String.format(getString(R.string.mall_goods_content),model.getConsignee()));
            // Province, city, district and street are joined with no separator before formatting.
            addressTextView.setText(String.format(getString(R.string.mall_goods_address),model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+model.getAddress()));
            telTextView.setText(model.getTelphone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_mall_sure_order_address://选择地址
                Intent intent=new Intent();
                intent.setClass(getPageContext(),WjhAddressListActivity.class);
                intent.putExtra("isChooseAddress",true);
                startActivityForResult(intent,START_FOR_ADDRESS);
                break;
            case R.id.tv_mall_goods_buy_sure://确定支付按钮
                //先验证数据
                if ("2".equals(model.getDelivery_type())){
                    if ("0".equals(address_id)){
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_mall_goods_address);
                    }else{
                        sureToOrder();
                    }
                }else{
                    sureToOrder();
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message type, including the default-address reply that had no dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case SURE_TO_ORDER:
                switch (msg.arg1){
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.deal_su);
                        MallOrderResultModel model= (MallOrderResultModel) msg.obj;
                        orderId=model.getExchange_record_id();
                      // Only a points exchange whose order_state is "1" goes to the payment
                      // screen, with payMark "4", the goods points and the order number. This
                      // screen stays open so the "paySu" broadcast can later close it. All other
                      // successes open the detail screen and finish.
                      if ("1".equals(exchange_type)&& "1".equals(model.getOrder_state())){
                          //跳转到支付页
                          Intent intent=new Intent();
                          intent.setClass(getPageContext(),WjhPayActivity.class);
                          intent.putExtra("payMark","4");
                          intent.putExtra("goodsPoints", model.getGoods_points());
                          intent.putExtra("orderSn",model.getOrder_sn());
                          startActivity(intent);
                      }else {
                          //跳转到详情页
                          Intent intent=new Intent();
                          intent.setClass(getPageContext(),MallOrderDetailActivity.class);
                          intent.putExtra("orderId",model.getExchange_record_id());
                          startActivity(intent);
                          finish();
                      }
                        break;
                    case  103://学时不足
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.mall_no_enougth_time);
                        break;
                    case 104://积分不足
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.mall_no_enougth_point);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.deal_fa);
                        break;
                }
                break;
            case GET_DEFAULT_ADDRESS:
                // The page is marked loaded whatever the reply. A non-100 code, an empty id or id
                // "0" shows the address hint in the contact field and leaves address_id at "0".
                changeLoadState(HHLoadState.SUCCESS);
                if (msg.arg1== 100){
                    WjhAddressListModel model = (WjhAddressListModel)msg.obj;
                    if (!TextUtils.isEmpty(model.getId()))//不为空
                    {
                        if (!"0".equals(model.getId())) {
                            address_id = model.getId();
                            contentTextView.setText(String.format(getString(R.string.mall_goods_content), model.getConsignee()));
                            addressTextView.setText(String.format(getString(R.string.mall_goods_address), model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddress()));
                            telTextView.setText(model.getTelphone());
                        }else{
                            contentTextView.setText(R.string.hint_mall_goods_address);
                        }
                    }else{
                        contentTextView.setText(R.string.hint_mall_goods_address);
                    }
                }else{
                    contentTextView.setText(R.string.hint_mall_goods_address);
                }
                break;
        }
    }

    /**
     * Reacts to any local broadcast with action "paySu" by opening the order detail for orderId
     * and finishing. If it fires before an order reply, orderId is still empty.
     */
    private class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                Log.i("cyb","PaySuccessReceiver");
                //跳转到详情页
                Intent intent1=new Intent();
                intent1.setClass(getPageContext(),MallOrderDetailActivity.class);
                intent1.putExtra("orderId", orderId);
                startActivity(intent1);
                finish();
            }
    }
}
