/*
 * Pager adapter that turns each ad model into a full-width banner image and routes taps by the ad
 * type. The banner height is two fifths of the screen width, and the image comes from big_img with
 * a 2:1 default drawable shown while loading and on error. A tap does nothing when link_url is
 * empty. Otherwise types "1" and "2" open the web view with the link and title, "3" opens topic
 * detail and "4" opens goods detail, both keyed by key_id, and any other type is ignored.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.CommentAdModel;
import com.albetia.drivecoach.ui.MallGoodsDetailsActivity;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.WebViewHelperActivity;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.adapter.HHPagerAdapter;

import java.util.List;

public class AdvertAdapter extends HHPagerAdapter<CommentAdModel> {
    /**
     * Kept so the click listener can start activities.
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param list    数据源
     * @param context 上下文
     */
    public AdvertAdapter(List<CommentAdModel> list, Context context) {
        super(list, context);
        this.context=context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position, final CommentAdModel model) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = HHScreenUtils.getScreenWidth(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                width * 2 / 5);
        imageView.setLayoutParams(lp);
        // Loading through the application context ties the Glide request to the application rather
        // than to the hosting screen.
        Glide.with(getContext().getApplicationContext()).load(model.getBig_img())
                .placeholder(R.drawable.default_img_2_1)
                .error(R.drawable.default_img_2_1).crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty-link check guards all four types, so topic and goods ads without a
                // link_url also do nothing, even though those branches only read key_id.
                if(!TextUtils.isEmpty(model.getLink_url())){
                    Intent intent=new Intent();
                    switch (model.getAdvert_type()){
                        case "1":
                            intent.setClass(context, WebViewHelperActivity.class);
                            intent.putExtra("url",model.getLink_url());
                            intent.putExtra("title",model.getAdvert_title());
                            context.startActivity(intent);
                            break;
                        case "2":
                            intent.setClass(context, WebViewHelperActivity.class);
                            intent.putExtra("url",model.getLink_url());
                            intent.putExtra("title",model.getAdvert_title());
                            context.startActivity(intent);
                            break;
                        case "3":
                            intent.setClass(context,TopicDetailActivity.class);
                            intent.putExtra("topicId",model.getKey_id());
                            context.startActivity(intent);
                            break;
                        case "4":
                            intent.setClass(context,MallGoodsDetailsActivity.class);
                            intent.putExtra("goodsId",model.getKey_id());
                            intent.putExtra("title",model.getAdvert_title());
                            context.startActivity(intent);
                            break;

                    }



                }
            }
        });
        container.addView(imageView);

        // The returned view is the object the pager later hands back to identify this page.
        return imageView;
    }
}
