// Device stand-in for the WeChat app that the served WeChat SDK talks to (sign-in and pay): it stands
// installed on the device under its own signature, takes the request the SDK starts it with and
// answers the way WeChat does, with an intent to the app's wxapi entry activity. A sign-in answers
// with a fresh code (the backend's wx_login takes any code); a payment always comes back unpaid.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public final class WeChatHost {
    public static final String PACKAGE = "com.tencent.mm";
    private static final AtomicInteger CODES = new AtomicInteger();

    private WeChatHost() {}

    /** Puts WeChat on the device, signed the way the SDK checks for before it sends a request. */
    public static void install(Application app) throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        // Where WeChat takes pay requests, and its SDK level, as its manifest tells the SDK.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.pay.PayEntryActivity");
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Takes the next request the app sent to WeChat and returns WeChat's answer: the intent that
     * starts the app's WXEntryActivity (sign-in) or WXPayEntryActivity (pay); null if none was sent.
     */
    public static Intent answer(Application app) {
        Intent request;
        do {
            request = shadowOf(app).getNextStartedActivity();
        } while (request != null && (request.getComponent() == null
                || !PACKAGE.equals(request.getComponent().getPackageName())));
        if (request == null) return null;
        Bundle extras = request.getExtras();
        BaseResp resp;
        String entry;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = "wx-code-" + CODES.incrementAndGet();
                SendAuth.Req login = new SendAuth.Req();
                login.fromBundle(extras);
                auth.state = login.state;
                resp = auth;
                entry = ".wxapi.WXEntryActivity";
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq pay = new PayReq();
                pay.fromBundle(extras);
                PayResp unpaid = new PayResp();
                unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                unpaid.prepayId = pay.prepayId;
                resp = unpaid;
                entry = ".wxapi.WXPayEntryActivity";
                break;
            }
            default:
                return null;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "";
        Intent reply = new Intent().setClassName(app.getPackageName(), app.getPackageName() + entry);
        reply.putExtras(bundle);
        reply.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        reply.putExtra("_mmessage_appPackage", PACKAGE);
        reply.putExtra("_mmessage_content", content);
        reply.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE));
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return reply;
    }
}
