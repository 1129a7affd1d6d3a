/*
 * Form for publishing a topic, with a title, a content field with a live character count, and a
 * grid of picked images. The image list always ends in a placeholder model whose path is "add"
 * while fewer than 9 images are held. Tapping the placeholder opens the image picker for the free
 * slots; tapping an image opens ImageBrowerActivity. The top-bar publish action validates the
 * fields and posts on a worker thread. The result returns through the handler to
 * processHandlerMsg, which on code 100 hands the new TopicItemModel back with RESULT_OK and
 * finishes.
 */
package com.albetia.drivecoach.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AddImgAdapter;
import com.albetia.drivecoach.base.ImageBrowerActivity;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.imp.ImgDelListener;
import com.albetia.drivecoach.model.AddImgModel;
import com.albetia.drivecoach.model.TopicItemModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:TopicPulishActivity
 * </p>
 * 帖子发布界面
 */
public class TopicPulishActivity extends HHBaseImageActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ImgDelListener {
	private EditText titleEditText;
	private EditText contentEditText;
	private HHAtMostGridView gridView;
	private TextView resetTextView;
	private TextView contentLimiteTextView;
	/**
	 * Shared with the adapter, so every change here must be followed by notifyDataSetChanged. It
	 * holds the real images first and the "add" placeholder last.
	 */
	private List<AddImgModel> list;
	private View view;
	/** 发布帖子 */
	private static final int PUBLISH = 1;
	/** 最大图片数量设置为9 */
	private final int MAX_COUNT = 9;
	private AddImgAdapter adapter;
	/** 最多输入1000个字 */
	private int MAX_LENGTH = 1000;
	/** 输入字数 */
	private int INPUT_LENGTH = 0;

	@Override
	public void onPageLoad() {
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.topic_publish);
		// The form needs no remote data, so the page is marked loaded at once and onPageLoad stays
		// empty.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// Walks the picked paths from last to first, inserting each at index 0, so they keep the
		// picked order ahead of older entries. Example: list [add], picked [a, b]: b is inserted,
		// giving [b, add], then a, giving [a, b, add].
		int size = photoList.size();
		for (int i = 0; i < size; i++) {
			String path = photoList.get(size - i - 1);
			AddImgModel model = new AddImgModel(path);
			list.add(0, model);
		}
		// Only one entry is removed, always the last. Example: 8 images plus the placeholder plus
		// 1 new image makes 10, and the trailing placeholder is dropped, so 9 images fill the
		// grid.
		if (list.size() > MAX_COUNT) {
			list.remove(list.size() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View initView() {
		view = View.inflate(getPageContext(), R.layout.activity_topic_publish,
				null);
		titleEditText = getViewByID(view, R.id.et_publish_title);
		contentEditText = getViewByID(view, R.id.et_publish_content);
		contentLimiteTextView = getViewByID(view, R.id.tv_publish_content_limite);
		gridView = getViewByID(view, R.id.gridview);
		resetTextView = getViewByID(view, R.id.tv_reset);
		return view;
	}

	@Override
	public void initValues() {
		// Shows the counter at 0 before any typing, using the same format string as the text
		// watcher.
		contentLimiteTextView.setText(String.format(getString(R.string.formate_topic_publish_limit), INPUT_LENGTH+""));
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		TextView moreTextView = manager.getMoreTextView();
		int padding = HHDensityUtils.dip2px(getPageContext(), 8);
		moreTextView.setPadding(padding, padding, padding, padding);
		moreTextView.setText(R.string.publish);
		// Publishing is started from the top bar's "more" text view, not from a view in this
		// layout.
		moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishTopic();
			}
		});
		// The list and adapter are created here, so image selection, clicks and deletes all rely
		// on initValues having run first.
		AddImgModel model = new AddImgModel("add");
		list = new ArrayList<AddImgModel>();
		list.add(model);
		adapter = new AddImgAdapter(getPageContext(), list, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		resetTextView.setOnClickListener(this);
		//实时监听文本输入框  
		contentEditText.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                // The count uses trimmed text, so leading and trailing spaces are not counted. At
                // 1000 or more characters the code only shows a toast and does not cut the text.
                String content = contentEditText.getText().toString().trim();  
                if (content.length() >= MAX_LENGTH) {  
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.memo_most_lenth);  
                }  
                //输入字数  
                String inputNum = String.format(getString(R.string.formate_topic_publish_limit), content.length()+""); 
                contentLimiteTextView.setText(inputNum); 
            }  
        }); 
		//为文本管理添加触摸事件判断 
		contentEditText.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // Past 6 lines the parent is asked not to steal the touch, so the field scrolls
                // its own text. ACTION_UP releases that request, and returning false leaves normal
                // EditText handling in place.
                if (contentEditText.getLineCount() > 6) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The placeholder is found by its "add" path. Example: 3 images plus the placeholder give
		// size 4, so the picker is asked for 9 - 4 + 1 = 6 more.
		if ("add".equals(list.get(position).getImgPath())) {
			getImage(MAX_COUNT - list.size() + 1, R.color.gray_text);
		} else {
			ArrayList<HHSmallBigImageImp> imgList = new ArrayList<HHSmallBigImageImp>();// 图片列表
			imgList.addAll(list);
			// The trailing placeholder is dropped before browsing. The tapped position stays valid
			// because real images always come before the placeholder.
			if ("add".equals(imgList.get(imgList.size() - 1).getDefaultImage())) {
				imgList.remove(imgList.size() - 1);
			}
			Intent intent = new Intent(getPageContext(), ImageBrowerActivity.class);
			intent.putExtra("flag_default_image_id", R.drawable.default_img);
			intent.putExtra("flag_image_list", imgList);
			intent.putExtra("flag_image_position", position);
			intent.putExtra("flag_image_length", imgList.size());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reset:
			// Reset clears both fields and returns the image list to a single placeholder.
			titleEditText.setText("");
			contentEditText.setText("");
			if (list == null || list.size() == 0)
				;
			else {
				list.clear();
				AddImgModel model = new AddImgModel("add");
				list.add(model);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	private void publishTopic() {
		// classId comes from the caller's "classId" extra. The title is checked before the
		// content, and only the first missing field is reported.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String classId = getIntent().getStringExtra("classId");
		final String title = titleEditText.getText().toString().trim();
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_topic_publish_title);
		} else if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_topic_publish_content);
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.publishing);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The whole list is passed as it is, including the "add" placeholder when
					// present.
					String result = TopicDataManager.publishTopic(userId,content,title,classId, list);
					int code = JsonParse.getResponseCode(result);
					Message msg = getNewHandlerMessage();
					msg.what = PUBLISH;
					msg.arg1 = code;
					// The result body is parsed into a model only on code 100; on other codes obj
					// stays unset.
					if (code == 100) {
						TopicItemModel model = HHModelUtils.getModel("code",
								"result", TopicItemModel.class, result, true);
						msg.obj = model;
						
					}
					sendHandlerMessage(msg);
				}
			}).start();
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes the progress dialog first, whatever the outcome.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case PUBLISH:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.publish_su);
				TopicItemModel model = (TopicItemModel) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.photo_upload_fa);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.publish_fa);
				break;
			}
			break;
		}
	}

	@Override
	public void delImg(int posi) {
		// After removal the placeholder is re-appended only if fewer than MAX_COUNT entries remain
		// and the last entry is not already the placeholder. Example: 9 images and no placeholder,
		// delete one, leaves 8 images, and "add" is appended.
		list.remove(posi);
		if (list.size() >= MAX_COUNT
				|| "add".equals(list.get(list.size() - 1).getDefaultImage()))
			;
		else {
			AddImgModel model = new AddImgModel("add");
			list.add(list.size(), model);
		}
		adapter.notifyDataSetChanged();
	}
}
