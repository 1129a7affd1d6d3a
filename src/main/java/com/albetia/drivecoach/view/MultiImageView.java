/*
 * Shows a list of image items inside this vertical LinearLayout, in one of three layouts, and
 * opens ImageBrowerActivity at the tapped index. setList stores the list and sizes, then
 * initVariable builds the shared LayoutParams, and initView rebuilds all child rows from them. A
 * single item is sized from the "_WxH" suffix of its big-image URL. Exactly four items form a 2x2
 * grid. Any other count is laid out three to a row. setIsFour and setFirstIsBig only change the
 * result when setList is called after them, because they alter no views themselves.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.base.ImageBrowerActivity;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.util.ArrayList;

/**
 * 多图显示控件：只有一张图时按原图比例显示大图，刚好四张时按2x2显示，其余情况每行显示3张
 */
public class MultiImageView extends LinearLayout {

    /**
     * Column count for the general layout; the row and last-row column math below depends on it.
     */
    private final int MAX_PER_ROW_COUNT = 3;// 每行的图片数量
    private ArrayList<HHSmallBigImageImp> imagesList;
    /**
     * Side length in pixels of every grid cell, computed in setList.
     */
    private int pxMoreWandH = 0;// 多张图片的宽高
    private int pxImagePadding = HHDensityUtils.dip2px(getContext(), 3);// 图片间的间距

    /**
     * Widest a single large image may be shown; set to 1.5 times the width passed to setList.
     */
    private int imgMaxWidth = 0;
    /**
     * Tallest a single large image may be shown, 200dp converted to pixels.
     */
    private int maxHeight = HHDensityUtils.dip2px(getContext(), 200);
    private boolean showFour = true;
    private boolean firstBig = true;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams rowPara;
    private LinearLayout.LayoutParams onePicPara;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * width is the pixel width the grid must fit. Example with width 900 and a 9px padding: cells
     * are (900 - 18) / 3 = 294px and imgMaxWidth is 1350. The cast keeps the caller's list object
     * itself; the click handler works on a copy of it. initVariable must run before initView,
     * because initView reads morePara and rowPara.
     */
    public void setList(ArrayList<? extends HHSmallBigImageImp> lists, int width) {// 根据imagesize的长度显示不同样式的view
        this.imgMaxWidth = width * 3 / 2;
        this.imagesList = (ArrayList<HHSmallBigImageImp>) lists;
        this.pxMoreWandH = (width - pxImagePadding * 2) / 3;
        initVariable();//初始化变量
        initView();//初始化控件
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        // One LayoutParams instance is shared by every grid ImageView, so each cell, including the
        // last in a row, gets the same right margin.
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(0, 0, pxImagePadding, 0);
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom margin separates stacked rows by the same padding used between columns.
        rowPara.setMargins(0, 0, 0, pxImagePadding);
    }

    /**
     * 设置了是否显示2x2个图。
     *
     * @param showFour
     */
    public void setIsFour(boolean showFour) {
        this.showFour = showFour;
    }

    /**
     * 设置只有一张图时是否显示大图
     */
    public void setFirstIsBig(boolean firstBig) {
        this.firstBig = firstBig;
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        // Clearing first lets a repeated setList replace the old rows instead of appending to
        // them.
        this.removeAllViews();
        if (null == imagesList || imagesList.size() == 0) {
            return;
        }
        // With firstBig false, a single item falls through to the three-per-row branch and is
        // shown as one small cell.
        if (imagesList.size() == 1 && firstBig) {
            HHSmallBigImageImp model = imagesList.get(0);
            // The big-image URL must end in "_WxH.ext". Without it, the substring or the size[1]
            // index throws, and an empty URL leaves the view blank.
            if (TextUtils.isEmpty(model.getBigImage())) {
                return;
            }
            //格式如 "http://img.example/goods/abc_456x262.jpeg"
            int start = model.getBigImage().lastIndexOf("_");
            int end = model.getBigImage().lastIndexOf(".");
            String sizeInfo = model.getBigImage().substring(start + 1, end);//如456x262
            String[] size = sizeInfo.split("x");
            int width = TurnsUtils.getInt(size[0], 0);
            int height = TurnsUtils.getInt(size[1], 0);
            int showHeight;
            int showWidth;
            // Example with imgMaxWidth 1350 and maxHeight 600: a 456x262 image fits and keeps its
            // size.
            if (width <= imgMaxWidth && height <= maxHeight) {
                showHeight = height;
                showWidth = width;
            } else if (width > imgMaxWidth) {//如果原始图片的宽比显示的宽度大，则需要进行缩减
                showWidth = imgMaxWidth;
                showHeight = imgMaxWidth * height / width;
                if (showHeight > maxHeight) {
                    showHeight = maxHeight;
                    showWidth = maxHeight * width / height;
                }
            } else {//显示的高比整个控件允许的最大高度，应该按照允许的最大高度进行显示
                // Example: 800x1600 becomes 300x600. The width check below covers an image that
                // would then still be too wide.
                showWidth = maxHeight * width / height;
                showHeight = maxHeight;
                if (showWidth > imgMaxWidth) {
                    showWidth = imgMaxWidth;
                    showHeight = imgMaxWidth * height / width;
                }
            }


            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            onePicPara = new LayoutParams(showWidth, showHeight);
            imageView.setLayoutParams(onePicPara);
            // The size comes from getBigImage, but the image shown is loaded from getDefaultImage,
            // decoded at exactly the computed size.
            Glide.with(getContext())
                    .load(model.getDefaultImage())
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .override(showWidth, showHeight)
                    .into(imageView);
            // Index 0 is the only item, so the browser opens on it.
            OnSingleClickListener listener = new OnSingleClickListener(0);
            imageView.setOnClickListener(listener);
            addView(imageView);
        } else if (imagesList.size() == 4 && showFour) {// 如果刚好是4张图片
            for (int i = 0; i < 4; i++) {
                // Only even i starts a row, and the inner loop fills that row with items i and
                // i+1. So i=0 yields items 0 and 1 and i=2 yields items 2 and 3, while odd i does
                // nothing.
                if (i % 2 == 0) {// 偶数，新建行
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(HORIZONTAL);
                    rowLayout.setLayoutParams(rowPara);
                    addView(rowLayout);
                    for (int j = 0; j < 2; j++) {
                        HHSmallBigImageImp model = imagesList.get(i / 2 * 2 + j);
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(morePara);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(getContext())
                                .load(model.getDefaultImage())
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img)
                                .override(pxMoreWandH, pxMoreWandH)
                                .into(imageView);
                        OnSingleClickListener listener = new OnSingleClickListener(i / 2 * 2 + j);
                        imageView.setOnClickListener(listener);
                        rowLayout.addView(imageView);
                    }
                }
            }
        } else {
            // 如果不是4张图片，还是按照正常逻辑
            int allCount = imagesList.size();
            // Ceiling division: 7 items gives 7/3 = 2 plus 1 for the remainder, so 3 rows.
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                int columnCount;
                // This computes the last row's width (7 items gives 1, 6 items gives 3), and the
                // next check forces every earlier row back to full width.
                if (allCount % MAX_PER_ROW_COUNT == 0) {
                    columnCount = MAX_PER_ROW_COUNT;
                } else {
                    columnCount = allCount % MAX_PER_ROW_COUNT;
                }
                if (rowCursor != rowCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }
                addView(rowLayout);
                // Row r holds items 3r to 3r+2, so position is the absolute index into imagesList.
                int rowOffset = rowCursor * MAX_PER_ROW_COUNT;// 行偏移
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    HHSmallBigImageImp model = imagesList.get(position);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(morePara);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getContext())
                            .load(model.getDefaultImage())
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img)
                            .override(pxMoreWandH, pxMoreWandH)
                            .into(imageView);
                    OnSingleClickListener listener = new OnSingleClickListener(position);
                    imageView.setOnClickListener(listener);
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Remembers the index of the tapped image and opens the browser with the whole list at that
     * index.
     */
    private class OnSingleClickListener implements OnClickListener {

        private int posi = 0;

        /**
         * Leaves posi at 0, so the browser opens at the first image.
         */
        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), ImageBrowerActivity.class);
            // If the first item has no default image, it is dropped from a copy of the shared list
            // before launching, and the position is moved back by one to match the copy.
            ArrayList<HHSmallBigImageImp> list = new ArrayList<HHSmallBigImageImp>(imagesList);
            int position = posi;
            if (TextUtils.isEmpty(list.get(0).getDefaultImage())) {
                list.remove(0);
                position = Math.max(position - 1, 0);
            }
            intent.putExtra("flag_default_image_id", R.drawable.default_img);
            intent.putExtra("flag_image_list", list);
            intent.putExtra("flag_image_position", position);
            // The length extra is read after the possible removal, so it matches the list that is
            // sent.
            intent.putExtra("flag_image_length", list.size());
            getContext().startActivity(intent);
        }

    }
}
