/*
 * Stand-in for the app's server (see StubServer): the API endpoints that the app calls.
 */
package com.zalrelia.voicechange.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The app's API (api/PostRequest_Interface, paths of api/HttpApis): every endpoint works on the
 * catalog and on the state kept while the server runs (users, tokens, collections, folders, likes,
 * play counts, searches, orders, feedback). Field names are the app's JSON contract (api.params,
 * api.response, api.entity). One lock: every call is synchronized.
 *
 * <p>Callers: the "authorization" header carries the token OTHER_LOGIN handed out. No token =
 * visitor. An unknown (or expired) token answers 110 (Commons.RESPONSE_LOGIN_OUT) on every
 * endpoint but login, upgrade and share config; a visitor gets 110 where a login is needed.
 *
 * <p>Billing is not rebuilt: a payment creates an order that stays unpaid, and nothing here makes a
 * user VIP.
 */
class Backend {
    static final int OK = 200;
    static final int LOGIN_OUT = 110;

    private static final String MSG_LOGIN_OUT = "登录已过期，请重新登录";
    private static final String MSG_LOGIN_FIRST = "请先登录";

    /** A reply: head {code, msg} and data. */
    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(OK, "success", data);
        }
    }

    /** Thrown by the endpoint code to answer with an error head. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        final int userId;
        String nickName;
        String headImg;
        int gender;
        /** 我收藏的语音, newest first. */
        final LinkedList<String> likedVoices = new LinkedList<>();
        /** Collected official packets, newest first. */
        final LinkedList<String> collectedPackets = new LinkedList<>();
        /** Own folders, in creation order. */
        final List<Folder> folders = new ArrayList<>();
        final Set<String> likedPackets = new LinkedHashSet<>();
        /** Searches, newest first. */
        final LinkedList<String> searchHistory = new LinkedList<>();

        User(int userId) {
            this.userId = userId;
        }
    }

    static class Folder {
        final String id;
        final int ownerId;
        String packageName;
        String packageDesc;
        String packageImg;
        final List<String> voiceIds = new ArrayList<>();
        long playCount;

        Folder(String id, int ownerId, String packageName) {
            this.id = id;
            this.ownerId = ownerId;
            this.packageName = packageName;
        }
    }

    private final Catalog catalog;
    private final String filesUrl;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByKey = new HashMap<>();
    /** token -> user id */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Folder> folders = new LinkedHashMap<>();
    private final Map<String, Long> voicePlays = new HashMap<>();
    private final Map<String, Long> packetPlays = new HashMap<>();
    private final Map<String, Integer> hotCounts = new HashMap<>();
    /** Searched terms, most recent first. */
    private final LinkedList<String> hotTerms = new LinkedList<>();
    /** Orders (orderNo, vipId, channel) and feedback (text, images). */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextFolderId = 900001;

    // test settings
    private String upgradeVersion;
    private Integer upgradeStatus;
    private String upgradeMd5Override;
    private final String upgradeMd5;
    private final Map<String, Reply> failNext = new HashMap<>();

    Backend(Catalog catalog, String filesUrl, String upgradeMd5) {
        this.catalog = catalog;
        this.filesUrl = filesUrl;
        this.upgradeMd5 = upgradeMd5;
    }

    // ---------------------------------------------------------------- dispatch

    /** The reply to one API call, or null for a path that is not an API. */
    synchronized Reply handle(String path, JsonObject data, String token) {
        Reply forced = failNext.remove(path);
        if (forced != null) return forced;
        try {
            switch (path) {
                case "user/loginByThirdParty":
                    return Reply.ok(login(data));
                case "soft/getAppUpgradeInfo":
                    return Reply.ok(upgradeInfo());
                case "soft/getAppShareConfig":
                    return Reply.ok(shareConfig());
                default:
                    break;
            }
            User user = caller(token);
            switch (path) {
                case "banner/getAppBannerInfo":
                    return Reply.ok(banners());
                case "typeinfo/typeList":
                    return Reply.ok(types());
                case "vip/getPlatformVipInfo":
                    return Reply.ok(vipInfo());
                case "bqueryinfo/topSearch":
                    return Reply.ok(hotSearch());
                case "bpackageinfo/recommendPackage":
                    return Reply.ok(recommend(user));
                case "bpackageinfo/packageByType":
                    return Reply.ok(packetsByType(user, data));
                case "bpackageinfo/packageByName":
                    return Reply.ok(search(user, data));
                case "bpackageinfo/packageHead":
                    return Reply.ok(packetDetail(user, data));
                case "bpackageinfo/packageVoiceList":
                    return Reply.ok(voiceList(user, data));
                case "bqueryinfo/playVoice":
                    return Reply.ok(addPlayCount(data));
                case "user/getUserHomeInfo":
                    return Reply.ok(userHome(user));
                default:
                    break;
            }
            if (user == null) return new Reply(LOGIN_OUT, MSG_LOGIN_FIRST, null);
            switch (path) {
                case "order/aliPurchaseVipService":
                    return Reply.ok(payAli(data));
                case "order/wxPurchaseVipService":
                    return Reply.ok(payWx(data));
                case "collectinfo/collectByUserId":
                    return Reply.ok(favorites(user));
                case "suggestinfo/addSuggest":
                    return Reply.ok(feedback(data));
                case "collectinfo/addToCollect":
                    return Reply.ok(addToCollect(user, data));
                case "collectinfo/delCollectByUser":
                    return Reply.ok(delCollect(user, data));
                case "bqueryinfo/historyByuUser":
                    return Reply.ok(user.searchHistory.toArray(new String[0]));
                case "bqueryinfo/delhistory":
                    user.searchHistory.clear();
                    return Reply.ok(null);
                case "bpackageinfo/addUserPackage":
                    return Reply.ok(createFolder(user, data));
                case "bpackageinfo/updateUserPackage":
                    return Reply.ok(modifyFolder(user, data));
                case "praiseinfo/addpraise":
                    return Reply.ok(like(user, data, true));
                case "praiseinfo/delpraise":
                    return Reply.ok(like(user, data, false));
                default:
                    return null;
            }
        } catch (Failure f) {
            return new Reply(f.code, f.getMessage(), null);
        }
    }

    /** The user the token names; null for a visitor. Throws 110 for an unknown token. */
    private User caller(String token) {
        if (token == null || token.isEmpty()) return null;
        if (!sessions.containsKey(token)) throw new Failure(LOGIN_OUT, MSG_LOGIN_OUT);
        return users.get(sessions.get(token));
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> login(JsonObject data) {
        String mapKey = str(data, "keyType") + ":" + str(data, "thirdPartyKey");
        User user = usersByKey.get(mapKey);
        if (user == null) {
            user = new User(nextUserId++);
            users.put(user.userId, user);
            usersByKey.put(mapKey, user);
        }
        // the third-party profile of the latest sign-in wins
        user.nickName = str(data, "nickName");
        user.headImg = str(data, "headImg");
        user.gender = integer(data, "gender", user.gender);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.userId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userInfo", userInfo(user));
        result.put("authorization", token);
        return result;
    }

    private Map<String, Object> userHome(User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (user == null) {
            // a visitor: user id 0, which the app reads as no user
            Map<String, Object> visitor = new LinkedHashMap<>();
            visitor.put("userId", 0);
            visitor.put("vipStatus", 0);
            result.put("userInfo", visitor);
        } else {
            result.put("userInfo", userInfo(user));
        }
        return result;
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.userId);
        info.put("headImg", user.headImg);
        info.put("nickName", user.nickName);
        info.put("gender", user.gender);
        info.put("vipStatus", 0);
        return info;
    }

    private Object feedback(JsonObject data) {
        List<String> images = new ArrayList<>();
        if (data.has("suggestImgs")) {
            for (JsonElement image : data.getAsJsonArray("suggestImgs")) images.add(image.getAsString());
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("text", str(data, "suggestDesc"));
        item.put("images", images);
        feedbacks.add(item);
        return null;
    }

    // ---------------------------------------------------------------- catalog

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Banner banner : catalog.banners) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("imgUrl", url(banner.img));
            item.put("linkUrl", url(banner.link));
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> types() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Type type : catalog.types) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", type.id);
            item.put("typeName", type.typeName);
            list.add(item);
        }
        return list;
    }

    private Map<String, Object> vipInfo() {
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Catalog.VipPlan plan : catalog.vipPlans) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("vipId", plan.vipId);
            item.put("vipDes", plan.vipDes);
            item.put("vipPrice", plan.vipPrice);
            item.put("originalVipPrice", plan.originalVipPrice);
            item.put("vipRecommendStatus", plan.vipRecommendStatus);
            plans.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("vipPriceInfo", plans);
        return result;
    }

    private Map<String, Object> upgradeInfo() {
        Catalog.Upgrade upgrade = catalog.upgrade;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appVersion", upgradeVersion != null ? upgradeVersion : upgrade.appVersion);
        info.put("versionDes", upgrade.versionDes);
        info.put("versionStatus", upgradeStatus != null ? upgradeStatus : upgrade.versionStatus);
        info.put("md5Hash", upgradeMd5Override != null ? upgradeMd5Override : upgradeMd5);
        info.put("upgradeUrl", url(upgrade.file));
        return info;
    }

    private Map<String, Object> shareConfig() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("shareTitle", catalog.share.shareTitle);
        info.put("shareContent", catalog.share.shareContent);
        info.put("shareUrl", url(catalog.share.page));
        return info;
    }

    private List<Map<String, Object>> recommend(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Packet packet : catalog.packets) {
            if (packet.recommend) list.add(packetInfo(packet, user));
        }
        return list;
    }

    private Map<String, Object> packetsByType(User user, JsonObject data) {
        String typeId = str(data, "typeId");
        List<Catalog.Packet> matches = new ArrayList<>();
        for (Catalog.Packet packet : catalog.packets) {
            if (typeId == null || packet.typeIds.contains(typeId)) matches.add(packet);
        }
        return packetPage(user, matches, data);
    }

    private Map<String, Object> search(User user, JsonObject data) {
        String text = str(data, "packageName");
        List<Catalog.Packet> matches = new ArrayList<>();
        if (text != null) {
            text = text.trim();
            for (Catalog.Packet packet : catalog.packets) {
                if (packet.packageName.contains(text)) matches.add(packet);
            }
            // a search counts once, when its first page is asked
            if (integer(data, "pageNo", 1) <= 1) recordSearch(user, text);
        }
        return packetPage(user, matches, data);
    }

    private void recordSearch(User user, String text) {
        hotCounts.merge(text, 1, Integer::sum);
        hotTerms.remove(text);
        hotTerms.addFirst(text);
        if (user != null) {
            user.searchHistory.remove(text);
            user.searchHistory.addFirst(text);
            if (user.searchHistory.size() > 10) user.searchHistory.removeLast();
        }
    }

    /** The 10 most searched terms; the more recent first among equals. */
    private String[] hotSearch() {
        List<String> terms = new ArrayList<>(hotTerms);
        terms.sort((a, b) -> hotCounts.get(b) - hotCounts.get(a));
        return terms.subList(0, Math.min(10, terms.size())).toArray(new String[0]);
    }

    private Map<String, Object> packetPage(User user, List<Catalog.Packet> packets, JsonObject data) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Catalog.Packet packet : page(packets, data)) page.add(packetInfo(packet, user));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalCount", packets.size());
        result.put("list", page);
        return result;
    }

    private Map<String, Object> packetDetail(User user, JsonObject data) {
        String id = str(data, "packageId");
        Catalog.Packet packet = catalog.packetsById.get(id);
        if (packet != null) return packetInfo(packet, user);
        return folderInfo(ownFolder(user, id), user);
    }

    /**
     * The voices of a packet: an official packet, one of the caller's folders, or, with no id,
     * the caller's 我收藏的语音. The id decides; packageSource is only the app's hint.
     */
    private Map<String, Object> voiceList(User user, JsonObject data) {
        String id = str(data, "packageId");
        List<String> voiceIds = new ArrayList<>();
        if (id == null) {
            if (user == null) throw new Failure(LOGIN_OUT, MSG_LOGIN_FIRST);
            voiceIds.addAll(user.likedVoices);
        } else if (catalog.packetsById.containsKey(id)) {
            for (Catalog.Voice voice : catalog.packetsById.get(id).voices) voiceIds.add(voice.id);
        } else {
            voiceIds.addAll(ownFolder(user, id).voiceIds);
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (String voiceId : page(voiceIds, data)) page.add(voiceInfo(voiceId, user));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalCount", voiceIds.size());
        result.put("list", page);
        return result;
    }

    private Object addPlayCount(JsonObject data) {
        List<String> voiceIds = ids(str(data, "voiceId"));
        String packetId = str(data, "packageId");
        for (String voiceId : voiceIds) {
            voicePlays.put(voiceId, voicePlays(voiceId) + 1);
            if (packetId == null) continue;
            if (catalog.packetsById.containsKey(packetId)) {
                packetPlays.put(packetId, packetPlays.containsKey(packetId) ? packetPlays.get(packetId) + 1 : 1);
            } else if (folders.containsKey(packetId)) {
                folders.get(packetId).playCount++;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- collections and folders

    private Map<String, Object> favorites(User user) {
        List<Map<String, Object>> platform = new ArrayList<>();
        for (String packetId : user.collectedPackets) {
            platform.add(packetInfo(catalog.packetsById.get(packetId), user));
        }
        long plays = 0;
        for (String voiceId : user.likedVoices) plays += voicePlays(voiceId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("likeVoice", user.likedVoices.size());
        result.put("platformPackage", platform);
        result.put("userPackage", folderInfos(user));
        result.put("likePlayTotal", String.valueOf(plays));
        return result;
    }

    private List<Map<String, Object>> folderInfos(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Folder folder : user.folders) list.add(folderInfo(folder, user));
        return list;
    }

    /**
     * AddPlayCountParamsVO {packageId, voiceId}: voices only = into 我收藏的语音; a folder id and
     * voices = into that folder; an official packet id only = collect the packet. voiceId may hold
     * several ids joined by commas.
     */
    private Object addToCollect(User user, JsonObject data) {
        String packetId = str(data, "packageId");
        List<String> voiceIds = ids(str(data, "voiceId"));
        if (voiceIds.isEmpty()) {
            if (!user.collectedPackets.contains(packetId)) user.collectedPackets.addFirst(packetId);
            return null;
        }
        if (packetId == null) {
            for (String voiceId : voiceIds) {
                user.likedVoices.remove(voiceId);
                user.likedVoices.addFirst(voiceId);
            }
        } else {
            Folder folder = ownFolder(user, packetId);
            for (String voiceId : voiceIds) {
                if (!folder.voiceIds.contains(voiceId)) folder.voiceIds.add(voiceId);
            }
        }
        return null;
    }

    /**
     * DeletePacketParams {packageId, voiceId, packageSource}: voices only = out of 我收藏的语音; a
     * folder id and voices = out of that folder; an id only = uncollect the official packet or
     * delete the own folder.
     */
    private Object delCollect(User user, JsonObject data) {
        String packetId = str(data, "packageId");
        List<String> voiceIds = ids(str(data, "voiceId"));
        if (voiceIds.isEmpty()) {
            if (catalog.packetsById.containsKey(packetId)) {
                user.collectedPackets.remove(packetId);
            } else {
                Folder folder = ownFolder(user, packetId);
                user.folders.remove(folder);
                folders.remove(folder.id);
                user.likedPackets.remove(folder.id);
            }
            return null;
        }
        if (packetId == null) {
            user.likedVoices.removeAll(voiceIds);
        } else {
            ownFolder(user, packetId).voiceIds.removeAll(voiceIds);
        }
        return null;
    }

    private Map<String, Object> createFolder(User user, JsonObject data) {
        String id = String.valueOf(nextFolderId++);
        Folder folder = new Folder(id, user.userId, str(data, "packageName").trim());
        folders.put(id, folder);
        user.folders.add(folder);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("packageId", id);
        return result;
    }

    /** ModifyVPDtlParams: name, description, cover URL (kept when empty). */
    private Object modifyFolder(User user, JsonObject data) {
        Folder folder = ownFolder(user, str(data, "packageId"));
        folder.packageName = str(data, "packageName").trim();
        folder.packageDesc = str(data, "packageDesc");
        String img = str(data, "packageImg");
        if (img != null) folder.packageImg = img;
        return null;
    }

    private Object like(User user, JsonObject data, boolean like) {
        String id = str(data, "packageId");
        if (!catalog.packetsById.containsKey(id)) ownFolder(user, id);
        if (like) user.likedPackets.add(id);
        else user.likedPackets.remove(id);
        return null;
    }

    // ---------------------------------------------------------------- payment (never paid)

    private Map<String, Object> payAli(JsonObject data) {
        Map<String, Object> order = newOrder(data, "alipay");
        Map<String, Object> result = new LinkedHashMap<>();
        // The whole Alipay order string here is just out_trade_no with a made-up order number, and
        // no app id, biz_content or sign goes with it. A real Alipay app-payment order string is a
        // set of parameters signed by the merchant, so the Alipay SDK is handed text that no real
        // Alipay order would match, and the order stays unpaid.
        result.put("payInfo", "out_trade_no=" + order.get("orderNo"));
        return result;
    }

    private Map<String, Object> payWx(JsonObject data) {
        Map<String, Object> order = newOrder(data, "wxpay");
        Map<String, Object> result = new LinkedHashMap<>();
        // Every value in this WeChat app-pay reply is fabricated: appid and partnerid are fixed
        // placeholders, prepayid is built from the local order number, and sign is a constant. A
        // real reply carries a prepay id issued by WeChat Pay's order call and a signature
        // computed over these fields, so the WeChat client has no genuine payment to open. Only
        // noncestr and the timestamp (in seconds) are formed as WeChat expects.
        result.put("appid", "wx0000000000000000");
        result.put("partnerid", "1900000000");
        result.put("prepayid", "wx_prepay_" + order.get("orderNo"));
        result.put("package", "Sign=WXPay");
        result.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        result.put("sign", "stub-unsigned");
        return result;
    }

    private Map<String, Object> newOrder(JsonObject data, String channel) {
        String vipId = str(data, "vipId");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", String.format(Locale.ROOT, "VC%08d", orders.size() + 1));
        order.put("vipId", vipId);
        order.put("channel", channel);
        orders.add(order);
        return order;
    }

    // ---------------------------------------------------------------- replies

    private Map<String, Object> packetInfo(Catalog.Packet packet, User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", packet.id);
        info.put("packageImg", url(packet.img));
        info.put("packageName", packet.packageName);
        info.put("packageDesc", packet.packageDesc);
        info.put("packageSource", 1);
        info.put("playCount", String.valueOf(packet.playCount + (packetPlays.containsKey(packet.id) ? packetPlays.get(packet.id) : 0)));
        info.put("total", packet.voices.size());
        info.put("vipStatus", packet.vipStatus);
        int collectors = 0;
        for (User u : users.values()) {
            if (u.collectedPackets.contains(packet.id)) collectors++;
        }
        info.put("collectTotal", String.valueOf(packet.collectTotal + collectors));
        info.put("collectStatus", user != null && user.collectedPackets.contains(packet.id) ? 1 : 0);
        info.put("likeStatus", user != null && user.likedPackets.contains(packet.id) ? 1 : 0);
        return info;
    }

    private Map<String, Object> folderInfo(Folder folder, User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", folder.id);
        info.put("packageImg", folder.packageImg);
        info.put("packageName", folder.packageName);
        info.put("packageDesc", folder.packageDesc);
        info.put("packageSource", 2);
        info.put("playCount", String.valueOf(folder.playCount));
        info.put("total", folder.voiceIds.size());
        info.put("vipStatus", 0);
        info.put("collectTotal", "0");
        info.put("collectStatus", 0);
        info.put("likeStatus", user != null && user.likedPackets.contains(folder.id) ? 1 : 0);
        return info;
    }

    private Map<String, Object> voiceInfo(String voiceId, User user) {
        Catalog.Voice voice = catalog.voicesById.get(voiceId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", voice.id);
        info.put("voiceName", voice.voiceName);
        info.put("packageName", catalog.packetOfVoice.get(voiceId).packageName);
        info.put("voiceUrl", url(voice.file));
        info.put("vipStatus", voice.vipStatus);
        info.put("collectStatus", user != null && user.likedVoices.contains(voiceId) ? 1 : 0);
        return info;
    }

    // ---------------------------------------------------------------- helpers

    /** One of the user's own folders (a visitor gets 110). */
    private Folder ownFolder(User user, String id) {
        if (user == null) throw new Failure(LOGIN_OUT, MSG_LOGIN_FIRST);
        Folder folder = folders.get(id);
        if (folder == null || folder.ownerId != user.userId) throw new Failure(400, "语音包不存在");
        return folder;
    }

    private long voicePlays(String voiceId) {
        return catalog.voicesById.get(voiceId).playCount + (voicePlays.containsKey(voiceId) ? voicePlays.get(voiceId) : 0);
    }

    /** The page the app asks for: pageNo from 1, pageSize (12 when absent); long, as a size may be Integer.MAX_VALUE. */
    private static <T> List<T> page(List<T> all, JsonObject data) {
        long size = integer(data, "pageSize", 12), from = (integer(data, "pageNo", 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private String url(String path) {
        return path == null || path.contains("://") ? path : filesUrl + path;
    }

    /** Ids joined by commas. */
    private static List<String> ids(String joined) {
        return joined == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split("\\s*,\\s*")));
    }

    /** The app's Gson writes null strings as "": blank counts as absent. */
    static String str(JsonObject data, String name) {
        JsonElement e = data == null ? null : data.get(name);
        return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? null : e.getAsString();
    }

    private static int integer(JsonObject data, String name, int def) {
        String value = str(data, name);
        return value == null ? def : Integer.parseInt(value.trim());
    }

    // ---------------------------------------------------------------- test settings and views

    synchronized void setUpgrade(String appVersion, int versionStatus) {
        upgradeVersion = appVersion;
        upgradeStatus = versionStatus;
    }

    synchronized void setUpgradeMd5(String md5) {
        upgradeMd5Override = md5;
    }

    synchronized void expireTokens() {
        sessions.clear();
    }

    synchronized void failNext(String path, int code, String msg) {
        failNext.put(path, new Reply(code, msg, null));
    }

    synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }
}
