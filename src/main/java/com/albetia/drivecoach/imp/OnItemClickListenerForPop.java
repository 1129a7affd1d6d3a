/*
 * One-method callback that hands its implementer only the clicked item position.
 */
package com.albetia.drivecoach.imp;

public interface OnItemClickListenerForPop {
    void onItemClicked(int position);//在外部确定点击的是哪个popWindow，接口只提供点击的position
}
