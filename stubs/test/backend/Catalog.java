// Stand-in for the app's backend: the read-only data it serves (templates, categories, banners,
// goods, stickers, fonts, music, filters, portrait styles, configs) and the files its JSON points at,
// made at start: solid-colour PNGs, template zips and material JSON, sticker, font and filter zips,
// and music and clips made by ffmpeg. Field names are those of the app's model classes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class Catalog {
    // template_type codes: NORMAL 0, EFFECT 1, AI 2, FILTER 3, FACE 4
    static final int NORMAL = 0, EFFECT = 1, AI = 2, FILTER = 3;
    /** The project's own assets: the single-quad scene every template zip carries, and its material JSON. */
    private static final Path ASSETS = Path.of("src/main/assets");
    /** ffmpeg runs once per JVM for each music file and clip. */
    private static final Map<String, byte[]> MEDIA = new ConcurrentHashMap<>();

    private final String baseUrl;
    private final byte[] scene = scene(), material = read(ASSETS.resolve("defaultTemplateInput.json"));
    private final Map<String, byte[]> files;
    final List<Map<String, Object>> templates = new ArrayList<>();
    private final List<Map<String, Object>> goods, styles, filterModels, transitionCates;

    Catalog(String baseUrl, Map<String, byte[]> files) {
        this.baseUrl = baseUrl;
        this.files = files;
        files.put("files/filters/warm.zip", zip("lut.png", lut()));
        files.put("files/filters/cool.zip", zip("lut.png", lut()));
        files.put("files/music/sunny.mp3", audio(440, 10));
        files.put("files/music/night.mp3", audio(220, 12));
        files.put("files/materials/clip.mp4", video(0x27AE60, 3));
        files.put("files/vip/promo.mp4", video(0xF39C12, 2));
        files.put("files/fonts/font1.zip", zip("DejaVuSans.ttf", read(Path.of("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"))));
        files.put("files/stickers/pack1.zip", zip("config.json", new Gson().toJson(m("id", 1, "stickers", List.of(m("x", 0.5f,
                "y", 0.5f, "width", 1f, "height", 1f, "rotate", 0f, "type", 0, "resourceName", "frame.png", "text", "",
                "fontPath", "", "textColor", "", "textSize", 0, "layoutType", 0, "alignType", 0, "bgColor", "")))).getBytes(),
                "frame.png", png(0xFFFFFF, 72, 128)));
        filterModels = List.of(
                m("id", 1, "pname_chs", "暖色", "pname_en", "Warm", "type", 0, "cate_ids", List.of(1),
                        "zip", file("filters/warm.zip"), "cover", image("filter-warm", 0xE0A060), "min_version", "1.0",
                        "vip", 0, "sort", 2, "shows", 1, "country_ids", List.of("US")),
                m("id", 2, "pname_chs", "冷色", "pname_en", "Cool", "type", 0, "cate_ids", List.of(1),
                        "zip", file("filters/cool.zip"), "cover", image("filter-cool", 0x60A0E0), "min_version", "1.0",
                        "vip", 1, "sort", 1, "shows", 1, "country_ids", List.of("US")));
        templates.add(template(101, NORMAL, "Memories", "回忆", 4, 11, 0xD35400, 0, 5));
        templates.add(withTextSlot(template(102, NORMAL, "Travel", "旅行", 4, 12, 0x16A085, 0, 4)));
        templates.add(template(103, NORMAL, "Birthday", "生日", 3, 12, 0x8E44AD, 1, 3));
        // A static effect: its export is a still image.
        Map<String, Object> glow = template(111, EFFECT, "Glow", "光晕", 4, 21, 0xF1C40F, 0, 2);
        glow.put("is_dynamic", 0);
        templates.add(glow);
        Map<String, Object> anime = template(121, AI, "Anime", "动漫", 4, 31, 0xE74C3C, 0, 1);
        anime.put("keyword_id", "anime");
        anime.put("sub_type", 2);
        anime.put("template_id", 111);
        anime.put("sticker_id", 1);
        anime.put("user_pic", 1);
        // The app files an AI template's package under its template_id: it carries that effect template's package.
        for (String key : List.of("zip", "zip_name", "material")) anime.put(key, glow.get(key));
        templates.add(anime);
        Map<String, Object> warm = template(131, FILTER, "Warm light", "暖光", 4, 11, 0xE67E22, 0, 0);
        warm.put("sub_filter", filterModels.get(0));
        templates.add(warm);
        goods = List.of(
                goods(1, "周会员", 18, 2.99f, 7, 0), goods(2, "月会员", 38, 5.99f, 30, 0), goods(3, "年会员", 168, 29.99f, 365, 0),
                goods(1000, "AI写真", 12, 9.99f, 0, 1), goods(1001, "AI写真 折扣", 6, 4.99f, 0, 1));
        styles = List.of(style(1, "Portrait", "写真", 1, 0x2980B9), style(2, "Couple", "情侣", 2, 0xC0392B));
        transitionCates = List.of(cate(1, "Basic", "基础", "基礎"), cate(2, "Dynamic", "动感", "動感"));
    }

    Object config(String name) {
        switch (name) {
            case "app_config": {
                List<Object> vipPage = new ArrayList<>();
                for (Map<String, Object> g : goods) {
                    if ((int) g.get("purchase_type") != 0) continue;
                    vipPage.add(m("productId", g.get("goods_id"), "name", g.get("goods_name"), "days", g.get("vip_time"),
                            "price", g.get("goods_price"), "unit", "CNY", "isDefault", vipPage.isEmpty() ? 1 : 0, "isForever", 0,
                            "googleProductId", g.get("google_product_id"), "discountPrice", g.get("goods_price")));
                }
                return m("myyy", 0, "android_support", image("support", 0x27AE60), "ABTestVip", 50,
                        "productConfig", m("VIPpage", vipPage), "subscribevideo", "", "androidSubscribevideo", file("vip/promo.mp4"));
            }
            case "transition_goods_list": return goods;
            case "transition_cate_list": return transitionCates;
            case "qa_list": return m("qa_list", List.of(
                    m("question", "How do I make a video?", "question_cht", "如何製作影片？", "question_chs", "如何制作视频？",
                            "answerVideoUrl", image("qa-1", 0x34495E), "isVideo", 0, "width", 90, "height", 160, "duration", 0f)));
            default: return null;
        }
    }

    Map<String, Object> cateList() {
        List<Map<String, Object>> template = List.of(category(11, "Popular", "热门", 101, 102, 131), category(12, "Travel", "旅行", 102, 103));
        List<Map<String, Object>> effect = List.of(category(21, "Effects", "特效", 111));
        List<Map<String, Object>> ai = List.of(category(31, "AI", "AI", 121));
        // The All tab's rows: the categories, a row of cards to the portrait styles, and activity
        // banners to the themes screen, the portrait entrance and the paywall (activityModel.type is an ActivityType ordinal).
        List<Map<String, Object>> jumps = new ArrayList<>();
        for (Map<String, Object> style : styles) jumps.add(m("cover", style.get("cover"), "jump_id", style.get("id")));
        List<Map<String, Object>> all = new ArrayList<>(template.subList(0, 1));
        all.add(m("name", "AI portraits", "name_zh", "AI写真", "id", 41, "width", 90, "height", 160,
                "activityModel", activity(3, "AI portraits", "10", 0x2980B9, jumps)));
        all.add(m("name", "Themes", "name_zh", "主题", "id", 42, "activityModel", activity(4, "Themes", "4", 0x1ABC9C, List.of())));
        all.add(m("name", "My portraits", "name_zh", "我的写真", "id", 44, "activityModel", activity(6, "My portraits", "6", 0x8E44AD, List.of())));
        all.addAll(template.subList(1, template.size()));
        all.addAll(effect);
        all.addAll(ai);
        all.add(m("name", "VIP", "name_zh", "会员", "id", 43, "activityModel", activity(5, "VIP", "2", 0xF39C12, List.of())));
        return m("ai_cate", ai, "all_cate", all, "template_cate", template, "effect_cate", effect);
    }

    private Map<String, Object> activity(int id, String name, String type, int rgb, List<Map<String, Object>> jumps) {
        return m("id", id, "name", name, "pname_en", name, "type", type, "cover", image("activity-" + id, rgb, 320, 90),
                "jump_list", jumps, "width", 320, "height", 90);
    }

    List<Map<String, Object>> collections() {
        return List.of(category(11, "Popular", "热门", 101, 102, 131), category(12, "Travel", "旅行", 102, 103));
    }

    Map<String, Object> stickers() {
        return m("bag_list", List.of(m("id", 1, "zip", file("stickers/pack1.zip"), "min_version", "1.0", "vip", 0)),
                "cate_list", List.of(m("cate", m("id", 1, "cname", "Cute", "cname_chs", "可爱", "cid", List.of("US")),
                        "list", List.of(sticker("s1", "Star", 0xF39C12, 0), sticker("s2", "Heart", 0xE91E63, 1)))));
    }

    Map<String, Object> fonts() {
        return m("conf", m("item_list", List.of(m("id", 1, "thumbnail", image("font-1", 0x7F8C8D),
                "checked_thumbnail", image("font-1-checked", 0x2C3E50), "zip", file("fonts/font1.zip"), "vip", 0))));
    }

    Map<String, Object> music() {
        return m("cate_list", List.of(m("cate", cate(1, "Happy", "欢快", "歡快"), "music_list", List.of(
                m("id", 1, "music_url", file("music/sunny.mp3"), "cover", image("music-1", 0xF1C40F), "pname_chs", "晴天",
                        "pname_cht", "晴天", "pname_en", "Sunny", "stuck_point", "", "duration", 10f, "sort", 2, "vip", 0),
                m("id", 2, "music_url", file("music/night.mp3"), "cover", image("music-2", 0x2C3E50), "pname_chs", "夜晚",
                        "pname_cht", "夜晚", "pname_en", "Night", "stuck_point", "", "duration", 12f, "sort", 1, "vip", 1)))));
    }

    Map<String, Object> home() {
        Map<String, Object> collection = m("id", 1, "name", "Popular", "name_zh", "热门", "pname_en", "Popular",
                "collection", category(11, "Popular", "热门", 101, 102, 131), "type", "1", "collection_type", 0, "sort", 1,
                "cover", image("activity-1", 0x1ABC9C, 70, 152), "jump_list", List.of(), "width", 70, "height", 152);
        Map<String, Object> vip = m("id", 2, "name", "VIP", "name_zh", "会员", "pname_en", "VIP", "type", "2",
                "collection_type", 0, "sort", 2, "cover", image("activity-2", 0xF39C12, 70, 152), "jump_list", List.of(),
                "width", 70, "height", 152);
        return m("home_config_list", List.of(collection, vip), "banner_v2", m(
                "main_banner_list", List.of(banner("Memories", 0xD35400, 101)),
                "vice_banner_list", List.of(banner("Anime", 0xE74C3C, 121))));
    }

    List<Map<String, Object>> transitions() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] en = {"Fade", "Slide", "Zoom"}, chs = {"淡入", "滑动", "缩放"};
        for (int i = 0; i < en.length; i++) {
            Map<String, Object> t = template(201 + i, NORMAL, en[i], chs[i], 0, 1 + i % 2,
                    0x95A5A6 - i * 0x202020, 0, 0);
            t.put("sort", 2 - i);
            list.add(t);
        }
        return list;
    }

    List<Map<String, Object>> filters() {
        return List.of(m("cate", cate(1, "Basic", "基础", "基礎"), "filter_list", filterModels));
    }

    /** Stock materials, their duration in seconds: a picture and a clip (type 2). */
    List<Map<String, Object>> packages() {
        return List.of(m("id", 1L, "width", 720, "height", 1280, "type", 0, "gif_path", image("material-1", 0x9B59B6),
                "material_link", image("material-1-full", 0x9B59B6, 72, 128), "duration", 3L),
                m("id", 2L, "width", 90, "height", 160, "type", 2, "gif_path", image("material-2", 0x27AE60),
                "material_link", file("materials/clip.mp4"), "duration", 3L));
    }

    List<Map<String, Object>> styles() {
        return styles;
    }

    Map<String, Object> style(int id) {
        return styles.stream().filter(s -> s.get("id").equals(id)).findFirst().orElse(null);
    }

    Map<String, Object> goods(int id) {
        return goods.stream().filter(g -> g.get("goods_id").equals(id)).findFirst().orElse(null);
    }

    /** URL of a solid-colour PNG served by this server, made once. */
    String image(String name, int rgb) {
        return image(name, rgb, 64, 64);
    }

    String image(String name, int rgb, int width, int height) {
        String path = "files/images/" + name + ".png";
        files.computeIfAbsent(path, p -> png(rgb, width, height));
        return baseUrl + path;
    }

    private static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Identity 64-level LUT: 8x8 tiles of 64x64, blue picks the tile, red runs across and green down. */
    private static byte[] lut() {
        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int r = x % 64, g = y % 64, b = y / 64 * 8 + x / 64;
                image.setRGB(x, y, (r * 255 / 63) << 16 | (g * 255 / 63) << 8 | b * 255 / 63);
            }
        }
        return png(image);
    }

    /** A sine tone as mp3, made by ffmpeg. */
    private static byte[] audio(int hz, int seconds) {
        return MEDIA.computeIfAbsent(hz + "/" + seconds, k -> {
            try {
                Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                        "sine=frequency=" + hz + ":duration=" + seconds, "-c:a", "libmp3lame", "-b:a", "32k", "-f", "mp3", "pipe:1")
                        .redirectInput(ProcessBuilder.Redirect.PIPE).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                p.getOutputStream().close();
                byte[] mp3 = p.getInputStream().readAllBytes();
                if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
                return mp3;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A solid-colour H.264 clip of 90x160 as mp4, made by ffmpeg. */
    private static byte[] video(int rgb, int seconds) {
        return MEDIA.computeIfAbsent(String.format("%06X/%d.mp4", rgb, seconds), k -> {
            try {
                Path mp4 = Files.createTempFile("clip", ".mp4");
                Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i",
                        String.format("color=c=0x%06X:size=90x160:rate=15:duration=%d", rgb, seconds),
                        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", mp4.toString())
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
                byte[] bytes = Files.readAllBytes(mp4);
                Files.delete(mp4);
                return bytes;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static byte[] read(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JSON entry of the project's single-quad scene asset. */
    private static byte[] scene() {
        try (ZipFile zip = new ZipFile(ASSETS.resolve("ocsdfsfdsdfs1lichaokongA.zip").toFile())) {
            ZipEntry entry = zip.stream().filter(e -> e.getName().endsWith(".json")).findFirst().orElseThrow();
            return zip.getInputStream(entry).readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A zip of name/bytes pairs. */
    private static byte[] zip(Object... namesAndBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndBytes.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) namesAndBytes[i]));
                zip.write((byte[]) namesAndBytes[i + 1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] entry(byte[] zip, String name) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (e.getName().equals(name)) return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalArgumentException(name);
    }

    private String file(String path) {
        return baseUrl + "files/" + path;
    }

    private Map<String, Object> template(int id, int type, String en, String chs, int size, int cate, int rgb, int vip, int hot) {
        String cover = image("template-" + id, rgb, 90, 160);
        String zipName = "template" + id;
        files.put("files/templates/" + zipName + ".zip", zip(zipName + "/" + zipName + ".json", scene,
                zipName + "/userImage0.png", png(rgb, 64, 64)));
        files.put("files/templates/" + zipName + ".json", material);
        files.put("files/templates/" + zipName + ".mp4", video(rgb, 2));
        return m("id", id, "width", 720, "height", 1280, "preview_video", file("templates/" + zipName + ".mp4"), "zip_name", zipName, "cover", cover,
                "pname_chs", chs, "pname_cht", chs, "pname_en", en, "cate_ids", List.of(cate), "sort", 1, "is_customize", 0,
                "size", size, "transition_thumbnails", cover, "gif", cover, "default_duration", 2f,
                "zip", file("templates/" + zipName + ".zip"), "material", file("templates/" + zipName + ".json"), "frame_rate", 15, "total_frames", 150,
                "vip", vip, "min_version", "1.0", "country_ids", List.of("US"), "shows", 1, "user_pic", 3, "user_video", 0,
                "user_text", 1, "template_type", type, "corp_type", 0, "keyword_id", "", "sub_type", 0, "template_id", id,
                "filter_strength", 100, "is_dynamic", 1, "sticker_id", 0, "safe_area", 0, "hot", hot);
    }

    /**
     * Gives a template a text slot: its scene gets a second object showing the text of userText0 and
     * its material a text input (userInputType 0) under that key.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> withTextSlot(Map<String, Object> template) {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        String zipName = (String) template.get("zip_name");
        Map<String, Object> sceneJson = gson.fromJson(new String(scene), Map.class);
        List<Object> objects = (List<Object>) sceneJson.get("object3D");
        Map<String, Object> text = gson.fromJson(gson.toJson(objects.get(0)), Map.class);
        Map<String, Object> texture = (Map<String, Object>) text.get("TextureInfo");
        texture.remove("textureType");
        texture.put("texture", "userText0");
        texture.put("textString", "userText0");
        objects.add(text);
        Map<String, Object> input = gson.fromJson(new String(material), Map.class);
        ((List<Object>) input.get("userInputArray")).add(m("renderMapKey", "userText0", "volumeMapKey", "userVolume1",
                "userInputType", 0, "englishPlaceholder", "Have a nice trip", "chinesePlaceholder", "旅途愉快",
                "maxLine", "1", "maxLenght", "24"));
        byte[] zip = files.get("files/templates/" + zipName + ".zip");
        files.put("files/templates/" + zipName + ".zip", zip(zipName + "/" + zipName + ".json", gson.toJson(sceneJson).getBytes(),
                zipName + "/userImage0.png", entry(zip, zipName + "/userImage0.png")));
        files.put("files/templates/" + zipName + ".json", gson.toJson(input).getBytes());
        return template;
    }

    private Map<String, Object> category(int id, String name, String nameZh, int... templateIds) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int templateId : templateIds) {
            templates.stream().filter(t -> t.get("id").equals(templateId)).findFirst().ifPresent(list::add);
        }
        return m("name", name, "name_zh", nameZh, "id", id, "template_list", list, "size_type", 0, "width", 89,
                "height", 157, "bg_url", image("category-" + id, 0x34495E, 89, 157));
    }

    private static Map<String, Object> cate(int id, String en, String chs, String cht) {
        return m("id", id, "cname", en, "cname_chs", chs, "cname_cht", cht, "shows", 1);
    }

    private static Map<String, Object> goods(int id, String name, int price, float priceEn, int vipDays, int purchaseType) {
        return m("goods_id", id, "goods_name", name, "goods_price", price, "goods_price_en", priceEn, "vip_time", vipDays,
                "apple_product_id", "", "google_product_id", "goods" + id, "purchase_type", purchaseType);
    }

    private Map<String, Object> style(int id, String en, String chs, int type, int rgb) {
        return m("id", id, "pname_en", en, "pname_chs", chs, "title_en", en + " photos", "title_chs", chs + "照片",
                "cover", image("style-" + id, rgb, 90, 160), "type", type, "goods_id", 1000, "discount_goods_id", 1001,
                "result_count", 4, "portray_placeholders", List.of(image("style-" + id + "-sample", rgb + 0x101010)),
                "cover_gif", image("style-" + id, rgb, 90, 160));
    }

    private Map<String, Object> sticker(String id, String name, int rgb, int vip) {
        files.put("files/stickers/" + id + ".zip", zip(id + ".png", png(rgb, 64, 64)));
        return m("id", id, "name", name, "thumbnail", image("sticker-" + id, rgb), "zip", file("stickers/" + id + ".zip"),
                "type", 0, "vip", vip, "min_version", "1.0");
    }

    private Map<String, Object> banner(String name, int rgb, int templateId) {
        String cover = image("banner-" + name.toLowerCase(), rgb, 320, 120);
        return m("name", name, "webp", "", "cover", cover, "cover_cht", cover, "cover_chs", cover, "type", 0,
                "ios_url", "", "android_url", "", "jump_id", templateId,
                "template", templates.stream().filter(t -> t.get("id").equals(templateId)).findFirst().orElse(null));
    }

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }
}
