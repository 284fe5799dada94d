/*
 * Feedback screen where the user types a problem description, attaches photos and submits both
 * through FeedbackViewModel. Photo picking and preview start child activities, and
 * onActivityResult replaces the photo layout's data with the list they return and refreshes the
 * "/9" counter. Submitting shows a loading dialog. The LiveData observer registered in initData
 * hides it and then either returns RESULT_OK and closes or shows a failure toast. An upgrade check
 * can reveal a tip whose click starts the install.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.viewModel.FeedbackViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.upgrade.UpgradeUtil;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.SortableNinePhotoLayout;
import com.jd.yocial.baselib.widget.view.OnNoDoubleClickListener;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.weltetia.sdk.jdupgrade.UpgradeCallback;

import java.util.ArrayList;

public class FeedbackActivity extends ProjectActivity<FeedbackViewModel> {
    /**
     * onActivityResult handles both request codes the same way and never checks which one came
     * back.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;

    EditText inputEditText;
    TextView inputCountText;
    SortableNinePhotoLayout imageListView;
    TextView selectedImageCountText;
    Button submitBtn;
    View upgradeTip;

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        setTitle(getString(R.string.user_feedback_page_title));
        upgradeTip = findViewById(R.id.fl_upgrade_tip);
        inputEditText = findViewById(R.id.et_text_content);
        inputCountText = findViewById(R.id.tv_input_text_count);
        imageListView = findViewById(R.id.list_image_report);
        selectedImageCountText = findViewById(R.id.tv_selected_image_count);
        submitBtn = findViewById(R.id.btn_submit);

    }

    @Override
    protected void initData() {
        // The observer is bound to this activity's lifecycle, so LiveData delivers results only
        // while the screen is active.
        viewModel.getLiveData(SimpleResultBean.class).observe(this, new Observer<SimpleResultBean>() {
            @Override
            public void onChanged(@Nullable SimpleResultBean resultBean) {
                hideLoadingDialog();
                // A null result counts as a failure, so the user sees the failure toast and stays
                // on the screen with the typed text intact.
                if (resultBean != null && resultBean.isResultOk()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toasts.fail(getString(R.string.user_feedback_send_failed));
                }
            }
        });
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The tip stays hidden when there is no upgrade or the check fails, and errMsg is not
        // used.
        UpgradeUtil.check(new UpgradeCallback() {
            @Override
            public void onChecked(boolean hasUpgrade, String errMsg) {
                if (hasUpgrade) {
                    upgradeTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.user_color_ffffff)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void initListener() {

        upgradeTip.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UpgradeUtil.install();
            }
        });

        submitBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Whitespace-only input is rejected here, but submitData sends the untrimmed text,
                // so "  slow  " is sent with its spaces.
                if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    Toasts.text("请输入需要反馈的问题~");
                } else {
                    submitData();
                }

            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the full length including spaces, formatted into the
                // send_max_text_count string. Typing "abc" passes 3.
                inputCountText.setText(getString(R.string.send_max_text_count, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imageListView.setDelegate(new SortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<PhotoInfo> models) {
                // The picker gets the current photos as its preselection, so the list it returns
                // is the complete new set rather than only the additions.
                Intent photoPickerIntent = new PhotoPickerActivity.IntentBuilder(FeedbackActivity.this)
                        .showCameraExtrance()
                        .selectedPhotos(sortableNinePhotoLayout.getData())
                        .maxChooseCount(sortableNinePhotoLayout.getMaxItemCount())
                        .build();
                startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);

            }

            @Override
            public void onClickDeleteNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models) {
                // Removal happens in place without a child activity, so the counter is refreshed
                // here instead of in onActivityResult.
                imageListView.removeItem(position);
                selectedImageCountText.setText(String.valueOf(imageListView.getData().size()) + "/9");
            }

            @Override
            public void onClickNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models) {
                // The preview opens at the tapped position. The current list is passed as both the
                // preview set and the selection.
                Intent photoPickerPreviewIntent = new PhotoPreviewActivity.IntentBuilder(FeedbackActivity.this)
                        .previewPhotos(models)
                        .selectedPhotos(models)
                        .maxChooseCount(imageListView.getMaxItemCount())
                        .currentPosition(position)
                        .previewType(5)
                        .build();
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
            }

            @Override
            public void onNinePhotoItemExchanged(SortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<PhotoInfo> models) {

            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or preview, or one that returns no intent, leaves the current photos
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // The returned "selected_image_list" replaces the whole photo list rather than being
            // appended to it.
            imageListView.setData((ArrayList) data.getSerializableExtra("selected_image_list"));
            // The counter shows the new size against a fixed 9. For example, three photos give
            // "3/9".
            selectedImageCountText.setText(String.valueOf(imageListView.getData().size()) + "/9");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaUtils.sendPagePv(this, "feedback", "设置_问题与反馈", "");
    }

    private void submitData() {
        // The dialog shown here is hidden by the LiveData observer once the view model posts a
        // result.
        showLoadingDialog();
        viewModel.submitFeedbackData(this, inputEditText.getText().toString(), imageListView.getData());
    }
}
