/*
 * Plays a coin reward Lottie animation, fades in a tip, then closes itself. onCreate binds the two
 * views and starts the sequence. The steps are chained through a posted Runnable and animator end
 * listeners: 1200 ms of animation, a 300 ms tip entrance, a 2000 ms pause, a 200 ms fade of both
 * views, then finish, about 3.7 s in all.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.base.activity.BaseLibActivity;
import com.jd.yocial.baselib.util.ScreenUtil;

/**
 * 金币奖励页
 */
public class UserCoinRewardActivity extends BaseLibActivity {
    LottieAnimationView lottieAnimationView;
    TextView coinTipView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coin_reward);
        lottieAnimationView = findViewById(R.id.lav_coin_view);
        coinTipView = findViewById(R.id.tv_coin_tip);
        excuteAnimation();
    }


    private void excuteAnimation() {
        String imgFolder = "lottie_coin_reward";
        String jsonPath = "lottie_coin_reward.json";
        // The animation's images are looked up under this assets folder, while the JSON itself is
        // loaded from the assets root by name.
        lottieAnimationView.setImageAssetsFolder(imgFolder);
        lottieAnimationView.setAnimation(jsonPath);
        lottieAnimationView.setScale(0.3f);
        lottieAnimationView.playAnimation();
        // The tip waits 1200 ms after playback starts, and postDelayed on the view runs the
        // Runnable on the main thread.
        lottieAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tip string is formatted with the fixed amount 5 as its argument.
                coinTipView.setText(getString(R.string.user_coin_reward_tip, 5));
                AnimatorSet animatorSet = new AnimatorSet();
                // Paired with the alpha animator, this slides the tip up from
                // ScreenUtil.dip2px(4f) pixels below its resting place to 0 while it fades from
                // invisible to opaque, both over 300 ms.
                ObjectAnimator textEnterAnim1 = ObjectAnimator.ofFloat(coinTipView, "translationY", ScreenUtil.dip2px(4f), 0f);
                ObjectAnimator textEnterAnim2 = ObjectAnimator.ofFloat(coinTipView, "alpha", 0f, 1f);
                animatorSet.playTogether(textEnterAnim1, textEnterAnim2);
                animatorSet.setDuration(300);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skips the exit steps when the activity is already finishing, for example
                        // if the user left during the entrance.
                        if (!isFinishing() && coinTipView != null) {
                            ObjectAnimator textExitAnim = ObjectAnimator.ofFloat(coinTipView, "alpha", 0f);
                            ObjectAnimator animExitAnim = ObjectAnimator.ofFloat(lottieAnimationView, "alpha", 0f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(textExitAnim, animExitAnim);
                            animatorSet.setDuration(200);
                            // The tip stays visible for 2000 ms before both views fade. The
                            // listener is attached after start but still sees the end, which comes
                            // at least 2200 ms later.
                            animatorSet.setStartDelay(2000);
                            animatorSet.start();
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!isFinishing()) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                });
                animatorSet.start();
            }
        }, 1200);
    }


    @Override
    protected boolean isSetScreenPortrait() {
        return false;
    }
}
