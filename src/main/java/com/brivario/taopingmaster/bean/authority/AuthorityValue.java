/*
 * Collects permission keys as public string constants, grouped by area: device actions, program
 * create, delete and publish, material upload, delete and review, organization grants, and
 * purchase-related actions.
 */
package com.brivario.taopingmaster.bean.authority;

public class AuthorityValue {

    /**
     * Declared ahead of the device group and outside every grouped section.
     */
    public static final String AUTHORITY_ = "";
    /**
     * 设备-----------------------------------------------------------------------
     */
    public static final String AUTHORITY_DEVICE_SCAN_BIND = "";
    public static final String AUTHORITY_DEVICE_UNBIND = "";
    public static final String AUTHORITY_DEVICE_DEL_PLAYLIST = "";
    public static final String AUTHORITY_DEVICE_FSCREEN = "";
    public static final String AUTHORITY_DEVICE_CHANGE_NAME = "";
    public static final String AUTHORITY_DEVICE_SCREEN_CAPTURE = "";
    public static final String AUTHORITY_DEVICE_LOCK = "";
    public static final String AUTHORITY_DEVICE_ADD_GROUP = "";
    public static final String AUTHORITY_DEVICE_REBOOT = "";
    public static final String AUTHORITY_DEVICE_SETTING = "";
    public static final String AUTHORITY_DEVICE_NETWORK = "";
    /**
     * 节目-----------------------------------------------------------------------
     */
    public static final String AUTHORITY_PROGRAM_DELETE = ""; //删除
    /**
     * Per its note, this one key stands for creating, cutting, replacing and editing a program.
     */
    public static final String AUTHORITY_PROGRAM_CREATE = ""; //创建  剪切，替换  ,编辑
    /**
     * Likewise, one key stands for dispatching, live play, pinning, unpinning and publishing.
     */
    public static final String AUTHORITY_PROGRAM_PUBLISH = ""; //下发 直播，置顶。取消置顶 ，发布
    /**
     * 更新素材-----------------------------------------------------------------------
     */
    public static final String AUTHORITY_MATERIAL_UPLOAD = ""; //上传
    public static final String AUTHORITY_MATERIAL_DELETE = ""; //删除
    public static final String AUTHORITY_MATERIAL_REVIEW = "";
    /**
     * 组织机构-----------------------------------------------------------------------
     */
    public static final String AUTHORITY_ORGANIZE_GRANT = ""; //授权
    /**
     *购买-----------------------------------------------------------------------
     */
    public static final String AUTHORITY_SHAKE="";//摇一摇
    public static final String AUTHORITY_AUTHO_GROUP_CREAT="";//创建授权组
    public static final String AUTHORITY_SALE="";//销售分成
    public static final String AUTHORITY_ORDER="";//下单
    /**
     * Named for the program area, but declared at the end of the purchase section.
     */
    public static final String AUTHORITY_PROGRAM_REVIEW="节目下发审核";//节目下发审核

}
