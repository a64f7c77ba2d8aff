package com.valdano.flavorFrame;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valdano.photo_frames.birthday_photo_frames";
  public static final String BUILD_TYPE = "frames_birthday_release";
  public static final String FLAVOR = "frames_birthday";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "18.2";
  public static final String pk_r = "BAQADIwt0s8t6pDnQdU2ijJj/6vobEmGiU9Gj0Av9f7LIl6d8lCpNjm5Pc89PpyhZhAkADQBn6butai/Ya44aXgkqLoQIoiIxZCyg1LdNt1TLOZCIrgtLnqzhGDTEhhPKv5UZxfleCx6Kektw9CE8FgaHbOTvSJJ/0bMexEOENmtHIphFpueGMkUp8Q8VXBN8TbS1xGTMXi1voIm/mNLAtOmXhfV/BfaQhjybcNNkz2P0dXBO8jAl5lHeiwBuglHpXNoxegjo2xljWZAA1/+qD34bHlrNTkoBV1fFkLudMPEuU9hOcrOXZPOAL13ZP2i07SQ19zdwVB7/8JIaLuHDp1OXd9gAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final String admob_app_id = "ca-app-pub-0000000000000000~0000000000";
  public static final String admob_id_banner = "ca-app-pub-0000000000000000/0000000000";
  public static final String admob_id_interstitial = "ca-app-pub-0000000000000000/1111111111";
  public static final String CONTENT_PROVIDER_URI = "content://valdano.photo_frames.frames_birthday/";
  public static final String CONTENT_PROVIDER_URI_PREFIX = "valdano.photo_frames";
  public static final int database_version = 1;
  public static final String in_app_no_ads_sku = "no_ads";
  public static final String pk_r_p = "BAQADIwt0s8t6pDnQdU2ijJj/6vobpAlMerAEmGiU9Gj0Av9f7LIl6d8lCpNjm5Pc89PpyhZhAkADQBn6butai/Ya44aXgkqLoQIoiIxZCyg1LdNt1TLOZCIrgtLnqzhGDTEhhPKv5UZxfleCx6Kektw9CE8FgaHbOTvSJJ/0bMexEOENmtHIphFpueGMkUp8Q8VXBN8TbS1xGTMXi1voIm/mNLAtOmXhfV/BfaQhjybcNNkz2P0dXBO8jAl5lHeiwBuglHpXNoxegjo2xljWZAA1/+qD34bHlrNTkoBV1fFkLudMPEuU9hOcrOXZPOAL13ZP2i07SQ19zdwVB7/8JIaLuHDp1OXd9gAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final boolean mostrar_anuncios = true;
}
