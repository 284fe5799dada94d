/*
 * Collects feedback text and up to nine photos. Text edits update a live length label through the
 * TextWatcher. The photo grid's delegate callbacks open the picker or the preview screen, and
 * onActivityResult feeds their results back into the grid and into the count field behind the
 * "n/9" label. The submit button checks for non-blank text, shows a loading dialog for three
 * seconds, then returns RESULT_OK and closes. initListener uses the ButterKnife-bound views, so it
 * relies on initView having bound them first.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.util.PermissionUtils;
import com.jd.yocial.baselib.widget.SortableNinePhotoLayout;
import com.jd.yocial.baselib.widget.view.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈页面
 */
public class UserFeedBackActivity extends ProjectActivity<UserSetUpViewModel> implements View.OnClickListener, SortableNinePhotoLayout.Delegate{

    @BindView(R2.id.tv_check_new_version)
    TextView tvCheckNewVersion;
    @BindView(R2.id.et_feedback)
    EditText etFeedback;
    @BindView(R2.id.tv_feedback_length)
    TextView tvFeedbackLength;
    @BindView(R2.id.tv_feedback_imgs_tag)
    TextView tvFeedbackImgsTag;
    @BindView(R2.id.tv_feedback_imgs_length)
    TextView tvFeedbackImgsLength;
    @BindView(R2.id.snpl_feedback_add_photos)
    SortableNinePhotoLayout snplFeedbackAddPhotos;
    @BindView(R2.id.btn_feedback)
    Button btnFeedback;


    /**
     * Request codes that tell onActivityResult which screen is answering: the picker or the
     * preview.
     */
    private static final int RC_CHOOSE_PHOTO = 2001;
    private static final int RC_PHOTO_PREVIEW = 2002;

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Writes the current length over 500 into the label. For example, typing "hello" shows
        // 5/500. The length counts UTF-16 chars.
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (TextUtils.isEmpty(text)) {
                tvFeedbackLength.setText("0/500");
            } else {
                tvFeedbackLength.setText(String.format("%s/500", text.length()));
            }
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setElevation(2.0f);
        setTitle("问题与反馈");
        // Binds the @BindView fields. Until this runs they are null, so nothing may touch them
        // earlier.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.user_color_ffffff)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor())).fitsSystemWindows(true).init();
    }


    @Override
    protected void initListener() {
        btnFeedback.setOnClickListener(this);
        etFeedback.addTextChangedListener(watcher);
        initPhotoPicker();
    }


    /**
     * 初始化图片选择器
     */
    private void initPhotoPicker(){
        snplFeedbackAddPhotos.setDelegate(this);
        snplFeedbackAddPhotos.setEditable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_feedback) {
            // The text is trimmed, so text of only spaces counts as empty and gets the prompt
            // toast.
            String feedbackStr = etFeedback.getText().toString().trim();
            if(TextUtils.isEmpty(feedbackStr)){
                Toasts.text("请输入需要反馈的问题~");
            }else{
                showLoadingDialog();
                // The Handler is created on the main thread, so the Runnable runs there after 3000
                // ms. It hides the dialog, sets RESULT_OK, and finishes through activityHelper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        setResult(Activity.RESULT_OK,new Intent(UserFeedBackActivity.this,UserSetUpActivity.class));
                        activityHelper.onFinishActivity();
                    }
                },3000);
            }
        }
    }

    @Override
    public void onClickAddNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<PhotoInfo> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models) {
        // Removes the tapped cell and lowers the label by one, so 5/9 becomes 4/9.
        snplFeedbackAddPhotos.removeItem(position);
        count--;
        tvFeedbackImgsLength.setText(String.valueOf(count)+"/9");
    }

    @Override
    public void onClickNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models) {
        // Opens the preview on the grid's current photos at the tapped position. The list it hands
        // back replaces the grid in onActivityResult.
        Intent photoPickerPreviewIntent = new PhotoPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(snplFeedbackAddPhotos.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .previewType(7)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(SortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<PhotoInfo> models) {

    }


    /****************************获取照片***********************************/
    List<PhotoInfo> photoInfos = new ArrayList<>();
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Needs both storage and camera permission. Without them this only asks, and the user must
        // tap add again once permission is granted.
        if (PermissionUtils.hasPermission(this, perms)) {
            // Have permissions, do the thing!
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            Intent photoPickerIntent = new PhotoPickerActivity.IntentBuilder(this)
                        .showCameraExtrance()
                        .maxChooseCount(9 - snplFeedbackAddPhotos.getData().size())
                        .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            // Ask for the permissions
            PermissionUtils.requestMultiPermission(this, perms);
        }
    }

    /**
     * Number shown in the "n/9" label. It rises by each pick's size and falls by one per delete. A
     * preview result that replaces the grid data sets it to the grid's count.
     */
    int count = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code used when the screen was opened. Other codes are ignored.
        switch (requestCode){
            case RC_CHOOSE_PHOTO:
                onPickImageActivityResult(data);
                break;
            case RC_PHOTO_PREVIEW:
                // The preview's selection replaces the grid data, and count is reset to the grid
                // size so the label matches it.
                snplFeedbackAddPhotos.setData(PhotoPreviewActivity.getSelectedPhotos(data));
                count = snplFeedbackAddPhotos.getData().size();
                tvFeedbackImgsLength.setText(String.valueOf(count) + "/9");
                break;
            default:
               break;
        }
    }

    private void onPickImageActivityResult(Intent data){
        if (data != null) {
            // The picker returns its choice as a serializable list under "selected_image_list".
            photoInfos = (List<PhotoInfo>) data.getSerializableExtra("selected_image_list");
            if (photoInfos != null && photoInfos.size() > 0) {
                PhotoInfo photoInfo = photoInfos.get(0);
                // A null first entry ends handling and leaves the grid and count unchanged.
                if (photoInfo == null) return;
                snplFeedbackAddPhotos.addMoreData((ArrayList<PhotoInfo>) photoInfos);
                // For example, a count of 3 plus a pick of 2 shows 5/9.
                count += photoInfos.size();
                tvFeedbackImgsLength.setText(String.valueOf(count) + "/9");
            }
        }
    }
}
