/*
 * Holds the login configuration, user state and listener list shared by the app's network calls.
 * login and activateCard post a form to the config's login host on the cached pool, then pass the
 * parsed answer to a snapshot of the listeners. post adds the app's identity fields to every form
 * and turns any failure into a refusal. LifecycleWatcher, once registered with the Application,
 * tracks the live activities and the resumed one. Config must be filled before the first request,
 * because its fields go into every form and URL.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.abang.tv.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.data.Dev;
import com.linklib.data.UpdateApp;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The login client: logs in and activates cards at config's inner host, keeps the result in
 * UsrInfo and reports it to the listeners; also runs the app's background tasks.
 */
public class Acter {
    public boolean inited;
    public boolean initState;
    public LifecycleWatcher lifecycleWatcher = new LifecycleWatcher();
    public AppAdapter appAdapter = AppAdapter.getInstance();
    public Config config = new Config();
    public UsrInfo usrInfo = UsrInfo.Ins();
    public HostUtil hostUtil = HostUtil.Ins();
    public Object callback;
    public ArrayList dataList = new ArrayList();
    public ArrayList<OnSimpleActListener> listeners = new ArrayList<>();
    public HashMap<String, Future<Task>> futures = new HashMap<>();
    public HashMap<String, Task> tasks = new HashMap<>();
    public ExecutorService executor = Executors.newCachedThreadPool();
    public ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public abstract static class Task implements Runnable {
        public void cancel() {
        }
    }

    public static final class Config {
        public String innerHost;
        public int devType;
        public String appID;
        public String appKey;
        public String provider;
        public String contentTag;
        public boolean showTips;

        public void setInnerHost(String innerHost) {
            this.innerHost = innerHost;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        public String getConfFileName() {
            // Example: contentTag "vod" with devType 3 gives "vod_3"; a null tag gives "null_3".
            return contentTag + "_" + devType;
        }

        /**
         * The inner host, or its path on the server that the setting names.
         */
        public String getLoginHost() {
            String server = HostUtil.getServer();
            // Only the path of innerHost is kept when a server is set. For example, an innerHost
            // whose path is /api/v1 and a server S give S followed by "/api/v1", and the host,
            // port and query of innerHost are dropped.
            return server == null ? innerHost : server + Uri.parse(innerHost).getPath();
        }
    }

    public static final class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        public ArrayList<Activity> activities = new ArrayList<>();
        public Activity curActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities are added on creation and removed on destruction, so the list holds, in
            // creation order, only those not yet destroyed.
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only a resume sets curActivity. A pause leaves it unchanged, so it can name a paused
            // activity until another one resumes or it is destroyed.
            curActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (curActivity == activity) {
                curActivity = null;
            }
        }
    }

    public Future<?> submit(Runnable r) {
        // A null or shut-down pool is replaced, so submit keeps working after the pool has been
        // shut down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        return executor.submit(r);
    }

    public void addActListener(OnSimpleActListener l) {
        // Null and duplicate listeners are ignored.
        if (listeners != null && l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void delActListener(OnSimpleActListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public ArrayList<OnSimpleActListener> listenerCopy() {
        // Callbacks loop over this snapshot, so a listener may add or remove listeners during its
        // callback without a ConcurrentModificationException.
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    /**
     * True while the start-up init runs; UsrInfo stays in its wait state (-1) until a login.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    /**
     * Headers for data requests: the user's id and token; null when not logged in.
     */
    public Map<String, String> getRequestHeaders(Context ctx, boolean refresh) {
        // No headers are built without a successful login, so callers must handle null.
        if (!usrInfo.isLoginOK()) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("usr_id", usrInfo.getUsrID());
        headers.put("token", usrInfo.getUsrTOKEN());
        headers.put("package", ctx.getPackageName());
        // The version is the app's own version code as a decimal string.
        headers.put("version", String.valueOf(Utils.getVerCode(ctx, ctx.getPackageName())));
        return headers;
    }

    public void startLogin(Context ctx, boolean showTips) {
        // Logs in with the device SN, as login does for an empty id, without forcing.
        login(ctx, null, null, false);
    }

    /**
     * Logs in with an account, or with the device SN when id is empty. The answer is kept in
     * UsrInfo and in the conf's login file; listeners get onSuccess or onFailed, then the
     * server's banner images (onImg, kept as sys_img_urls) and notice (onInfo).
     */
    public void login(Context ctx, String id, String ps, boolean force) {
        // Example: login(ctx, "", "x", false) uses the device SN with an empty password, and
        // login(ctx, "u1", null, false) uses "u1" with an empty password.
        String sn = TextUtils.isEmpty(id) ? Dev.Ins().sn : id;
        String pass = TextUtils.isEmpty(id) || ps == null ? "" : ps;
        usrInfo.setCredentials(sn, pass);
        // The cache path is fixed before submitting, from the conf name current at call time.
        String cacheFile = Utils.getRootPath(ctx) + File.separator + usrInfo.getConfName() + "_ser_req_login.json";
        submit(() -> {
            // The form always sends the device SN as sn, even when an account is given; the
            // account goes in id.
            JsonObject answer = post(ctx, "/login", new FormBody.Builder()
                    .add("sn", Dev.Ins().sn).add("id", TextUtils.isEmpty(id) ? "" : id).add("ps", pass));
            // A null answer means post has already refused and told the listeners onFailed, so
            // nothing more is reported.
            if (answer == null) {
                return;
            }
            // A failed cache write is ignored and does not stop the login.
            try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                out.write(answer.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
            String token = JsonHelper.getAsString(answer, "token");
            // Success needs both code 0 and a non-empty token; code 0 without a token is refused
            // like any error. An answer with no code throws here, and the remaining steps do not
            // run.
            if (answer.get("code").getAsInt() == 0 && !TextUtils.isEmpty(token)) {
                usrInfo.setLoginOK(JsonHelper.getAsString(answer, "usr_id"), JsonHelper.getAsString(answer, "expire"), token);
                for (OnSimpleActListener l : listenerCopy()) {
                    l.onSuccess();
                }
            } else {
                refuse(answer);
            }
            // The answer's banner images (none when it has none), kept for the next start too.
            appAdapter.saveStr("sys_img_urls", answer.has("sys_img_urls") ? answer.get("sys_img_urls").toString() : "");
            List<String> imgUrls = appAdapter.getSysImgUrls(ctx);
            for (OnSimpleActListener l : listenerCopy()) {
                l.onImg(imgUrls);
            }
            // notice_delay defaults to 0 when the answer lacks it.
            long delay = answer.has("notice_delay") ? answer.get("notice_delay").getAsLong() : 0;
            for (OnSimpleActListener l : listenerCopy()) {
                // onImg and onInfo follow on both success and refusal.
                l.onInfo(JsonHelper.getAsString(answer, "notice"), delay);
            }
        });
    }

    public void activateCard(Context ctx, String cardId, String cardPs) {
        submit(() -> {
            JsonObject answer = post(ctx, "/activate", new FormBody.Builder()
                    .add("sn", Dev.Ins().sn).add("card_id", cardId).add("card_ps", cardPs));
            if (answer != null) {
                // Only code 0 counts as paid, and the server's msg is passed either way. A null
                // answer gives no onPay, only the onFailed that post has already sent.
                boolean ok = answer.get("code").getAsInt() == 0;
                for (OnSimpleActListener l : listenerCopy()) {
                    l.onPay(ok, JsonHelper.getAsString(answer, "msg"));
                }
            }
        });
    }

    /**
     * POSTs to the login host; on a network or format error UsrInfo gets a fatal state and
     * listeners onFailed, and null is returned.
     */
    public JsonObject post(Context ctx, String path, FormBody.Builder form) {
        // Config fields go through String.valueOf, so an unset appID is sent as "null" rather than
        // failing.
        form.add("app_id", String.valueOf(config.appID)).add("app_key", String.valueOf(config.appKey))
                .add("dev_type", String.valueOf(config.devType)).add("tag", String.valueOf(config.contentTag))
                .add("package", ctx.getPackageName());
        Request request = new Request.Builder().url(config.getLoginHost() + path).post(form.build()).build();
        // The call is synchronous, so post must run off the main thread, as login and activateCard
        // ensure through submit. try-with-resources closes the response.
        try (Response response = OKHttpUtils.getIns().client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            // Any exception, including an unparsable or non-object body, becomes code -9 with the
            // exception's message as tips.
            error.addProperty("code", -9);
            error.addProperty("tips_head", ctx.getString(R.string.login_net_error));
            error.addProperty("tips", String.valueOf(e.getMessage()));
            refuse(error);
            return null;
        }
    }

    public void refuse(JsonObject answer) {
        usrInfo.setRefused(answer.get("code").getAsInt(), JsonHelper.getAsString(answer, "msg"),
                JsonHelper.getAsString(answer, "tips_head"), JsonHelper.getAsString(answer, "tips"));
        for (OnSimpleActListener l : listenerCopy()) {
            l.onFailed();
        }
    }

    public void clearUsrData() {
        // Both the shared UsrInfo.instance and this field are replaced, so later UsrInfo.Ins()
        // calls see the fresh object. The conf name is then set on the new object from config.
        UsrInfo.instance = usrInfo = new UsrInfo();
        usrInfo.setConfName(config.getConfFileName());
    }

    public void clearCache() {
        Context ctx = com.utils.AppMain.ctx();
        // Both cache files sit under the root path, prefixed by the current conf name, the same
        // way login writes them.
        for (String name : new String[]{"_ser_req_login.json", "_ser_req_heart.json"}) {
            Utils.deleteFilePath(Utils.getRootPath(ctx) + File.separator + usrInfo.getConfName() + name);
        }
    }

    /**
     * Downloads the APK to the files folder, then hands it to the listeners.
     */
    public void startAppUpdate(Context ctx, UpdateApp ua) {
        // The file name joins package and version; for example, package P at version 2.1 gives
        // P_2.1.apk.
        File apk = new File(Utils.getRootPath(ctx), ua.getPackageName() + "_" + ua.getVersion() + ".apk");
        // No listener is told anything when downloadFile returns false.
        if (OKHttpUtils.getIns().downloadFile(ua.getUrl(), apk)) {
            String hint = ctx.getString(R.string.update_hint, ua.getVersion());
            for (OnSimpleActListener l : listenerCopy()) {
                l.onUpdate(apk, hint);
            }
        }
    }
}
