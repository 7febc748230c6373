/*
 * Lists the ad SDKs that the debug check looks at, and each constant carries a class file name, a
 * minimum version code, a display name and a version string. The values are fixed when the enum
 * loads. They are read only through package-private getters, so only code in this package can use
 * them.
 */
package com.obraren.sceneadsdk.debug.check;

import com.obraren.step_obraren.StringDecoder;

/**
 * 调试检查的广告 SDK: BuildConfig 类名与最低版本
 */
enum CheckAdType {
    /**
     * Arguments follow the constructor order: file name, minimum version code, name, version.
     */
    CSJ(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    GDT(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    KuaiShou(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    MOBVISTA(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    AdTalk(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    BAIDU(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    HongYi(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    OneWay(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Plb(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Sigmob(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    TongWan(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Tuia(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    TuiaFox(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Vloveplay(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    WangMai(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    YiXuan(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    MUSTANG(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    CSJMediation(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    TopOn(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Bingomobi(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Inmobi(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    MobTech(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    Qiooh(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    OPPO(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode("")),
    VIVO(StringDecoder.decode(""), 0, StringDecoder.decode(""), StringDecoder.decode(""));

    /**
     * Name of the class the check looks for, as given by the constant's first argument.
     */
    private final String fileName;
    /**
     * Integer threshold for the version code; every constant here passes 0.
     */
    private final int minVersionCode;
    private final String name;
    private final String version;

    /**
     * Enum constructors run once per constant when the class loads, and every field is final, so
     * the values never change afterwards.
     */
    CheckAdType(String fileName, int minVersionCode, String name, String version) {
        this.fileName = fileName;
        this.minVersionCode = minVersionCode;
        this.name = name;
        this.version = version;
    }

    String getFileName() {
        return fileName;
    }

    int getMinVersionCode() {
        return minVersionCode;
    }

    String getName() {
        return name;
    }

    String getVersion() {
        return version;
    }
}
