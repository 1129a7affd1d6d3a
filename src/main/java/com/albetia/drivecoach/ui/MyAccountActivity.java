/*
 * Lists the user's accounts through the base list activity, and turns the top bar's "more" view
 * into an add button that opens AddAccountActivity. The list is reloaded when that screen returns.
 * The adapter calls back into deleteAccount and setDefaultAccount. Each of them starts a
 * worker-thread request and passes the response code and the list position in a Message.
 * processHandlerMsg then updates the list on the UI thread. The "choose" extra picks adapter mode
 * 1 or 0.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.MyAccountAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.imp.OnClickInMyWalletListener;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.MyAccountModel;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 我的账户
 */
public class MyAccountActivity extends HHBaseListViewActivity<MyAccountModel> implements View.OnClickListener, OnClickInMyWalletListener {

    /**
     * DELETE_ITEM and SET_DEFAULT_ACCOUNT are handler message codes matched in processHandlerMsg,
     * and ADD_ACCOUNT is the request code for the add screen.
     */
    private static final int DELETE_ITEM = 0;
    private static final int ADD_ACCOUNT = 2;
    private static final int SET_DEFAULT_ACCOUNT = 3;

    /**
     * Read once in loadActivityInfo and used by getListDataInThread on the loading thread.
     */
    private String user_id;
    private MyAccountAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.my_acount);

        user_id = UserInfoUtils.getUserInfo(getPageContext(),"user_id");

        // The "more" view gets the add icon and this click listener; onClick recognizes it by the
        // id hh_tv_top_more.
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
        manager.getMoreTextView().setPadding(0,0,20,0);
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.add2x,0,0,0);
        manager.getMoreTextView().setOnClickListener(this);
    }

    @Override
    public void initValues() {
        super.initValues();
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
        manager.setTopLineHeight(0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * The position is read again on the worker thread to find the account id, then sent back as
     * arg2 so the same row can be removed from the list.
     */
    private void deleteItem(final int position) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.delling);
        final String user_id = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
        new Thread() {
            @Override
            public void run() {
                String result = ZzlDataManager.getDeleteMyAccount(getPageDataList().get(position).getUser_account_id(),user_id);
                int responseCode = JsonParse.getResponseCode(result);
                // A plain Message is built here; only what, arg1 and arg2 are set, and
                // processHandlerMsg reads just those.
                Message msg = new Message();
                msg.what = DELETE_ITEM;
                msg.arg1 = responseCode;
                msg.arg2 = position;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    @Override
    protected List<MyAccountModel> getListDataInThread(int pageIndex) {
        // pageIndex is not used: every load asks for the user's whole account list, parsed from
        // the "code" and "result" fields.
        String result = ZzlDataManager.getMyAccountList(user_id);
        return HHModelUtils.getModelList("code","result",MyAccountModel.class,result,true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MyAccountModel> list) {
        // With the "choose" extra missing or false, the adapter gets mode 0; when it is true, the
        // mode is 1.
        adapter = new MyAccountAdapter(getPageContext(), list,this, getIntent().getBooleanExtra("choose", false)?1:0);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own messages first; only the two codes below are handled
        // here.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DELETE_ITEM:
                HHTipUtils.getInstance().dismissProgressDialog();
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.del_success);
                        // Removes the row at the position carried in arg2, then redraws. When the
                        // list becomes empty, a refresh reloads the page state.
                        getPageDataList().remove(msg.arg2);
                        adapter.notifyDataSetChanged();
                        if (getPageDataList().size() <= 0) {
                            onRefresh();
                        }
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.del_fail);
                        break;
                }
                break;
            case SET_DEFAULT_ACCOUNT:
                HHTipUtils.getInstance().dismissProgressDialog();
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.set_success);
                        // Passes the changed position to the adapter so it can redraw the new
                        // default.
                        adapter.notifyDataSetChangedNow(msg.arg2);
                        if (getPageDataList().size() <= 0) {
                            onRefresh();
                        }
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.set_fail);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_more:
                Intent intent = new Intent(getPageContext(),AddAccountActivity.class);
                startActivityForResult(intent,ADD_ACCOUNT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the add screen reloads the list, whether or not an account was added.
        if (requestCode == ADD_ACCOUNT) {
            onRefresh();
        }
    }

    @Override
    public void deleteAccount(final int position) {
        // Only the confirming button starts the delete; the other one just closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(),getString(R.string.tip_delete_account),
                new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                deleteItem(position);
            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void setDefaultAccount(final int position) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.seting);
        new Thread() {
            @Override
            public void run() {
                // Only the account id is sent for this request, with no user id.
                String result = ZzlDataManager.getSetDefaultAccount(getPageDataList().get(position).getUser_account_id());
                int responseCode = JsonParse.getResponseCode(result);
                Message message = new Message();
                message.what = SET_DEFAULT_ACCOUNT;
                message.arg1 = responseCode;
                message.arg2 = position;
                sendHandlerMessage(message);
            }
        }.start();
    }
}
