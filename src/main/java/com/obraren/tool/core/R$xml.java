/*
 * Holds int constants that act as fixed identifiers for XML resources, which other code reads as
 * static fields; the class has no state and no instances.
 */
package com.obraren.tool.core;

public final class R$xml {
    /**
     * Each field is a compile-time constant, so Java copies its number into the code that reads
     * it, and changing a value here needs those readers rebuilt.
     */
    public static final int accountauthenticator = 0x7F130000;
    public static final int bd_file_paths = 0x7F130001;
    /**
     * Values rise in name order but skip numbers, for example 0x7F130001 then 0x7F130004, so no
     * identifier can be found by adding one to another.
     */
    public static final int file_paths = 0x7F130004;
    public static final int plugin_gdt_file_path = 0x7F130012;
    public static final int sceneadsdk_path = 0x7F130017;
    public static final int sdk_csj_game_image_file_paths = 0x7F130018;
    public static final int sdk_klevin_provider_paths = 0x7F130019;
    public static final int sdk_ksad_file_paths = 0x7F13001A;
    public static final int sdk_mb_provider_paths = 0x7F13001B;
    public static final int sdk_mer_file_paths = 0x7F13001C;
    public static final int sdk_ow_file_paths = 0x7F13001D;
    public static final int standalone_badge = 0x7F13001F;
    public static final int standalone_badge_gravity_bottom_end = 0x7F130020;
    public static final int standalone_badge_gravity_bottom_start = 0x7F130021;
    public static final int standalone_badge_gravity_top_start = 0x7F130022;
    public static final int standalone_badge_offset = 0x7F130023;
    public static final int sync_adapter = 0x7F130024;
    public static final int util_code_provider_paths = 0x7F130025;
    public static final int xm_hostlib_file_paths = 0x7F130027;

    /**
     * The private constructor stops instances, leaving only the static fields for use.
     */
    private R$xml() {
    }
}
