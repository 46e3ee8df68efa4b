/*
 * Template constants: category ids as decimal strings, preview and view types, state codes with
 * the map keys they go under, bit flags, and package model names.
 */
package com.dordeno.jallarix.sdk.constant;

public class TemplateConstDef {

    /**
     * Ids are made with String.valueOf so they compare equal to string ids, e.g. the filter id is
     * "4"; the values are not in declaration order and fonts uses 101.
     */
    public final static String TEMPLATE_INFO_TCID_THEME 		= String.valueOf(1);

    public final static String TEMPLATE_INFO_TCID_FILTER 		= String.valueOf(4);

    public final static String TEMPLATE_INFO_TCID_TRANSITION 	= String.valueOf(3);

    public final static String TEMPLATE_INFO_TCID_POSTER 		= String.valueOf(8);

    public final static String TEMPLATE_INFO_TCID_CAPTION 		= String.valueOf(9);

    public final static String TEMPLATE_INFO_TCID_MUSIC 		= String.valueOf(7);

    public final static String TEMPLATE_INFO_TCID_ANIMATED_FRAME= String.valueOf(6);

    public final static String TEMPLATE_INFO_TCID_PASTER_FRAME 	= String.valueOf(5);

    public final static String TEMPLATE_INFO_TCID_FONTS 		= String.valueOf(101);

    public final static String TEMPLATE_INFO_TCID_COMB_PASTER 	= String.valueOf(17);

    /**
     * Preview types run 1 to 6 with no zero value.
     */
    public final static int TEMPLATE_INFO_PREVIEWTYPE_TEXT 		= 1;

    public final static int TEMPLATE_INFO_PREVIEWTYPE_IMG 		= 2;

    public final static int TEMPLATE_INFO_PREVIEWTYPE_VIDEO 	= 3;

    public final static int TEMPLATE_INFO_PREVIEWTYPE_AUDIO 	= 4;

    public final static int TEMPLATE_INFO_PREVIEWTYPE_WEB 		= 5;

    public final static int TEMPLATE_INFO_PREVIEWTYPE_FLASH 	= 6;

    /**
     * Key strings; the int constants below are the values stored under "view_type" and "state".
     */
    public final static String TEMPLATE_INFO_DDOWNLOAD_PREVIEW_URL = 				"preview_url";

    public final static String TEMPLATE_INFO_VIEW_TYPE = 				"view_type";

    /**
     * List is 0 and grid is 1, so a missing int that defaults to 0 reads as list.
     */
    public final static int TEMPLATE_INFO_VIEW_TYPE_LIST = 				0;

    public final static int TEMPLATE_INFO_VIEW_TYPE_GRID = 				1;

    public final static String TEMPLATE_PATH = 							"template_path";

    public final static String TEMPLATE_INFO_STATE = 					"state";

    /**
     * State codes run 1 to 8 without gaps; UPDATE is kept in the sequence though marked unused.
     */
    public final static int TEMPLATE_INFO_STATE_DOWNLOAD = 				1;

    public final static int TEMPLATE_INFO_STATE_DELETE = 				2;

    public final static int TEMPLATE_INFO_STATE_APPLY = 				3;

    @SuppressWarnings("unused")
    public final static int TEMPLATE_INFO_STATE_UPDATE = 				4;

    public final static int TEMPLATE_INFO_STATE_DISABLE = 				5;

    public final static int TEMPLATE_INFO_STATE_DOWNLOADED = 			6;

    public final static int TEMPLATE_INFO_STATE_INVISIBLE = 			7;

    public final static int TEMPLATE_INFO_STATE_DOWNLOADING = 			8;

    @SuppressWarnings("unused")
    public final static int TEMPLATE_PREVIEW_RET_BUTTON = 				1;

    /**
     * Each mask flag is a single bit, so they combine with OR and test with AND; NEW | HOT is
     * 0x05, and bit 0x02 belongs to the deprecated recommend flag.
     */
    public static final int TEMPLATE_MASK_FLAG_NEW = 					0x01;

    @SuppressWarnings("unused")
    @Deprecated
    public static final int TEMPLATE_MASK_FLAG_RECOMMEND = 				0x02;

    public static final int TEMPLATE_MASK_FLAG_HOT = 					0x04;

    public final static String TEMPLATE_PACKAGE_MODEL_FUNNY = 			"viva_template_funny";

    /**
     * Normal is 0x0, so it cannot be tested as a bit; compare it for equality.
     */
    public final static int TEMPLATE_INFO_FLAG_NORMAL = 				0x0;

    public final static int TEMPLATE_INFO_FLAG_VE = 					0x1;

    /**
     * Package model names for the cover sticker, cover text and camera face sticker packages.
     */
    public final static String TEMPLATE_PACKAGE_MODEL_EDIT_STICKER = 	"cover_sticker";

    public final static String TEMPLATE_PACKAGE_MODEL_EDIT_SUBTITLE = 	"cover_text";

    public final static String TEMPLATE_PACKAGE_MODEL_CAMERA_FACEDETECTSTICKER = 	"camera_facedetectsticker";

}
