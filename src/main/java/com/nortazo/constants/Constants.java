/*
 * Collects integer codes as shared constants so callers compare against one definition rather than
 * repeated literals; all eleven values are distinct, so a single handler can tell any of them
 * apart.
 */
package com.nortazo.constants;

public class Constants {

    public static final int WHATSAPP_IMAGE_SHARE = 3;
    public static final int APP_REQUEST_CODE = 99;
    public static final int REQ_START_STANDALONE_PLAYER = 1;
    public static final int REQ_RESOLVE_SERVICE_MISSING = 2;
    public static final int RC_SIGN_IN = 0;
    public static final int REQUEST_CAMERA = 121;
    public static final int CROP_FROM_CAMERA = 124;
    public static final int SELECT_FILE = 123;
    public static final int REQ_STORAGE_PERMISSION = 111;
    public static final int REQ_LOCATION_PERMISSION = 112;
    public static final int COMMENT_UPDATE_REQUEST = 222;
}
