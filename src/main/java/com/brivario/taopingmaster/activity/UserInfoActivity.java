/*
 * Shows and edits the signed-in user's profile: avatar, nickname and phone come from UserPrefs,
 * and a manager and role panel is fetched from the server. Tapping the avatar first runs a
 * permission check, then opens a picker popup. Camera and gallery results return through
 * onActivityResult into ImageCropActivity, and the cropped image is uploaded and stored as the new
 * head picture. All image steps share tempImageFile, which holds the camera output and is the
 * crop's output path. Each network call is assigned to the inherited subscription field, so a
 * later call replaces the earlier reference.
 */
package com.brivario.taopingmaster.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.gardetro.mylibrary.ui.ConsumeEditorActionListener;
import com.gardetro.mylibrary.ui.TextFilter;
import com.gardetro.mylibrary.views.shadow.ShadowContainer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.bean.material.Material;
import com.brivario.taopingmaster.bean.user.User;
import com.brivario.taopingmaster.controller.UploadController;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.FileUtil;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.photopicker.PhotoPickerPopup;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Passed as one batch to checkPermissions when the avatar is tapped; the popup itself is shown
     * from onPermissionsGranted.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @BindView(R.id.et_userinfo_nickname)
    EditText et_nickname;
    @BindView(R.id.et_userinfo_phone)
    EditText et_phone;
    @BindView(R.id.shadow_userinfo_authority)
    ShadowContainer shadow_authority;
    @BindView(R.id.sdv_userinfo_authority_usericon)
    SimpleDraweeView sdv_authority_usericon;
    @BindView(R.id.tv_userinfo_authority_username)
    TextView tv_authority_username;
    @BindView(R.id.tv_userinfo_authority_groupname)
    TextView tv_authority_groupname;
    @BindView(R.id.sdv_userinfo_icon)
    SimpleDraweeView sdv_icon;
    /**
     * Both sizes are filled in loadUserInfo, which runs in onCreate before any image controller
     * reads them.
     */
    private int authorityIconSize; //权限小图标的尺寸
    private int iconSize; //图标的尺寸

    /**
     * Created on the first permission grant and reused afterwards; it is null until then.
     */
    private PhotoPickerPopup avatarPopup;

    /**
     * Shared target for the camera capture and the crop output, and the file that is later
     * uploaded. It is null when external storage was not mounted at creation; startCrop and the
     * capture branch of onActivityResult then build it.
     */
    private File tempImageFile;

    /**
     * Written in the profile request's doOnNext step and read in its onNext step; it is null when
     * the user has no manager.
     */
    private String authorityIconUrl; //负责人的头像地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Runs before any picker can open, so takePhoto can tell from tempImageFile whether
        // storage is usable.
        prepareTempFile();
        et_nickname.setOnEditorActionListener(new ConsumeEditorActionListener());
        // The filters apply in array order: TextFilter first, then a cap of 16
        // characters.
        et_nickname.setFilters(new InputFilter[]{new TextFilter(), new InputFilter.LengthFilter(16)});
        // Local prefs fill the form at once; loadUserProfile then refreshes from the server
        // asynchronously.
        loadUserInfo();
        loadUserProfile(); //获取权限信息
    }

    @Override
    protected void onTitleBarReady() {
        // Styles the right-hand title text used as the save action; its click arrives in
        // onTitleRightClick.
        titleBar.getTextRight().setTextColor(0xFF333333);
        titleBar.getTextRight().setTextSize(16);
        titleBar.setTitleRight("保存");
    }

    /**
     * 加载用户数据
     */
    private void loadUserInfo() {
        authorityIconSize = ApkInstaller.dpToPx(this,50); //权限区域小图标的尺寸
        iconSize = ApkInstaller.dpToPx(this,90); //头像图标的尺寸
        String iconUrl = UserPrefs.getInstance().getHeadPic(); //获得用户头像地址
        String nickname = UserPrefs.getInstance().getNickname(); //获得用户昵称
        String phone = UserPrefs.getInstance().getUsername(); //获得手机号
        // With no stored head picture, the bundled default avatar is used, addressed as
        // AppConfig.resourcePrefix followed by the resource id.
        iconUrl = (iconUrl != null) ? iconUrl : AppConfig.resourcePrefix + R.mipmap.default_avatar; //头像地址
        // Requests a square image of iconSize pixels per side and reuses the view's current
        // controller.
        sdv_icon.setController(FrescoHelper.buildResizedController(Uri.parse(iconUrl), sdv_icon.getController(), iconSize, iconSize));
        // A null nickname or phone leaves that field as laid out.
        if (nickname != null) {
            et_nickname.setText(nickname);
        }
        if (phone != null) {
            et_phone.setText(phone);
        }
    }

    /**
     * 点击了上传头像
     */
    @OnClick(R.id.sdv_userinfo_icon)
    public void onClickHeadimg() {
        pickHeadImage();
    }

    /**
     * 上传头像
     */
    private void pickHeadImage() {
        // Goes through the permission check rather than opening the popup directly; the popup
        // opens in onPermissionsGranted.
        checkPermissions(permissions);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (avatarPopup == null) {
            avatarPopup = new PhotoPickerPopup(this);
            avatarPopup.setListener(popupListener);
        }
        // Dims the activity window to 0.4 alpha behind the popup.
        ApkInstaller.setWindowAlpha(this, 0.4f);
        // showAtLocation takes the anchor view only for its window; with zero offsets the gravity
        // puts the popup at the bottom right.
        avatarPopup.showAtLocation(et_nickname, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /**
     * Creates the temp file only when external storage is mounted; otherwise tempImageFile stays
     * null. An IOException is printed, and the File object is still kept.
     */
    private void prepareTempFile() {
        boolean sdCardExist = isSdCardMounted();
        if (sdCardExist) {
            tempImageFile = new File(FileUtil.getPosterDir(), "tempheadimg.jpg");
            try {
                tempImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes popup choices. A photo chosen inside the popup goes straight to cropping, while the
     * camera and album buttons launch system intents whose results come back through
     * onActivityResult.
     */
    PhotoPickerPopup.PhotoPickerListener popupListener = new PhotoPickerPopup.PhotoPickerListener() {
        @Override
        public void onPhotoSelected(Uri path) {
            // requestCode 0 makes startCrop use this Uri as given.
            startCrop(0, path,null,tempImageFile);
        }

        @Override
        public void onCameraClick() {
            takePhoto();
        }

        @Override
        public void onAlbumClick() {
            pickFromGallery();
        }

        @Override
        public void onCancelClick() {
            avatarPopup.dismiss();
        }
    };

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);//采用ForResult打开
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a temp file there is nowhere for the photo to go, so the user is told the SD
        // card is unavailable.
        if (tempImageFile != null) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", tempImageFile);
            } else {
                uri = Uri.fromFile(tempImageFile);
            }
            // EXTRA_OUTPUT makes the camera write the image to tempImageFile, so onActivityResult
            // crops that file rather than reading the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches ImageCropActivity. requestCode only chooses how the input Uri is built: 0 uses
     * packageUri, and a nonzero value turns sdCardFile into a Uri. For example, a gallery pick
     * calls startCrop(0, contentUri, null, tempImageFile) and crops contentUri, while a camera
     * result calls startCrop(1, null, tempImageFile, tempImageFile) and crops the captured file.
     */
    private void startCrop(int requestCode,Uri packageUri, File sdCardFile, File tempFile) {
        // Rebuilt here when storage was absent at startup; only the path is set, and no file is
        // created on disk.
        if (null == tempImageFile){
            tempImageFile = new File(FileUtil.getPosterDir(), "tempheadimg.jpg");
        }
        Intent crop = new Intent(this, ImageCropActivity.class);
        Uri uri = packageUri;
        // On N and later, the file is wrapped by FileProvider and read access is granted to the
        // crop activity. Otherwise the passed Uri is used, and only a null Uri falls back to
        // Uri.fromFile.
        if (requestCode != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", sdCardFile);
        } else if (null == uri) {
            uri = Uri.fromFile(sdCardFile);
        }
        crop.setDataAndType(uri, "image/*");
        // These extras ask ImageCropActivity for a 1:1 oval crop with 540x540 output and an 80x80
        // minimum.
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", 540);
        crop.putExtra("outputY", 540);
        crop.putExtra("minOutWidth",80);
        crop.putExtra("minOutHeight",80);
        crop.putExtra("isCropOval",true);
        // The cropper writes to tempImageFile, which is why the REQUEST_CROP branch uploads that
        // same file.
        crop.putExtra("outFilePath", tempImageFile.getPath());
        startActivityForResult(crop, REQUEST_CROP);
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount and every other state count as unavailable.
     */
    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick needs a result Intent to read the Uri from; a null Intent is ignored.
        if (requestCode == REQUEST_PICK && null != data) {
            startCrop(0, data.getData(),null,tempImageFile);
        } else if (requestCode == REQUEST_CAPTURE && resultCode != RESULT_CANCELED) {
            // The camera wrote to tempImageFile, so that file is cropped, with requestCode 1
            // selecting the file-Uri path in startCrop.
            if (null == tempImageFile){
                tempImageFile = new File(FileUtil.getPosterDir(), "tempheadimg.jpg");
            }
            startCrop(1,null, tempImageFile, tempImageFile);
        } else if (requestCode == REQUEST_CROP && resultCode != RESULT_CANCELED) {
            // Any crop result other than cancel starts the upload of tempImageFile, and the
            // loading dialog stays up until one of the callbacks runs.
            showLoading("正在上传");
            subscription = UploadController.getInstance().uploadAndSetAvatar(tempImageFile, new UploadController.UploadCallback() {
                @Override
                public void onUploaded(Material material, String videoUrl) {
                    dismissLoading();
                    // The popup stays open through cropping and is closed only once the upload
                    // succeeds; on error it stays open.
                    avatarPopup.dismiss();
                    // The uploaded URL replaces the stored head picture before the avatar view is
                    // pointed at it.
                    UserPrefs.getInstance().setHeadPic(material.getUrl());
                    sdv_icon.setController(FrescoHelper.buildResizedController(Uri.parse(material.getUrl()), sdv_icon.getController(), iconSize, iconSize));
                }

                @Override
                public void onUploadError(String message) {
                    dismissLoading();
                    ToastUtils.showShortToast("上传失败");
                }
            });
        }
    }

    /**
     * Fetches the extended user record. doOnNext runs updateProfile first and saves the details to
     * UserPrefs. onNext then reads those prefs back on the main thread to fill the authority
     * panel. An error is swallowed, which leaves the panel as laid out.
     */
    private void loadUserProfile() {
        subscription = ApiClient.create(UserApi.class).getUserExtends().compose(RxSchedulers.<User>ioToMain()).doOnNext(new Action1<User>() {
            @Override
            public void call(User user) {
                updateProfile(user);
            }
            public void updateProfile(User user) {
                String keeperNickname = null; //客户负责者昵称
                String permissionName = null; //用户的权限名称
                if(user.getManageruser()!=null){
                    keeperNickname = user.getManageruser().showName();
                }
                if(user.getManageruser()!=null){
                    authorityIconUrl = user.getManageruser().getHeadimgurl();
                } else {
                    authorityIconUrl = null;
                }
                // Joins role names with commas in list order, so roles A and B give "A,B"; with no
                // roles, permissionName stays null.
                if(user.getRolelist() != null && user.getRolelist().size() >0){
                    for(int i=0;i<user.getRolelist().size();i++){
                        if(i==0){
                            permissionName = user.getRolelist().get(i).getRolename();
                        }else{
                            permissionName += ","+user.getRolelist().get(i).getRolename();
                        }

                    }
                }
                // updateAuthorityInfo later reads the authority user and group from UserPrefs, not
                // from this User object.
                UserPrefs.getInstance().saveUserDetails(user.getHeadimgurl(), "", user.getNickname(), user.getPhone(), user.getCompanyname(), user.getCompanyaddress(), keeperNickname, permissionName);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkSubscriber(){
            @Override
            public void onNext(Object o) {
                updateAuthorityInfo((User) o);
            }

            public void updateAuthorityInfo(User user) {
                String authorityUser = UserPrefs.getInstance().getAuthorityUser();
                String authorityGroup = UserPrefs.getInstance().getAuthorityGroup();
                // The panel appears only when both a user and a group are stored; otherwise the
                // views are left untouched.
                if(TextUtils.isEmpty(authorityUser) || TextUtils.isEmpty(authorityGroup)){ //如果没有获得到权限人或者组
                    return;
                }
                shadow_authority.setVisibility(View.VISIBLE);
                // A missing manager avatar becomes an empty string rather than null before
                // Uri.parse.
                String authorityIcon = (authorityIconUrl != null) ? authorityIconUrl : "";
                sdv_authority_usericon.setController(FrescoHelper.buildResizedController(Uri.parse(authorityIcon), sdv_authority_usericon.getController(), authorityIconSize, authorityIconSize));
                tv_authority_username.setText(authorityUser);
                tv_authority_groupname.setText(authorityGroup);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The title bar's right button saves the nickname.
     */
    @Override
    protected void onTitleRightClick() {
        saveNickname();
    }

    /**
     * Sends the edited text with the stored user id. Only the input filters limit it, so an empty
     * field is sent as an empty string.
     */
    private void saveNickname() {
        final String nickname = et_nickname.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("id", UserPrefs.getInstance().getUserId());
        map.put("nickname", nickname);

        showLoading("正在保存");
        subscription = ApiClient.create(UserApi.class).updateUser(map).compose(RxSchedulers.<String>ioToMain()).subscribe(new NetworkSubscriber<String>() {
            @Override
            public void onNext(String s) {
                saveSucceeded(s);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, prefs keep the old nickname while the field still shows the edited
                // text.
                dismissLoading();
                ToastUtils.showShortToast("保存失败");
            }

            public void saveSucceeded(String s) {
                dismissLoading();
                ToastUtils.showShortToast("保存成功");
                // Prefs change only after the server reports success.
                UserPrefs.getInstance().setNickname(nickname);
            }
        });
    }

}
