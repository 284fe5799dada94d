/*
 * Shows the user's editable profile (avatar, nickname, gender, birthday, city, interest tags and
 * student verification) and saves each change as soon as it is made. bindData registers three
 * LiveData observers on the UserSetUpViewModel and then requests the profile. Each loaded
 * UserInfoBean replaces updateUserBean and repaints the rows through setUI. Every editor, whether
 * a picker or a result screen, writes into updateUserBean.getUser() and calls uploadUserInfo. A
 * successful save reloads the profile, so the server copy overwrites the local one after each
 * round trip. Avatar edits take an extra step: the picked photo is uploaded first, and the
 * returned path triggers the profile save.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.bean.UpdateUserBean;
import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.bean.UserCityBean;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.campus.user_plugin.ui.activity.InterestLabelSelectActivity;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.LogUtils;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.widget.picker.city.CitySelectorPicker;
import com.jd.yocial.baselib.widget.picker.date.DatePickerBuilder;
import com.jd.yocial.baselib.widget.picker.date.DateSelectorPicker;
import com.jd.yocial.baselib.widget.view.CircleImageView;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.pickview.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改个人信息页面
 */
public class UserUpdateInfoActivity extends ProjectActivity<UserSetUpViewModel> {


    /**
     * The seven view fields below are filled by ButterKnife.bind in initView, through the
     * generated binding class, and are null before that call.
     */
    @BindView(R2.id.update_userinfo_avatar)
    CircleImageView avatar;
    @BindView(R2.id.update_userinfo_tv_nickname)
    TextView tvNickName;
    @BindView(R2.id.update_userinfo_tv_gender)
    TextView tvGender;
    @BindView(R2.id.update_userinfo_tv_birthday)
    TextView tvBirthday;
    @BindView(R2.id.update_userinfo_tv_city)
    TextView tvCity;
    @BindView(R2.id.update_userinfo_tv_tags)
    TextView tvTags;
    @BindView(R2.id.update_userinfo_tv_auth)
    TextView tvAuth;

    /**
     * Request codes that onActivityResult uses to tell the avatar picker and the nickname editor
     * apart; the tag screen replies with InterestLabelSelectActivity.RequestCode instead, so these
     * must stay distinct from it.
     */
    private final static int REQ_AVATAR = 2002;
    private final static int REQ_NICKNAME = 1002;

    /**
     * Local copies of the user's interest tags, handed to the tag selection screen and replaced by
     * its result; setTagsUI renders this list and updateTagsParams copies its ids into
     * updateUserBean.
     */
    private ArrayList<LabelMenuBean.LabelBean> tagsList = new ArrayList<>();

    /**
     * Order matters: initGenderPicker reads the selected index back through this array, so index 0
     * saves "female" and index 1 saves "male".
     */
    String[] genderList = new String[]{"女", "男"};

    private OptionsPickerView genderPicker;

    /**
     * Working copy of the profile that every save sends; it starts empty and is rebuilt from each
     * UserInfoBean the view model delivers, so setters must always go through getUser() of the
     * current instance.
     */
    private UpdateUserBean updateUserBean = new UpdateUserBean();

    /**
     * ButterKnife routes taps on the seven row containers here, and the branch is chosen by view
     * id; several branches also report an analytics click event.
     */
    @OnClick(value = {
            R2.id.update_userinfo_cl_header,
            R2.id.update_userinfo_cl_nickname,
            R2.id.update_userinfo_cl_gender,
            R2.id.update_userinfo_cl_birthday,
            R2.id.update_userinfo_cl_city,
            R2.id.update_userinfo_cl_tags,
            R2.id.update_userinfo_cl_auth
    })
    public void click(View view) {
        if (view.getId() == R.id.update_userinfo_cl_header) {//头像
            // Opens the photo picker with a camera entry and cropping; the chosen image comes back
            // in onActivityResult under REQ_AVATAR.
            Intent intent = new PhotoPickerActivity.IntentBuilder(this)
                    .showCameraExtrance()
                    .crop()
                    .build();
            startActivityForResult(intent, REQ_AVATAR);
        } else if (view.getId() == R.id.update_userinfo_cl_nickname) {//昵称
            // Passes the current nickname to the editor; its result is handled under REQ_NICKNAME
            // by reloading the profile rather than by applying the text locally.
            Intent intent = new Intent(this, UserNickNameUpdateActivity.class);
            intent.putExtra("data", updateUserBean.getUser().getNickName());
            startActivityForResult(intent, REQ_NICKNAME);
            setJdMaUtils("nickname", "昵称");

        } else if (view.getId() == R.id.update_userinfo_cl_gender) {//性别
            showGenderPicker();
            setJdMaUtils("sex", "性别");

        } else if (view.getId() == R.id.update_userinfo_cl_birthday) {//年龄
            showBirthdayPicker();

        } else if (view.getId() == R.id.update_userinfo_cl_city) {//所在地
            showCityPicker();

        } else if (view.getId() == R.id.update_userinfo_cl_tags) {//兴趣标签
            // The tag screen receives the current tagsList and replies with
            // InterestLabelSelectActivity.RequestCode.
            InterestLabelSelectActivity.launch(this, tagsList);
            setJdMaUtils("interest_tag", "兴趣标签");

        } else if (view.getId() == R.id.update_userinfo_cl_auth) {//学校认证
            int result = 0;
            // A verified user only gets a toast; otherwise the router opens the student
            // verification flow.
            if (updateUserBean.getUser().isStudentAuthPass()) {
                Toasts.success("你已经认证通过啦");
                result = 1;
            } else {
                RouterManger.jumpToStudentAuth(this);
                result = 1;
            }
            Map params = new HashMap();
            params.put("result", result);
            JDMaUtils.sendClickData(mContext, "plaza_1564972528989|2", "setting", "点击学生认证", JSON.toJSONString(params));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.user_plugin_update_user_profile_layout;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        setTitle("编辑资料");
        // Binding fills the view fields and attaches the row click listeners, so nothing that
        // touches the views can run before this line.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Each profile load replaces the whole working copy, so any edit not yet saved is
        // discarded; a null result switches to the error view.
        viewModel.getLiveData(UserInfoBean.class).observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean infoBean) {
                if (infoBean == null) {
                    showErrorView();
                } else {
                    showSuccessView();
                    updateUserBean = new UpdateUserBean(infoBean);
                    setUI(infoBean);
                }
            }
        });
        // KEY_AVATAR carries the uploaded image's path relative to IMAGE_HOST, and four URLs are
        // derived from it before the profile save; for a path p the small one is
        // IMAGE_HOST+"s50x50_"+p and the default one is IMAGE_HOST+p.
        viewModel.getLiveDataByKey(UserSetUpViewModel.KEY_AVATAR).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object imageUrl) {
                if (imageUrl != null) {
                    updateUserBean.getUser().setYunSmaImageUrl(getHeaderImgBySize(50, imageUrl));
                    updateUserBean.getUser().setYunDefImageUrl(ImageUploadClient.IMAGE_HOST + imageUrl);
                    updateUserBean.getUser().setYunMidImageUrl(getHeaderImgBySize(150, imageUrl));
                    updateUserBean.getUser().setYunBigImageUrl(getHeaderImgBySize(200, imageUrl));
                    loadAvatar(ImageUploadClient.IMAGE_HOST + imageUrl);
                    uploadUserInfo();
                    setJdMaUtils("profile_photo", "头像");

                }
            }
        });
        // KEY_UPDATE carries the outcome of updateUserInfo, where an ApiException means failure
        // and anything else means success. On success and on code "2003" the profile is reloaded
        // so the screen matches the server; other errors only show the exception's message and
        // keep the local edits in place.
        viewModel.getLiveDataByKey(UserSetUpViewModel.KEY_UPDATE).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                if (object instanceof ApiException) {
                    ApiException apiException = (ApiException) object;
                    if (TextUtils.equals(apiException.getCode(), "2003")) {
                        Toasts.fail("网络出了点问题，请稍后再试～");
                        viewModel.getUserInfo();
                    } else {
                        Toasts.fail(apiException.getDisplayMessage());
                    }
                } else {
                    Toasts.success("资料修改成功");
                    viewModel.getUserInfo();
                }
            }
        });
        // Initial profile request; its result arrives through the UserInfoBean observer registered
        // above.
        viewModel.getUserInfo();
    }

    /**
     * Sends a settings click event whose JSON params hold a fixed "modify" entry plus one entry
     * naming the edited field; for example, key "city" with value "所在地" adds a city entry beside
     * modify.
     */
    private void setJdMaUtils(String key, String value) {
        Map params = new HashMap();
        params.put("modify", "有修改");
        params.put(key, value);
        JDMaUtils.sendClickData(mContext, "setting_1564973547296|1", "setting", "提交修改资料", JSON.toJSONString(params));
    }

    /**
     * Builds a sized variant of an uploaded image URL; size 50 with path "a.jpg" gives IMAGE_HOST
     * + "s50x50_a.jpg".
     */
    private String getHeaderImgBySize(int size, Object imgUrl) {
        String url = ImageUploadClient.IMAGE_HOST + "s%sx%s_%s";
        return String.format(url, size, size, imgUrl);
    }

    /**
     * 展示性别选择器
     */
    private void showGenderPicker() {
        // The picker is built once on first use and reused afterwards, so it keeps its last
        // selection between openings.
        if (genderPicker == null) {
            initGenderPicker(genderList, "性别", tvGender);
        }
        genderPicker.show();
    }

    private void showBirthdayPicker() {
        // Fallback start date, used only when the working copy or its user is missing; otherwise
        // the stored birthday string is passed on unchanged.
        String date = "2000-1-1";
        if (updateUserBean != null && updateUserBean.getUser() != null) {
            date = updateUserBean.getUser().getBirthday();
        }
        new DatePickerBuilder()
                .setTitle("出生日期")
                .setSelectedDate(date)
                .setSelectListener(new DateSelectorPicker.OnDateSelectListener() {
                    @Override
                    public void onSelected(long timeInMillis) {
                        // The picked time is formatted as yyyy-MM-dd, and that string is used both
                        // for the label and for the saved value.
                        tvBirthday.setText(timeFormat(timeInMillis));
                        updateUserBean.getUser().setBirthday(timeFormat(timeInMillis));
                        uploadUserInfo();
                        setJdMaUtils("birthday", "年龄");
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "date");
    }


    private void showCityPicker() {
        // A new city picker is created on each tap.
        new CitySelectorPicker()
                .setCitySelectedListener(new CitySelectorPicker.OnCitySelectedListener() {
                    @Override
                    public void onSelected(UserCityBean cityBean) {
                        // Province and city names must both be non-empty; the id strings are
                        // parsed with Integer.parseInt before they are saved. The label shows
                        // "province-city" until the next profile load repaints it.
                        if (cityBean != null && !TextUtils.isEmpty(cityBean.province) && !TextUtils.isEmpty(cityBean.city)) {
                            tvCity.setText(String.format("%s-%s", cityBean.province, cityBean.city));
                            updateUserBean.getUser().setProvince(cityBean.province);
                            updateUserBean.getUser().setProvinceId(Integer.parseInt(cityBean.provinceId));
                            updateUserBean.getUser().setCity(cityBean.city);
                            updateUserBean.getUser().setCityId(Integer.parseInt(cityBean.cityId));
                            uploadUserInfo();
                            setJdMaUtils("city", "所在地");
                        } else {
                            Toasts.fail("请重新选择城市");
                        }
                    }
                })
                .show(getSupportFragmentManager(), "city");
    }


    /**
     * Single save point: it sends the whole working copy, and the result comes back on KEY_UPDATE.
     */
    private void uploadUserInfo() {
        viewModel.updateUserInfo(updateUserBean);
    }


    /**
     * Besides repainting the rows, this pushes the loaded data into the shared UserInfoBean
     * instance and posts a sticky UserInfoUpdateSuccessEvent, so each load also reaches EventBus
     * subscribers that register later.
     */
    private void setUI(UserInfoBean infoBean) {
        if (infoBean != null) {
            UserInfoBean.getInstance().update(infoBean);
            EventBus.getDefault().postSticky(new UserInfoUpdateSuccessEvent());
            loadAvatar(infoBean.getYunDefImageUrl());
            if (TextUtils.isEmpty(infoBean.getGender())) {
                tvGender.setText("");
            } else {
                // The check is case-insensitive, so "Male" or "MALE" shows 男; any other non-empty
                // value shows 女.
                tvGender.setText(TextUtils.equals(infoBean.getGender().toLowerCase(), "male") ? "男" : "女");
            }
            tvNickName.setText(infoBean.getNickName());

            if (TextUtils.isEmpty(infoBean.getBirthday())) {
                tvBirthday.setText("");
            } else {
                tvBirthday.setText(getSimpleDate(infoBean.getBirthday()));
            }

            // The city label is left untouched when either name is missing.
            if (!TextUtils.isEmpty(infoBean.getCity()) && !TextUtils.isEmpty(infoBean.getProvince())) {
                tvCity.setText(String.format("%s - %s", infoBean.getProvince(), infoBean.getCity()));
            }

            // A null or empty tag list leaves both tagsList and the tag label as they were.
            if (infoBean.getTags() != null && !infoBean.getTags().isEmpty()) {
                copyTagsToLocal(infoBean.getTags());
                setTagsUI();
            }

            if (infoBean.isStudentAuthPass()) {
                tvAuth.setText("校园认证已认证");
            } else {
                tvAuth.setText("");
            }
        }
    }

    /**
     * Rebuilds tagsList from fresh LabelBean copies, so the selection screen works on copies
     * rather than on the loaded beans; labelName is filled from tagName.
     */
    private void copyTagsToLocal(List<LabelMenuBean.LabelBean> beans) {
        if (tagsList == null) {
            tagsList = new ArrayList<>();
        } else {
            tagsList.clear();
        }
        for (int i = 0; i < beans.size(); i++) {
            LabelMenuBean.LabelBean labelBeanNew = new LabelMenuBean.LabelBean();
            LabelMenuBean.LabelBean labelBeanOld = beans.get(i);
            labelBeanNew.setLabelName(labelBeanOld.getTagName());
            labelBeanNew.setTagName(labelBeanOld.getTagName());
            labelBeanNew.setTagType(labelBeanOld.getTagType());
            labelBeanNew.setTagId(labelBeanOld.getTagId());
            labelBeanNew.setTagCategory(labelBeanOld.getTagCategory());
            tagsList.add(labelBeanNew);
        }
    }

    /**
     * With more than three tags only the first two are named, so for A to E the label reads
     * "A,B等5个标签". With three or fewer, all names are joined by commas and the trailing comma is
     * removed, so A,B,C gives "A,B,C" and an empty list gives "".
     */
    private void setTagsUI() {
        StringBuilder tagDesc = new StringBuilder();
        if (tagsList.size() > 3) {
            tagDesc.append(tagsList.get(0).getTagName()).append(",")
                    .append(tagsList.get(1).getTagName())
                    .append(String.format("等%s个标签", tagsList.size()));
        } else {
            for (int i = 0; i < tagsList.size(); i++) {
                tagDesc.append(tagsList.get(i).getTagName()).append(",");
            }
            if (tagDesc.length() > 0) {
                tagDesc.deleteCharAt(tagDesc.length() - 1);
            }
        }
        tvTags.setText(tagDesc.toString());
    }


    /**
     * Keeps only the part before the first space, so "2000-01-01 00:00:00" becomes "2000-01-01";
     * an empty input yields today's date.
     */
    private String getSimpleDate(String date) {
        if (TextUtils.isEmpty(date)) {
            date = timeFormat(new Date().getTime());
        } else {
            if (date.contains(" ")) {
                String[] dates = date.split(" ");
                date = dates[0];
            }
        }
        return date;
    }

    /**
     * A new formatter is created on each call and uses the device's default time zone.
     */
    private String timeFormat(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that are RESULT_OK and carry data are handled, so a cancelled screen
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQ_AVATAR) {
                // Only the first selected photo is used. It is shown at once from its local path
                // while uploadImage runs, and the save then continues in the KEY_AVATAR observer.
                ArrayList<PhotoInfo> photos = (ArrayList<PhotoInfo>) data.getSerializableExtra("selected_image_list");
                if (photos != null && !photos.isEmpty()) {
                    LogUtils.d(TAG, "图片路径：" + photos.get(0).getAbsolutePath());
                    loadAvatar(photos.get(0).getAbsolutePath());
                    viewModel.uploadImage(photos.get(0));
                }
            } else if (requestCode == InterestLabelSelectActivity.RequestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    try {
                        // tagsList is replaced by the returned list, and then the label, the tag
                        // ids and the save follow in that order. updateTagsParams must run before
                        // uploadUserInfo so the save carries the new ids. Any exception thrown in
                        // these steps is caught and ignored.
                        tagsList = (ArrayList<LabelMenuBean.LabelBean>) bundle.getSerializable("selectedLabelList");
                        setTagsUI();
                        updateTagsParams();
                        uploadUserInfo();
                    } catch (Exception e) {

                    }
                }
            } else if (requestCode == REQ_NICKNAME) {
                String nickName = data.getStringExtra("data");
                if (!TextUtils.isEmpty(nickName)) {
                    viewModel.getUserInfo();
                }
            }
        }
    }

    /**
     * Replaces the working copy's tag ids with those of tagsList, in the same order; a null or
     * empty tagsList leaves the existing ids untouched.
     */
    private void updateTagsParams() {
        if (tagsList != null && tagsList.size() > 0) {
            updateUserBean.getUser().getTagIds().clear();
            for (int i = 0; i < tagsList.size(); i++) {
                updateUserBean.getUser().getTagIds().add(tagsList.get(i).getTagId());
            }
        }
    }


    /**
     * Takes either a remote URL or a local file path; the default avatar drawable covers both
     * loading and failure, and the image is cropped to a circle.
     */
    private void loadAvatar(String path) {
        Glide.with(this)
                .load(path)
                .placeholder(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar)
                .error(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(avatar);
    }


    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    /**
     * 初始化性别选择器
     */
    private void initGenderPicker(String[] pickerList, String title, TextView view) {
        final ArrayList<String> identityList = new ArrayList<String>(Arrays.asList(pickerList));
        genderPicker = new OptionsPickerView(this);
        genderPicker.setPicker(identityList);
        genderPicker.setTitle(title);
        genderPicker.setCyclic(false);
        genderPicker.setSelectOptions(0);
        genderPicker.setCancelable(true);
        // Only the first index is read, because the picker is given a single list.
        genderPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            String mIdentity = identityList.get(options1);
            view.setText(mIdentity);
            if (TextUtils.equals(mIdentity, "男")) {
                updateUserBean.getUser().setGender("male");
            } else {
                updateUserBean.getUser().setGender("female");
            }
            uploadUserInfo();
        });
    }

    /**
     * White status bar with dark icons; the current navigation bar colour is read back and passed
     * on in hex form through ColorUtil.int2Hex.
     */
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.user_color_ffffff)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is sent on every resume, including the returns from the picker and editor
        // screens.
        JDMaUtils.sendPagePv(this, "user_edit", "设置_编辑资料", null);
    }
}
