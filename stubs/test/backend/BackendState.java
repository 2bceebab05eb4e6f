// Stand-in for the app's backend: the state the server keeps (users, orders, portrait profiles and
// jobs, anime jobs, uploads, reviews) and the endpoint rules over it.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendState {
    record Reply(int code, String message, Object data) {}

    static final class User {
        final String uid = "u" + IDS.incrementAndGet(), sid = UUID.randomUUID().toString();
        final int loginType;
        final String nickname;
        long vipExpiry;
        final List<Map<String, Object>> profiles = new ArrayList<>();
        final List<PortrayJob> jobs = new ArrayList<>();
        User(int loginType, String nickname) { this.loginType = loginType; this.nickname = nickname; }
    }

    static final class Order {
        final String id = "o" + IDS.incrementAndGet(), uid;
        final Map<String, Object> goods;
        final PortrayJob job;
        boolean paid;
        Order(String uid, Map<String, Object> goods, PortrayJob job) { this.uid = uid; this.goods = goods; this.job = job; }
    }

    static final class PortrayJob {
        final String id = "p" + IDS.incrementAndGet();
        final int styleId, resultCount;
        final List<Map<String, Object>> profiles;
        final long addTime = System.currentTimeMillis() / 1000;
        int status = 1; // 1 unpaid, 2 running, 3 done, 4 failed
        long runningSince;
        List<String> urls = new ArrayList<>();
        PortrayJob(int styleId, int resultCount, List<Map<String, Object>> profiles) {
            this.styleId = styleId; this.resultCount = resultCount; this.profiles = profiles;
        }
    }

    static final class AnimeJob {
        final String id = "a" + IDS.incrementAndGet(), image;
        final long submitted = System.currentTimeMillis();
        int status;
        String result = "", msg = "";
        AnimeJob(String image) { this.image = image; }
    }

    private static final AtomicInteger IDS = new AtomicInteger(1000);
    private static final long DAY = 86_400_000L;

    final String baseUrl;
    final Catalog catalog;
    /** Every file served by GET, by path without the leading slash: generated art, uploads, results. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> visitorByDevice = new LinkedHashMap<>(), userByWxCode = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, AnimeJob> animeJobs = new LinkedHashMap<>();
    public final List<Map<String, String>> reviews = new ArrayList<>();
    /** Seconds a portrait job runs after payment, and an anime job after submission. */
    public int portrayWaitSeconds = 30, animeWaitSeconds = 5;

    BackendState(String baseUrl) {
        this.baseUrl = baseUrl;
        this.catalog = new Catalog(baseUrl, files);
    }

    /** Marks an order paid, as the WeChat payment would: the only way an order becomes paid. */
    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) return;
        order.paid = true;
        if (order.job != null) {
            start(order.job);
        } else {
            User user = users.get(order.uid);
            long vipDays = ((Number) order.goods.get("vip_time")).longValue();
            user.vipExpiry = Math.max(user.vipExpiry, System.currentTimeMillis()) + vipDays * DAY;
        }
    }

    synchronized Reply call(String path, Map<String, String> f) {
        User user = users.get(f.getOrDefault("uid", ""));
        if (user != null && !user.sid.equals(f.get("sid"))) user = null;
        switch (path) {
            case "user_api/visitor_login": {
                String device = f.getOrDefault("device_id", "");
                if (device.isEmpty()) return error(400, "device_id missing");
                User visitor = users.get(visitorByDevice.get(device));
                if (visitor == null) {
                    visitor = add(new User(1, "Visitor"));
                    visitorByDevice.put(device, visitor.uid);
                }
                return ok(login(visitor));
            }
            case "user_api/wx_login": {
                String code = f.getOrDefault("wx_code", "");
                if (code.isEmpty()) return error(400, "wx_code missing");
                User wx = users.get(userByWxCode.get(code));
                if (wx == null) {
                    wx = add(new User(2, "WeChat user"));
                    userByWxCode.put(code, wx.uid);
                }
                return ok(login(wx));
            }
            case "video_api/get_config_by_name": {
                Object config = catalog.config(f.getOrDefault("name", ""));
                return config == null ? error(404, "no such config") : ok(Map.of("config", config));
            }
            case "video_api/cate_template_list": return ok(Map.of("cate_list", catalog.cateList()));
            case "video_api/sticker_conf": return ok(catalog.stickers());
            case "video_api/font_conf": return ok(catalog.fonts());
            case "video_api/search_music": return ok(catalog.music());
            case "video_api/get_all_collection": return ok(Map.of("collection_list", catalog.collections()));
            case "video_api/get_home_config": return ok(catalog.home());
            case "video_api/query_template_by_type": {
                int type = parseInt(f.get("template_type"));
                return ok(Map.of("template_list", catalog.templates.stream()
                        .filter(t -> t.get("template_type").equals(type)).toList()));
            }
            case "video_api/get_transitions_conditional": return ok(Map.of("list", catalog.transitions()));
            case "video_api/filter_list": return ok(catalog.filters());
            case "video_api/get_package_config": return ok(Map.of("package_list", catalog.packages()));
            case "ai_paint/portray_conf": return ok(Map.of("style_list", catalog.styles()));
            case "video_api/get_token": {
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("accessid", "stand-in");
                token.put("host", baseUrl + "upload");
                token.put("expire", System.currentTimeMillis() / 1000 + 3600);
                // Signature and policy are left empty, unlike an OSS direct-upload token, which
                // carries a signed policy. The upload here needs only the key and file parts, so
                // an empty sign still uploads.
                token.put("signature", "");
                token.put("policy", "");
                token.put("dir", "uploads/" + (user == null ? "anonymous" : user.uid) + "/");
                token.put("callback", "");
                token.put("cdnhost", baseUrl);
                return ok(Map.of("token", token));
            }
            case "video_api/check_img": {
                BufferedImage image = read(f.getOrDefault("imgurl", ""));
                return ok(Map.of("is_reject", image == null, "tips", image == null ? "The image could not be read" : ""));
            }
            case "tool_api/add_review": {
                reviews.add(Map.of("pid", f.getOrDefault("pid", ""), "types", f.getOrDefault("types", ""),
                        "reason", f.getOrDefault("reason", ""), "contact", f.getOrDefault("contact", "")));
                return ok(Map.of());
            }
            case "ai_paint/submit": {
                String image = f.getOrDefault("image", "");
                if (image.isEmpty()) return error(400, "image missing");
                AnimeJob job = new AnimeJob(image);
                animeJobs.put(job.id, job);
                return ok(Map.of("job_id", job.id, "wait", animeWaitSeconds));
            }
            case "ai_paint/check_job": {
                AnimeJob job = animeJobs.get(f.getOrDefault("job_id", ""));
                if (job == null) return error(404, "no such job");
                long left = job.submitted / 1000 + animeWaitSeconds - System.currentTimeMillis() / 1000;
                if (job.status == 0 && left <= 0) {
                    BufferedImage source = read(job.image);
                    job.status = source == null ? 2 : 1;
                    if (source == null) job.msg = "The image could not be read";
                    else job.result = store("results/" + job.id + ".png", inverted(source));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("status", job.status);
                result.put("image", job.result);
                result.put("image_list", job.result.isEmpty() ? List.of() : List.of(job.result));
                result.put("wait", Math.max(0, left));
                result.put("msg", job.msg);
                return ok(result);
            }
        }
        // Everything below acts for a signed-in user (visitor or WeChat).
        if (user == null) return error(401, "not logged in");
        switch (path) {
            case "user_api/get_user_info": return ok(login(user));
            case "order_api/create_order": {
                Map<String, Object> goods = catalog.goods(parseInt(f.get("goods_id")));
                if (goods == null) return error(400, "no such goods");
                PortrayJob job = null;
                if (f.containsKey("job_id")) {
                    job = user.jobs.stream().filter(j -> j.id.equals(f.get("job_id"))).findFirst().orElse(null);
                    if (job == null || job.status != 1) return error(400, "no unpaid job " + f.get("job_id"));
                }
                Order order = new Order(user.uid, goods, job);
                orders.put(order.id, order);
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("order_id", order.id);
                pay.put("appid", "YOUR_WECHAT_APP_ID");
                pay.put("partnerid", "stand-in");
                pay.put("prepayid", "prepay-" + order.id);
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", paySign(pay));
                return ok(pay);
            }
            case "order_api/check_order_finish": {
                Order order = orders.get(f.getOrDefault("order_id", ""));
                if (order == null || !order.uid.equals(user.uid)) return error(404, "no such order");
                if (!order.paid) return error(402, "order not paid");
                return ok(Map.of("vip_remain_time", remain(user)));
            }
            case "ai_paint/portray_submit": {
                List<String> photos = new Gson().fromJson(f.getOrDefault("image_list", "[]"), new TypeToken<List<String>>() {}.getType());
                if (photos == null || photos.isEmpty()) return error(400, "image_list empty");
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("id", IDS.incrementAndGet());
                profile.put("gender", parseInt(f.get("gender")));
                profile.put("photos", photos);
                user.profiles.add(profile);
                return ok(profile);
            }
            case "ai_paint/portray_list": return ok(Map.of("list", user.profiles));
            case "ai_paint/portray_del": {
                int id = parseInt(f.get("id"));
                return user.profiles.removeIf(p -> p.get("id").equals(id)) ? ok(Map.of()) : error(404, "no such profile");
            }
            case "ai_paint/portray_add_job": {
                if (f.containsKey("retry_id")) {
                    PortrayJob job = user.jobs.stream().filter(j -> j.id.equals(f.get("retry_id"))).findFirst().orElse(null);
                    if (job == null || job.status != 4) return error(400, "no failed job " + f.get("retry_id"));
                    start(job);
                    return ok(Map.of("state", job.status, "job_id", job.id));
                }
                Map<String, Object> style = catalog.style(parseInt(f.get("style_id")));
                if (style == null) return error(400, "no such style");
                List<Map<String, Object>> chosen = new ArrayList<>();
                for (String id : f.getOrDefault("portray_id", "").split(",")) {
                    user.profiles.stream().filter(p -> p.get("id").equals(parseInt(id))).findFirst().ifPresent(chosen::add);
                }
                if (chosen.size() != (int) style.get("type")) return error(400, "portray_id does not match the style");
                PortrayJob job = new PortrayJob((int) style.get("id"), (int) style.get("result_count"), chosen);
                user.jobs.add(job);
                return ok(Map.of("state", job.status, "job_id", job.id));
            }
            case "ai_paint/portray_job_check": {
                PortrayJob job = user.jobs.stream().filter(j -> j.id.equals(f.get("job_id"))).findFirst().orElse(null);
                if (job == null) return error(404, "no such job");
                return ok(advance(job));
            }
            case "ai_paint/portray_job_list": {
                // Jobs whose order is not paid yet are not tasks of the user's yet.
                return ok(Map.of("list", user.jobs.stream().filter(j -> j.status != 1).map(this::advance).toList()));
            }
        }
        return error(404, "no such endpoint: " + path);
    }

    private User add(User user) {
        users.put(user.uid, user);
        return user;
    }

    private Map<String, Object> login(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.uid);
        info.put("nickname", user.nickname);
        info.put("avatar", catalog.image("avatar-" + user.loginType, 0x8899AA));
        info.put("telephone", "");
        info.put("login_type", user.loginType);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("sid", user.sid);
        model.put("user_info", info);
        model.put("vip_remain_time", remain(user));
        return model;
    }

    /** The merchant's signature of a pay request: MD5 of its fields sorted by name, as WeChat pay checks it. */
    private static String paySign(Map<String, Object> pay) {
        StringBuilder fields = new StringBuilder();
        new java.util.TreeMap<>(pay).forEach((k, v) -> { if (!k.equals("order_id")) fields.append(k).append('=').append(v).append('&'); });
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((fields + "key=stand-in").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return java.util.HexFormat.of().withUpperCase().formatHex(md5);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long remain(User user) {
        return Math.max(0, user.vipExpiry - System.currentTimeMillis()) / 1000;
    }

    private void start(PortrayJob job) {
        job.status = 2;
        job.runningSince = System.currentTimeMillis();
    }

    /** A running job is done once its wait has passed: one result per style result_count, made from the profile photos. */
    private Map<String, Object> advance(PortrayJob job) {
        long left = job.runningSince / 1000 + portrayWaitSeconds - System.currentTimeMillis() / 1000;
        if (job.status == 2 && left <= 0) {
            List<BufferedImage> photos = new ArrayList<>();
            for (Map<String, Object> profile : job.profiles) {
                for (Object url : (List<?>) profile.get("photos")) {
                    BufferedImage photo = read(String.valueOf(url));
                    if (photo != null) photos.add(photo);
                }
            }
            job.urls = new ArrayList<>();
            for (int i = 0; i < job.resultCount && !photos.isEmpty(); i++) {
                job.urls.add(store("results/" + job.id + "-" + i + ".png", posterised(photos.get(i % photos.size()), 2 + i)));
            }
            job.status = photos.isEmpty() ? 4 : 3;
        }
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("job_id", job.id);
        task.put("status", job.status);
        task.put("add_time", job.addTime);
        task.put("style_id", job.styleId);
        task.put("urls", job.urls);
        task.put("wait", job.status == 2 ? Math.max(0, left) : 0);
        return task;
    }

    /** Keeps a file posted to the upload host (fields key and file) under its key. */
    boolean upload(Map<String, byte[]> parts) {
        if (!parts.containsKey("key") || !parts.containsKey("file")) return false;
        files.put(new String(parts.get("key"), java.nio.charset.StandardCharsets.UTF_8), parts.get("file"));
        return true;
    }

    /** Reads an image this server serves, by its URL; null when it has no such file or it is no image. */
    private BufferedImage read(String url) {
        byte[] bytes = url.startsWith(baseUrl) ? files.get(url.substring(baseUrl.length())) : null;
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private String store(String path, BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(path, out.toByteArray());
        return baseUrl + path;
    }

    private static BufferedImage inverted(BufferedImage source) {
        return map(source, c -> 0xFFFFFF - c);
    }

    private static BufferedImage posterised(BufferedImage source, int levels) {
        int step = 256 / levels;
        return map(source, c -> {
            int r = (c >> 16 & 255) / step * step, g = (c >> 8 & 255) / step * step, b = (c & 255) / step * step;
            return r << 16 | g << 8 | b;
        });
    }

    private static BufferedImage map(BufferedImage source, java.util.function.IntUnaryOperator rgb) {
        BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                out.setRGB(x, y, rgb.applyAsInt(source.getRGB(x, y) & 0xFFFFFF));
            }
        }
        return out;
    }

    /** The pay request's sign, as WeChat's order API gives it: MD5 over its fields in key order. */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Reply ok(Object data) {
        return new Reply(200, "success", data);
    }

    private static Reply error(int code, String message) {
        return new Reply(code, message, null);
    }
}
