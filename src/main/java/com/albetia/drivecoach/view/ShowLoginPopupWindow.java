/*
 * Shows a dropdown list of saved login accounts under a field. A row tap hands the login name to
 * the hosting context and closes the list. The delete method removes an account from the database
 * and the list, and closes the popup once the list is empty. The adapter and this class share the
 * same list object, so removals here show up after notifyDataSetChanged.
 */
package com.albetia.drivecoach.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.LoginAccountNoteAdapter;
import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.imp.LoginNoteAdapterViewClickListener;
import com.albetia.drivecoach.model.LoginAccountNoteModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号历史记录下拉弹窗
 */
public class ShowLoginPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private List<LoginAccountNoteModel> list = new ArrayList<LoginAccountNoteModel>();
    private ListView listview;
    private LoginAccountNoteAdapter adapter;
    private LoginNoteAdapterViewClickListener clickListener;

    @SuppressLint("InflateParams")
    public ShowLoginPopupWindow(Context context, List<LoginAccountNoteModel> lists) {
        super(context);
        this.list = lists;
        this.clickListener = (LoginNoteAdapterViewClickListener)context;
        int width= HHScreenUtils.getScreenWidth(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.activity_popuwindow_list, null);
        listview = HHViewHelper.getViewByID(view, R.id.lv_popuwindow_list);
        this.setContentView(view);
        // 设置菜单的宽度和高度
        this.setWidth(width-HHDensityUtils.dip2px(context,32));
        this.setHeight(HHDensityUtils.dip2px(context,200));
        // 设置弹出窗体可以点击
        this.setFocusable(true);
        // 设置弹出菜单弹出时的动画效果
        this.setAnimationStyle(R.style.window_down_anim);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);

        // A click on the root view outside the list closes the popup.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.adapter = new LoginAccountNoteAdapter(context, list);
        listview.setAdapter(adapter);
        listview.setDivider(new ColorDrawable(context.getResources().getColor(R.color.background)));
        listview.setDividerHeight(1);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoginAccountNoteModel model=list.get(position);
        // The position, the row view and the account's login name are passed to the host before
        // closing.
        clickListener.adapterViewClick(position,view,model.getLogin_name());
        dismiss();
    }

    /**
     * Expects a valid index into the current list. The database row is deleted by user id first,
     * then the list entry, so both stay in step.
     */
    public void delete(int position, Context context) {
        LoginAccountNoteModel model=list.get(position);
        DBManager.getInstance(context).deleteLoginHistoryByUserId(model.getUser_id());
        list.remove(position);
        // After the last account is removed the popup closes instead of showing an empty list.
        if(list.size()>0){
            this.adapter.notifyDataSetChanged();
        }else{
            this.dismiss();
        }
    }
}
