/*
 * Shows a paged list of mall orders for one order category, chosen by the fragment's "mark"
 * argument, and lets the user act on each order. Pages are fetched through MallDataManager in
 * getListDataInThread, and instanceAdapter routes button taps inside rows to adapterViewClick.
 * Actions that change an order first ask for confirmation in showOperation. updateState then calls
 * the server on a worker thread and hands the response code back through the base class handler to
 * processHandlerMsg. That method edits the loaded rows in place and sends an "orderChange" local
 * broadcast, while refreshData reloads this list when a different category reports a change.
 */
package com.albetia.drivecoach.frgment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.MallOrderAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.MallOrderModel;
import com.albetia.drivecoach.ui.MallGoodsDetailsActivity;
import com.albetia.drivecoach.ui.MallOrderDetailActivity;
import com.albetia.drivecoach.ui.WjhPayActivity;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragment;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.List;

public class MallOrderFragment extends HHBaseListViewFragment<MallOrderModel> implements AdapterViewClickListener {
    /**
     * Kept so processHandlerMsg can call notifyDataSetChanged after it edits the loaded rows.
     */
    private MallOrderAdapter adapter;
    /**
     * message.what value marking a result posted by updateState.
     */
    private static final int UPDATE_STATE = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so only positions from the header count up to header
        // count + data size - 1 are orders; with 1 header and 3 orders, positions 1..3 map to
        // indices 0..2, and positions 0 and 4 are ignored.
        if (position >= getPageListView().getHeaderViewsCount()
                && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
            intent.putExtra("orderId", getPageDataList().get(posi).getExchange_record_id());
            startActivity(intent);
        }
    }

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<MallOrderModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // The "mark" argument selects which order category the server returns for this page; the
        // response is parsed from its "code" and "result" fields.
        String note_mark = getArguments().getString("mark");
        String result = MallDataManager.getOrderList(userId, note_mark, pageIndex);
        return HHModelUtils.getModelList("code", "result", MallOrderModel.class, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallOrderModel> list) {
        adapter = new MallOrderAdapter(getPageContext(), list);
        // Registers this fragment so clicks on child views inside a row reach adapterViewClick
        // together with that row's data index.
        adapter.setViewClicklistener(this);
        return adapter;
    }


    @Override
    protected int getPageSize() {
        // Number of rows the base list fragment treats as one page.
        return 30;
    }

    /**
     * Sends a local broadcast with action "orderChange" that carries this list's own mark, so a
     * receiver can tell which category made the change.
     */
    private void sendBroad() {
        Intent intent = new Intent();
        intent.setAction("orderChange");
        intent.putExtra("orderMark", getArguments().getString("mark"));
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        manager.sendBroadcast(intent);
    }

    /**
     * Reloads from page 1 only when the change came from another category; the list that made the
     * change has already edited its own rows in processHandlerMsg. A list with mark "2" that
     * receives "2" does nothing. Assumes the fragment was created with a "mark" argument.
     */
    public void refreshData(String orderMark) {
        if (!getArguments().getString("mark").equals(orderMark)) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then runs the blocking server call on a new thread;
     * processHandlerMsg dismisses the dialog when the result comes back.
     */
    private void updateState(final int posi, final String mark) {
        HHTipUtils.getInstance().showProgressDialog(getContext(), R.string.dealing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getContext());
                String result = MallDataManager.updateOrderState(user_id, getPageDataList().get(posi).getExchange_record_id(), mark);
                int code = JsonParse.getResponseCode(result);
                Message message = getNewHandlerMessage();
                message.what = UPDATE_STATE;
                message.arg1 = code;
                // The result travels in the message fields: arg1 holds the response code, arg2 the
                // row index and obj the action mark, which processHandlerMsg reads back in that
                // form.
                message.arg2 = posi;
                message.obj = mark;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void adapterViewClick(final int posi, View view) {
        // posi is already a data index from the adapter, so no header offset is applied here.
        switch (view.getId()) {
            case R.id.tv_mall_order_cancle:
                // Each action sends a mark to the server: "4" here, and "3", "1" and "2" for
                // operation tags 1, 2 and 3 below.
                showOperation(posi, "4", getString(R.string.mall_order_sure_to_cancel));
                break;
            case R.id.ll_mall_order_goods:
                Intent intent = new Intent();
                intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
                intent.putExtra("goodsId", getPageDataList().get(posi).getPoint_goods_id());
                startActivity(intent);
                break;
            case R.id.tv_mall_order_operation2:
                intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Uri data = Uri.parse("tel:" + "000-00000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_mall_order_operation1:
                // The adapter tags this button with an int that picks its action; a click without
                // a tag is ignored, and a tag outside 0..3 does nothing.
                if (view.getTag() == null) {
                    return;
                }
                int tag = (int) view.getTag();
                switch (tag) {
                    case 0://去付款
                        // Payment opens directly, with no confirmation dialog, and the local list
                        // is not changed here.
                        intent = new Intent();
                        intent.setClass(getPageContext(), WjhPayActivity.class);
                        //支付标记--对于不同的业务
                        intent.putExtra("payMark", "4");
                        intent.putExtra("goodsPoints", getPageDataList().get(posi).getPoints());
                        intent.putExtra("orderSn", getPageDataList().get(posi).getOrder_sn());
                        startActivity(intent);
                        break;
                    case 1:
                        showOperation(posi, "3", getString(R.string.mall_order_sure_to_replay));
                        break;
                    case 2://确认收货
                        showOperation(posi, "1", getString(R.string.mall_order_sure_to_sure));
                        break;
                    case 3://删除订单
                        showOperation(posi, "2", getString(R.string.mall_order_sure_to_del));
                        break;
                }

        }
    }

    /**
     * The confirm button runs updateState with the captured row and mark, then closes the dialog;
     * the other button only closes it.
     */
    private void showOperation(final int posi, final String mark, String msg) {
        DialogUtils.showOptionDialog(getPageContext(), msg, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                updateState(posi, mark);
                dialog.dismiss();

            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);

    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The progress dialog is dismissed for every handler message, not only for UPDATE_STATE.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case UPDATE_STATE:
                switch (msg.arg1) {
                    // A code of 100 counts as success. The row is edited locally instead of
                    // reloading the page, and the edit depends on both the action and this list's
                    // mark: for example, action "1" in list "3" removes the row, but in any other
                    // list it marks the row with order state "4".
                    case 100:
                        HHTipUtils.getInstance().showToast(getContext(), R.string.deal_su);
                        int posi = msg.arg2;
                        String order_mark = getArguments().getString("mark");
                        switch ((String) msg.obj) {
                            case "1":
                                if ("3".equals(order_mark)) {
                                    getPageDataList().remove(posi);
                                } else {
                                    //确认收货------更改为完成
                                    getPageDataList().get(posi).setOrder_state("4");
                                    getPageDataList().get(posi).setOrder_state_str(getString(R.string.mall_order_have_get));
                                }
                                break;
                            case "2":
                                // A deleted order is removed from every list.
                                getPageDataList().remove(posi);
                                break;
                            case "3":
                                if ("2".equals(order_mark)) {
                                    getPageDataList().remove(posi);
                                } else {
                                    getPageDataList().get(posi).setRefund_state("2");
                                }
                                break;
                            case "4":
                                if ("2".equals(order_mark)) {
                                    getPageDataList().remove(posi);
                                } else {

                                    //订单取消--状态更改为已取消
                                    getPageDataList().get(posi).setOrder_state("5");
                                    getPageDataList().get(posi).setOrder_state_str(getString(R.string.mall_order_have_cancel));
                                }
                                break;
                        }
                        // If a removal emptied the list, the base class shows its no-data state
                        // instead of an empty list.
                        if (getPageDataList().size() == 0) {
                            changeLoadState(HHLoadState.NODATA);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Broadcasts only after a success, so other category lists can reload
                        // through refreshData.
                        sendBroad();
                        break;
                    // Failure codes only show a toast: -1 means a network error, 103 a
                    // state-update error, and any other code a general failure; the rows stay as
                    // they were.
                    case -1:
                        HHTipUtils.getInstance().showToast(getContext(), R.string.net_error);
                        break;
                    case 103:
                        HHTipUtils.getInstance().showToast(getContext(), R.string.update_state_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getContext(), R.string.deal_fa);
                }

                break;
        }
    }
}
