/*
 * Starts a WeChat payment through a lazily built singleton that holds one shared IWXAPI,
 * registered with the app id, and one reused PayReq. pay compares the installed WeChat's supported
 * API level against a threshold, then copies the order fields from the model into the request and
 * sends it, or shows a toast if payment is unsupported.
 */
package net.sourceforge.gallarel;

import android.content.Context;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.WXRechargeModel;
import com.albetia.hhbaseutils.HHTipUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付相关
 *
 */
public class WXPayTools {

    private static WXPayTools tools;
    private static IWXAPI api;
    /**
     * Shared by every call; each payment overwrites all its fields before sending.
     */
    static PayReq req;

    private WXPayTools() {
    }

    /**
     * Only the first call's context builds the API; later contexts are ignored.
     */
    public static WXPayTools getInstance(Context context) {
        if (tools == null) {
            tools = new WXPayTools();
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            req = new PayReq();
        }
        return tools;
    }

    /**
     * 微信支付
     */
    public void pay(Context context, WXRechargeModel model) {
        // lowest WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {
            genPayReq(model);
        } else {
            HHTipUtils.getInstance().showToast(context, R.string.wx_pay_not_support);
        }
    }

    private void genPayReq(WXRechargeModel model) {
        req.appId = model.getAppid();
        req.partnerId = model.getPartnerid();
        req.prepayId = model.getPrepayid();
        req.packageValue = model.getPackageValue();
        req.nonceStr = model.getNoncestr();
        req.timeStamp = model.getTimestamp();
        req.sign = model.getSign();
        sendPayReq();
    }

    private void sendPayReq() {
        // Registers the app again before each send, then hands the filled request to WeChat.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
}
