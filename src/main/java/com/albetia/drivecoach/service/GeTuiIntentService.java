/*
 * Turns push SDK callbacks into local behaviour: the client id is stored under "device_token", and
 * each pass-through payload becomes a tappable system notification. A payload is read as text,
 * parsed into a PushModel and handed to sendNotify. sendNotify builds the notification, gets its
 * tap target from getNotificationIntent and adjusts sound and vibration to the ringer mode. Every
 * callback first stores its Context in a shared field, and the helpers read that field, so the
 * assignment must come before any helper call.
 */
package com.albetia.drivecoach.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.PushModel;
import com.albetia.drivecoach.ui.MallOrderDetailActivity;
import com.albetia.drivecoach.ui.SystemMsgDetailActivity;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.ZsjMyMsgBoardActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推自定义推送消息接收服务
 */
public class GeTuiIntentService extends GTIntentService {
	/**
	 * Holds the Context from the latest SDK callback; sendNotify and getNotificationIntent use it,
	 * so it is null until one callback has run.
	 */
	private Context context;
	private final String TAG = GeTuiIntentService.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	// 接收 cid
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		this.context = context;
		// Stored under the same key that confirmlogin reads back.
		UserInfoUtils.saveUserInfo(context, "device_token", clientid);
	}

	// 接收命令回执
	@Override
	public void onReceiveCommandResult(Context context,
			GTCmdMessage cmdMessage) {
		this.context = context;
	}

	// 处理透传数据
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		Log.i("cyb", "msg==" + msg.toString());
		this.context = context;
		// A null payload produces no notification at all.
		byte[] payload = msg.getPayload();
		if (payload != null) {
			// Decoded with the platform default charset, because no charset is passed.
			String data = new String(payload);
			try {
				// Any exception from parsing or building the notification is caught below, so a
				// malformed payload only prints a stack trace and shows nothing.
				PushModel model = HHModelUtils.setModelValues(PushModel.class,
						data, false);
				sendNotify(model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 状态更新
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		this.context = context;
	}

	// 接收服务进程 pid
	@Override
	public void onReceiveServicePid(Context context, int pid) {
		this.context = context;
	}

	/**
	 * 发送通知
	 * 
	 * @param model
	 */
	@SuppressWarnings("deprecation")
	private void sendNotify(PushModel model) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Auto-cancel removes the notification once it is tapped; the same logo resource serves as
		// both the small and the large icon.
		Notification notification = new Notification.Builder(context)
				.setAutoCancel(true).setContentTitle(model.getTitle())
				.setContentText(model.getContent())
				.setSmallIcon(R.drawable.logo)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
				.setWhen(System.currentTimeMillis()).getNotification();
		// Request code 0 with FLAG_UPDATE_CURRENT puts every push into one PendingIntent slot, so
		// the newest push's extras replace those of earlier ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				getNotificationIntent(model), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		notification = setAlarmParams(context, notification);
		// Fixed id 1 means a new push replaces the one already shown instead of stacking.
		notificationManager.notify(1, notification);
	}

	/**
	 * 设置intent
	 * 
	 * @param model
	 * @return
	 */
	private Intent getNotificationIntent(PushModel model) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null type throws inside this switch; the catch in onReceiveMessageData absorbs it and
		// no notification is posted.
		switch (model.getType()) {
		// Only this case reads getId; cases 1 to 3 pass getLogid.
		case "0"://系统消息
			intent.setClass(context, SystemMsgDetailActivity.class);
			intent.putExtra("system_id", model.getId());
			break;
		// Types "1" and "2" lead to the same screen with the same extra.
		case "1"://商品订单
			intent.setClass(context, MallOrderDetailActivity.class);
			intent.putExtra("orderId", model.getLogid());
			break;
		case "2"://课程订单
			intent.setClass(context, MallOrderDetailActivity.class);
			intent.putExtra("orderId", model.getLogid());
			break;
		case "3"://话题贴
			intent.setClass(context, TopicDetailActivity.class);
			intent.putExtra("topicId", model.getLogid());
			break;
		case "4"://留言
			intent.setClass(context, ZsjMyMsgBoardActivity.class);
			break;
		// An unknown type leaves an intent that carries only the NEW_TASK flag and names no
		// activity.
		default:
			break;
		}
		return intent;
	}

	/**
	 * 添加通知提醒参数
	 * 
	 * @param context
	 * @param notification
	 * @return
	 */
	private Notification setAlarmParams(Context context,
			Notification notification) {
		AudioManager volMgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent clears sound and vibration, vibrate adds default vibration and drops sound, and
		// normal adds both defaults. Any other mode leaves the notification as built.
		switch (volMgr.getRingerMode()) {
		// 静音模式
		case AudioManager.RINGER_MODE_SILENT:
			notification.sound = null;
			notification.vibrate = null;
			break;
		// 震动模式
		case AudioManager.RINGER_MODE_VIBRATE:
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.sound = null;
			break;
		// 响铃模式
		case AudioManager.RINGER_MODE_NORMAL:
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			break;
		}

		return notification;
	}

	/**
	 * 确认用户登录
	 */
	private void confirmlogin() {
		// Reads both stored values on a worker thread, then posts what=0 to the handler. The
		// handler takes no action for that message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String device_token = UserInfoUtils.getUserInfo(context,
						"device_token");
				String user_id = UserInfoUtils.getUserInfo(context, "user_id");
				handler.obtainMessage(0).sendToTarget();
			}
		}).start();
	}

	/**
	 * Constructed without a Looper argument, so it binds to the looper of the thread that creates
	 * the service.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				switch (msg.arg1) {
				default:
					break;
				}
				break;

			default:
				break;
			}
		};
	};
}
