/*
 * Lists the ad platform modules the loader knows, one constant per platform. Each constant carries
 * the name of that module's build-config class, a target version code and a target version name.
 * Both strings pass through StringDecoder.decode when the enum class initializes, so the stored
 * values are the decoded results rather than the literals. The accessors are package-private, so
 * only code in the loader package reads these values. The enum holds no logic beyond storing them.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.step_obraren.StringDecoder;

/**
 * 各广告源模块: 其 BuildConfig 类名与认证过的最低版本
 */
enum AdVersion {
    /**
     * Declaration order fixes ordinal() and the order of values(), so inserting a constant shifts
     * the ordinals of every constant after it.
     */
    CSJ(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    GDT(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    KuaiShou(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    MOBVISTA(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    AdTalk(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    BAIDU(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    HongYi(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    OneWay(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Plb(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Sigmob(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    TongWan(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Tuia(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    TuiaFox(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Vloveplay(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    WangMai(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    YiXuan(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    MUSTANG(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    CSJMediation(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    TopOn(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Bingomobi(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Inmobi(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    MobTech(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    Qiooh(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    OPPO(StringDecoder.decode(""), 0, StringDecoder.decode("")),
    VIVO(StringDecoder.decode(""), 0, StringDecoder.decode(""));

    private final String buildConfigName;
    private final int targetCode;
    private final String targetName;

    AdVersion(String buildConfigName, int targetCode, String targetName) {
        this.buildConfigName = buildConfigName;
        this.targetCode = targetCode;
        this.targetName = targetName;
    }

    String getBuildConfigName() {
        return buildConfigName;
    }

    int getTargetCode() {
        return targetCode;
    }

    String getTargetName() {
        return targetName;
    }
}
