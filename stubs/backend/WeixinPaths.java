package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com), which can't be had: the two paths
 * WeixinManager calls after a WeChat auth answer. sns/oauth2/access_token turns the auth code into
 * an openid derived from that code and a token it remembers; sns/userinfo answers the WeChat
 * profile for a token it issued. Answers are in WeChat's own shape (the fields of
 * HttpRequestWXAccessTokenBean, no envelope); anything else gets {errcode, errmsg}.
 */
public final class WeixinPaths {

    private WeixinPaths() {
    }

    public static void register(Backend b) {
        b.onBare("sns/oauth2/access_token", WeixinPaths::accessToken);
        b.onBare("sns/userinfo", WeixinPaths::userInfo);
    }

    /**
     * Unlike WeChat, which also requires appid, secret and grant_type and honours each code once,
     * this accepts any code, reuses it freely, and never expires the token.
     */
    static JsonObject accessToken(Backend.Request r) {
        if (!r.has("code")) {
            return error(40029, "invalid code");
        }
        String openid = "o" + UserPaths.appHash(r.get("code"));
        String token = UUID.randomUUID().toString().replace("-", "");
        Store.WX_TOKENS.put(token, openid);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("expires_in", "7200");
        out.addProperty("openid", openid);
        out.addProperty("scope", "snsapi_userinfo");
        return out;
    }

    static JsonObject userInfo(Backend.Request r) {
        String openid = Store.WX_TOKENS.get(r.get("access_token", ""));
        if (openid == null || !openid.equals(r.get("openid"))) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        JsonObject out = new JsonObject();
        out.addProperty("openid", openid);
        out.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
        out.addProperty("headimgurl", r.imageUrl("seed/wx/" + openid + ".png"));
        out.addProperty("country", "中国");
        out.addProperty("province", "广东");
        out.addProperty("city", "深圳");
        return out;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", code);
        out.addProperty("errmsg", msg);
        return out;
    }
}
