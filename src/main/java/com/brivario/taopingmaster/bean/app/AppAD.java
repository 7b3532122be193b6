/*
 * Holds one splash-screen advert as three strings: an image URL, a details image URL and a name.
 * There are no setters and no constructor arguments, so these values only arrive by mapping onto
 * the field names.
 */
package com.brivario.taopingmaster.bean.app;

/**
 * 启动页广告 (advertising/advertisingController/find).
 */
public class AppAD {

    private String imgurl;
    private String detailsimgurl;
    private String name;

    public String getImgurl() {
        return imgurl;
    }

    public String getDetailsimgurl() {
        return detailsimgurl;
    }

    public String getName() {
        return name;
    }
}
