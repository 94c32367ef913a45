/*
 * Shows a consent screen that links to a user agreement and a privacy policy, and remembers
 * consent in the "base" preferences. onCreate builds HTML from the two URL string resources and
 * makes its links tappable. It then reads isFirstStart. If that is already false, it opens
 * UnityPlayerActivity at once and closes itself. Otherwise the agree button clears the flag and
 * makes the same switch, and the reject button ends the process.
 */
package com.oblevo.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

public class PrivacyActivity extends Activity {

    private static final String TAG = "PrivacyActivity";
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        String privacyUrl = getString(R.string.privacyUrl);
        String userUrl = getString(R.string.userUrl);


        String htmlText = "<p>感谢您信任并选择我们游戏！</p>" +
                "<p>我们非常重视您的个人信息和隐私保护。为了保障您的个人权益，在您进入游戏前，请务必审阅阅读" +
                "<a href=\"" + userUrl + "\">《用户协议》</a>" + "与" + "<a href=\"" + privacyUrl + "\">《隐私协议》</a>" + "内的所有条款。</p>" +
                "<p><strong>您点击“同意”的行为即表示您已阅读完毕并同意《用户协议》与《隐私协议》的全部内容。</strong></p>";

        Log.d(TAG, "隐私政策链接: " + privacyUrl);
        Log.d(TAG, "用户协议链接: " + userUrl);

        textView = findViewById(R.id.texPrivacy);
        // Html.fromHtml turns the anchor tags into link spans, but taps only follow them once
        // LinkMovementMethod is set below.
        textView.setText(Html.fromHtml(htmlText));
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());


        SharedPreferences sp = getSharedPreferences("base", MODE_PRIVATE);
        // When the key is missing, the default of true keeps the consent screen showing.
        boolean firstStart = sp.getBoolean("isFirstStart", true);
        //如果已同意过隐私协议，直接进入游戏，否则停留在隐私协议界面
        if (!firstStart) {
            changeToUnityScene();
            return;
        }

        // "同意"按钮点击事件
        findViewById(R.id.agreeBtn).setOnClickListener(v -> {
            // Stores consent before switching, so later launches skip straight to the game.
            sp.edit().putBoolean("isFirstStart", false).apply();


            changeToUnityScene();
        });

        // "拒绝"按钮点击事件
        findViewById(R.id.rejectBtn).setOnClickListener(v -> {
            android.os.Process.killProcess(android.os.Process.myPid());
        });

    }


    private void changeToUnityScene() {
        Intent intent = new Intent(PrivacyActivity.this, UnityPlayerActivity.class);
        startActivity(intent);
        // finish() takes this screen off the back stack, so pressing Back in the game does not
        // return to it.
        finish();
    }
}
