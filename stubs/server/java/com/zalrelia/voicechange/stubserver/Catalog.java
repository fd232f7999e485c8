/*
 * Stand-in for the app's server (see StubServer): its fixed data.
 */
package com.zalrelia.voicechange.stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's fixed data, read from stubs/server/catalog.json. File fields ("img", "file",
 * "link", "page") are paths under stubs/server/files/, served at /files/..., or absolute URLs, passed on as they are.
 * <ul>
 * <li>types: categories {id, typeName} (the home tabs)</li>
 * <li>banners: {img, link}</li>
 * <li>packets: official voice packets {id, typeIds, packageName, packageDesc, img, vipStatus,
 * playCount, collectTotal, recommend, voices}; the counts are the starting values the server adds to.
 * Each voice {id, voiceName, file (an MP3), vipStatus, playCount}.</li>
 * <li>vipPlans: {vipId, vipDes, vipPrice, originalVipPrice, vipRecommendStatus}</li>
 * <li>upgrade: {appVersion, versionDes, versionStatus (1 forced, 2 optional), file (the APK)}</li>
 * <li>share: {shareTitle, shareContent, page}</li>
 * </ul>
 * Packet ids, voice ids and the ids of the folders users create share one id space.
 */
class Catalog {
    List<Type> types = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Packet> packets = new ArrayList<>();
    List<VipPlan> vipPlans = new ArrayList<>();
    Upgrade upgrade;
    Share share;

    static class Type {
        String id;
        String typeName;
    }

    static class Banner {
        String img;
        String link;
    }

    static class Packet {
        String id;
        List<String> typeIds = new ArrayList<>();
        String packageName;
        String packageDesc;
        String img;
        int vipStatus;
        long playCount;
        long collectTotal;
        boolean recommend;
        List<Voice> voices = new ArrayList<>();
    }

    static class Voice {
        String id;
        String voiceName;
        String file;
        int vipStatus;
        long playCount;
    }

    static class VipPlan {
        String vipId;
        String vipDes;
        String vipPrice;
        String originalVipPrice;
        int vipRecommendStatus;
    }

    static class Upgrade {
        String appVersion;
        String versionDes;
        int versionStatus;
        String file;
    }

    static class Share {
        String shareTitle;
        String shareContent;
        String page;
    }

    /** Filled by load(): packets and voices by id, and each voice's packet. */
    transient Map<String, Packet> packetsById = new HashMap<>();
    transient Map<String, Voice> voicesById = new HashMap<>();
    transient Map<String, Packet> packetOfVoice = new HashMap<>();

    static Catalog load(File file) throws IOException {
        Catalog catalog = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Catalog.class);
        for (Packet packet : catalog.packets) {
            catalog.packetsById.put(packet.id, packet);
            for (Voice voice : packet.voices) {
                catalog.voicesById.put(voice.id, voice);
                catalog.packetOfVoice.put(voice.id, packet);
            }
        }
        return catalog;
    }
}
