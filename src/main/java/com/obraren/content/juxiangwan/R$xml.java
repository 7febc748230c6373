/*
 * Holds integer IDs for the app's XML resources as compile-time constants, one per named XML file,
 * so code can pass them to Android resource lookups in place of names.
 */
package com.obraren.content.juxiangwan;

public final class R$xml {
  /**
   * Each ID follows the Android 0xPPTTEEEE layout: package byte 0x7f for the app, type byte 0x13
   * shared by every entry here, and an index in the low bits.
   */
  public static final int accountauthenticator = 0x7f130000;
  public static final int bd_file_paths = 0x7f130001;
  public static final int file_paths = 0x7f130004;
  public static final int plugin_gdt_file_path = 0x7f130012;
  public static final int provider_paths = 0x7f130013;
  public static final int sceneadsdk_path = 0x7f130017;
  public static final int sdk_csj_game_image_file_paths = 0x7f130018;
  public static final int sdk_klevin_provider_paths = 0x7f130019;
  public static final int sdk_ksad_file_paths = 0x7f13001a;
  public static final int sdk_mb_provider_paths = 0x7f13001b;
  public static final int sdk_mer_file_paths = 0x7f13001c;
  public static final int sdk_ow_file_paths = 0x7f13001d;
  public static final int standalone_badge = 0x7f13001f;
  public static final int standalone_badge_gravity_bottom_end = 0x7f130020;
  public static final int standalone_badge_gravity_bottom_start = 0x7f130021;
  public static final int standalone_badge_gravity_top_start = 0x7f130022;
  public static final int standalone_badge_offset = 0x7f130023;
  public static final int sync_adapter = 0x7f130024;
  public static final int util_code_provider_paths = 0x7f130025;
  public static final int xm_hostlib_file_paths = 0x7f130027;

  /**
   * The private constructor blocks instantiation, because the class is used only through its
   * static constants.
   */
  private R$xml() {}
}
