package com.brivario.taopingmaster.bean.program;

/**
 * 节目使用的用户素材 (ProgramData.userMaterialList); no caller reads it.
 */
public class MaterialUrl {
}
