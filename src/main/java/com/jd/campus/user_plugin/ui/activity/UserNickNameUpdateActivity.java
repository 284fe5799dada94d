/*
 * Edits the user's nickname and saves it through UserSetUpViewModel. setView fills the field and
 * attaches a watcher that copies each edit into infoBean and updates the "n/20" label. The toolbar
 * save action copies the text into updateUserBean and asks the view model to update. The
 * KEY_UPDATE live data reports the outcome: an ApiException is toasted, while anything else counts
 * as success. On success the screen updates the shared UserInfoBean, posts a sticky event, returns
 * the name as the "data" extra and closes. A second observer stores freshly fetched user info into
 * the singleton.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.adapter.BlackListAdapter;
import com.jd.campus.user_plugin.bean.UpdateUserBean;
import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.widget.view.Toasts;

import org.greenrobot.eventbus.EventBus;

public class UserNickNameUpdateActivity extends ProjectActivity<UserSetUpViewModel> implements View.OnClickListener {

    @BindView(R2.id.et_nickname)
    EditText etNickname;
    @BindView(R2.id.iv_close_nickname)
    ImageView ivCloseNickname;
    @BindView(R2.id.tv_nickname_length)
    TextView tvNicknameLength;
    private View itemSave;
    private String nickname;

    private BlackListAdapter mAdapter;

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String nickName = s.toString();
            infoBean.setNickName(nickName);
            if (TextUtils.isEmpty(nickName)) {
                tvNicknameLength.setText("0/20");
            } else {
                tvNicknameLength.setText(String.format("%s/20", nickName.length()));
            }
        }
    };

    private UpdateUserBean updateUserBean;
    private UserInfoBean infoBean;

    @Override
    protected void initData() {
        // Built once from the stored info. Each save reuses it and changes only its user's
        // nickname.
        updateUserBean = new UpdateUserBean(UserInfoBean.getInstance().getInfo());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_user_nickname;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        setTitle("昵称");
        ButterKnife.bind(this);
        setView();
    }

    private void setView() {
        // The caller's "data" extra is shown first, with the cursor at its end. The stored
        // nickname set later overwrites it when stored info exists.
        String nickName = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(nickName)) {
            etNickname.setText(nickName);
            etNickname.setSelection(nickName.length());
        }
        // The watcher dereferences infoBean, which is assigned just below. No text change reaches
        // the watcher in between, and the setText after the assignment fires it with infoBean set.
        etNickname.addTextChangedListener(watcher);
        infoBean = UserInfoBean.getInstance().getInfo();
        if (infoBean != null) {
            etNickname.setText(infoBean.getNickName());
        } else {
            // With no stored info, the singleton itself becomes the object that the watcher and
            // the success path write to.
            infoBean = UserInfoBean.getInstance();
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        viewModel.getLiveDataByKey(UserSetUpViewModel.KEY_UPDATE).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (o instanceof ApiException) {
                    ApiException apiException = (ApiException) o;
                    // Code 2003 gets a fixed network message and a fresh user info fetch. Other
                    // errors show the server's display message.
                    if(TextUtils.equals(apiException.getCode(),"2003")){
                        Toasts.fail("网络出了点问题，请稍后再试～");
                        viewModel.getUserInfo();
                    }else{
                        Toasts.fail(apiException.getDisplayMessage());
                    }
                } else {
                    // On success the saved name goes into infoBean, not the live field text,
                    // because nickname was captured when save was tapped.
                    if(infoBean!=null){
                        infoBean.setNickName(nickname);
                        UserInfoBean.getInstance().update(infoBean);
                    }
                    // The event is sticky, so a subscriber registered after this post still
                    // receives the last event.
                    EventBus.getDefault().postSticky(new UserInfoUpdateSuccessEvent());
                    Toasts.success("资料修改成功");
                    Intent data = new Intent();
                    data.putExtra("data", nickname);
                    setResult(RESULT_OK, data);
                    finish();
                    viewModel.getUserInfo();
                }
            }
        });
        viewModel.getLiveData(UserInfoBean.class).observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean userInfoBean) {
                // A null value is ignored, so the stored info is never cleared here.
                if (userInfoBean == null) {
                    return;
                }
                UserInfoBean.getInstance().update(userInfoBean);
            }
        });
    }

    private void uploadUserInfo() {
        viewModel.updateUserInfo(updateUserBean);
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
        ivCloseNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickname.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.user_plugin_menu_left_save;
    }

    @Override
    protected void initMenu(Menu menu) {
        // The save menu item uses a custom action view, so its clicks are handled on that view.
        itemSave = menu.findItem(R.id.user_plugin_item_save).getActionView();
        itemSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length text is rejected. The text is not trimmed, so spaces alone
                // are sent as typed.
                nickname = etNickname.getText().toString();
                boolean isEmpty =  TextUtils.isEmpty(nickname);
                if(isEmpty){
                    Toasts.text("昵称不能为空哦");
                }else{
                    // The request carries the name in updateUserBean, and its result arrives
                    // through the KEY_UPDATE observer set up in bindData.
                    updateUserBean.getUser().setNickName(nickname);
                    uploadUserInfo();
                }
            }
        });
    }
}
