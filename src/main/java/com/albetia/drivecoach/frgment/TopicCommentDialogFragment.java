/*
 * Comment-input dialog shown over a topic detail screen, used either to comment on the topic (posi
 * -1) or to reply to a comment or to one of its replies (posi, plus an optional childPosi). Only
 * the topic-comment mode offers images: a grid ends in an "add" placeholder cell that asks
 * TopicDetailActivity to pick photos, and the activity hands the paths back through
 * setChooseImages. Send passes the trimmed text, the image paths and both positions to
 * TopicDetailActivity.commentTopic. Tapping the dialog's outer layout closes it, hiding the
 * keyboard first if it is up.
 */
package com.albetia.drivecoach.frgment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.GridViewAdapter;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.model.TopicCommentModel;
import com.albetia.drivecoach.model.TopicGalleryModel;
import com.albetia.drivecoach.model.TopicReplyCommentModel;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.view.HHAtMostGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TopicCommentDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ImageView addImageView;
    private EditText commentContentEditText;
    private TextView sendTextView;
    private InputMethodManager inputMethodManager;
    private HHAtMostGridView gridView;
    private GridViewAdapter adapter;
    private List<String> imageList;
    /**
     * Image limit; once the list holds this many images, no "add" cell is appended.
     */
    private static final int MAX_IMG_NUM = 9;
    /**
     * Height of the outer layout after its first layout pass; the outer layout's click handler
     * compares it with the current height to detect a keyboard resize.
     */
    private int height = 0;
    /**
     * Whether the image grid is shown; toggled by the add-image button.
     */
    private boolean isVisible = false;
    /**
     * Host screen from the constructor; it is null in an instance the system re-created through
     * the no-argument constructor, and onCreate closes such an instance.
     */
    private Activity activity;
    private RelativeLayout layout;
    private int posi;//父评论的position
    /**
     * -1 means the reply targets the parent comment itself rather than one of its replies.
     */
    private int childPosi = -1;//子评论的默认positon

    /**
     * Supplied by the host; read here only to find the nickname for the input hint.
     */
    private List<TopicCommentModel> commentList;

    /**
     * Used when the system re-creates the dialog (rotation, process restore): the page and the comment it was
     * opened for are gone, so onCreate closes it.
     */
    public TopicCommentDialogFragment() {
    }

    /**
     * @param posi     父评论的position
     */
    public TopicCommentDialogFragment(Activity activity, int posi, List<TopicCommentModel> commentList) {
        Log.i("log_x", "TopicCommentDialogFragment  posi==" + posi);
        this.posi = posi;
        this.activity = activity;
        this.commentList = commentList;
        imageList = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initValues and the other helpers use this context, which is set before onCreateView
        // runs.
        this.context = activity;
    }

    /**
     * @param childPosi    子评论的动态position
     */
    public TopicCommentDialogFragment(Activity activity, int posi, List<TopicCommentModel> commentList, int childPosi) {
        this(activity, posi, commentList);
        this.childPosi = childPosi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
        // A re-created instance has no host screen, so it is told not to show a dialog and is
        // removed at once.
        if (activity == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns before getDialog() is touched, because no dialog is built once
        // setShowsDialog(false) has been called.
        if (activity == null) {
            return null;
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which changes the layout
        // height checked in the click handler.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = View.inflate(context, R.layout.include_topic_detail_reply, null);
        layout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.rl_topic_comment);
        addImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_topic_add_img);
        commentContentEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_topic_reply);
        sendTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_send);
        gridView = (HHAtMostGridView) HHViewHelper.getViewByID(view, R.id.gridview);
        // initValues must run first, because the touch listener uses the inputMethodManager it
        // sets.
        initValues();
        initListeners();
        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void initValues() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.i("log_y", "posi 111==" + posi);
        Log.i("log_y", "childPosi 111==" + childPosi);
        // A topic comment gets the add-image button and a grid holding only the "add" cell. A
        // reply hides the button and never creates the adapter, so the image paths below are only
        // reached in topic-comment mode.
        if (posi == -1) {
            addImageView.setVisibility(View.VISIBLE);
            imageList.add(imageList.size(), "add");
            adapter = new GridViewAdapter(context, imageList);
            gridView.setAdapter(adapter);
        } else {
            addImageView.setVisibility(View.GONE);
            if (childPosi != -1) {
                List<TopicReplyCommentModel> replyList = commentList.get(posi).getComment_reply_list();

                // The hint names the person being replied to, but only when that nickname is
                // non-empty; otherwise the layout's default hint stays.
                if (!TextUtils.isEmpty(replyList.get(childPosi).getNick_name())) {
                    String hint = String.format(getString(R.string.formate_topic_reply_hint), replyList.get(childPosi).getNick_name());
                    commentContentEditText.setHint(hint);
                }
            } else {
                if (!TextUtils.isEmpty(commentList.get(posi).getNick_name())) {
                    String hint = String.format(getString(R.string.formate_topic_reply_hint), commentList.get(posi).getNick_name());
                    commentContentEditText.setHint(hint);


                }
            }
        }

        // Makes sure the image cache folder exists before any image is picked.
        File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Posted so the height is read after layout; reading it directly here would give 0.
        layout.post(new Runnable() {
            @Override
            public void run() {
                height = layout.getHeight();
            }
        });

    }

    private void initListeners() {
        gridView.setOnItemClickListener(this);
        addImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A height that differs from the saved one means the keyboard has resized the
                // window, so the keyboard is hidden before the dialog closes; both branches close
                // it.
                if (v.getHeight() != height) {
                    hideSoftInput();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });

        commentContentEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still handles the touch itself (focus, cursor).
                if (!inputMethodManager.isActive()) {
                    hideSoftInput();
                }
                return false;
            }
        });
    }

    /**
     * Expects the last cell to be the "add" placeholder. It drops that cell, appends the picked
     * paths and re-adds "add" only below 9 images. For example, ["a","add"] plus 3 picks becomes
     * ["a",x,y,z,"add"]. The toast counts the images before the placeholder is re-added.
     */
    public void setChooseImages(ArrayList<String> list) {
        imageList.remove(imageList.size() - 1);
        adapter.notifyDataSetChanged();
        imageList.addAll(list);
        HHTipUtils.getInstance().showToast(context, "选择了" + imageList.size() + "张图片");
        if (imageList.size() < MAX_IMG_NUM) {
            imageList.add(imageList.size(), "add");
        }
        adapter = new GridViewAdapter(context, imageList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topic_add_img:
                hideSoftInput();
                // Hiding the grid also discards the picked images, leaving only the "add" cell.
                if (isVisible) {
                    gridView.setVisibility(View.GONE);
                    isVisible = false;
                    imageList.clear();
                    imageList.add("add");
                    adapter.notifyDataSetChanged();
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    isVisible = true;

                }

                break;
            case R.id.tv_topic_send:
                sendComment();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!imageList.get(position).equals("add")) {
            ArrayList<TopicGalleryModel> bigImageList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                if (!imageList.get(i).equals("add")) {
                    bigImageList.add(new TopicGalleryModel(imageList.get(i), imageList.get(i), imageList.get(i), ""));
                }
            }
            // "add" is always the last cell, so the tapped grid position is also the image's index
            // in bigImageList.
            CommonUtils.LookBigImg(getContext(), bigImageList, position);
        } else {
            if (activity instanceof TopicDetailActivity) {
                ((TopicDetailActivity) activity).choosePhoto(MAX_IMG_NUM - imageList.size() + 1);
            }
        }
    }

    //发送评论
    private void sendComment() {
        // Empty or whitespace-only text is rejected with a toast, so images alone cannot be sent.
        if (TextUtils.isEmpty(commentContentEditText.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(context, R.string.input_comment_content);
        } else {
            // 1.获取评论内容区别动态评论还是评论的评论
            if (activity instanceof TopicDetailActivity) {

                // Strips the "add" placeholder so commentTopic receives only image paths.
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageList.get(i).equals("add")) {
                        imageList.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The activity gets posi and childPosi unchanged: posi -1 is a topic comment,
                // otherwise they pick the comment or reply being answered.
                Log.i("log_x", "sendComment  posi==" + posi);

                ((TopicDetailActivity) activity).commentTopic(posi, commentContentEditText.getText().toString().trim(), imageList, childPosi);

            }
            //隐藏输入法
            HHSystemUtils.hideSystemKeyBoard(context, getActivity().getWindow().getDecorView());
        }
    }

    /**
     * 隐藏EditText软键盘
     */
    private void hideSoftInput() {
        // Fetches the manager if initValues has not set it yet.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        // Hides the keyboard through the input field's window token.
        inputMethodManager.hideSoftInputFromWindow(commentContentEditText.getWindowToken(), 0);
    }
}
