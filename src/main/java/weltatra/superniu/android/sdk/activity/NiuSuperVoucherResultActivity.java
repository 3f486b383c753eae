/*
 * Shows the outcome of a voucher payment and reports it to HelperProvider. onCreate reads the
 * result type and message from the intent, then showResultContent picks the texts for type 1
 * (success), 0 (failure, with the passed message appended) or 3 (unknown, the default when no type
 * extra is present) and notifies HelperProvider to match. The button shows the return-to-game
 * toast and finishes; the back key is ignored.
 */
package weltatra.superniu.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.utils.ObjectUtils;
import weltatra.superniu.android.sdk.huawei.HelperProvider;

/**
 * 代金券交易结果界面
 */
public class NiuSuperVoucherResultActivity extends NiuSuperBaseActivity {

    public static final String TAG = NiuSuperVoucherResultActivity.class.getSimpleName();
    /**
     * 交易结果标题
     */
    TextView        titleView;
    TextView        descView;
    Button          gotoGameButton;  //返回游戏
    /**
     * 参数
     */
    String message       = "";
    /**
     * Defaults to 3 so a missing extra shows as an unknown result; any value other than 0, 1 or 3
     * leaves the layout's texts and sends no notification.
     */
    int    resultType    = 3;             //支付结果  success = 1 fail = 0 unknown = 3

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppHelper.getLayoutId("niu_super_view_pay_result_act"));
        readResultExtras();
        initViews();
    }

    /**
     * 获取支付返回的数据，
     */
    private void readResultExtras() {
        Intent intent = getIntent();
        if (ObjectUtils.isNotNull(intent)) {
            // The hasExtra guards keep the field defaults when a key is absent, so message stays
            // empty and resultType stays 3.
            if (intent.hasExtra("WELTATRA_TYPE")) {
                this.resultType = intent.getIntExtra("WELTATRA_TYPE", 3);
            }

            if (intent.hasExtra("APPAAME_BACKSENDMESSAGE")) {
                this.message = intent.getStringExtra("APPAAME_BACKSENDMESSAGE");
            }
        }
    }

    protected void initViews() {
        showResultContent();
    }

    private void showResultContent() {
        this.titleView = findViewById(AppHelper.getViewId("mTitleView_niusuper_view_pay_result"));
        this.descView = findViewById(AppHelper.getViewId("niusuper_view_pay_result_desc"));
        this.gotoGameButton = findViewById(AppHelper.getViewId("niusuper_btn_pay_success_result_goto_game"));

        // Unknown results are reported to HelperProvider as failures, using the title and
        // description texts joined together.
        if (resultType == 3) {
            titleView.setText(AppHelper.getStringId("niu_super_toast_pay_result_unknown"));
            descView.setText(AppHelper.getStringId("niu_super_toast_pay_result_receive_parame_exception"));
            HelperProvider.getInstance().notifyPayFailed(getString(AppHelper.getStringId("niu_super_toast_pay_result_unknown"))
                    + getString(AppHelper.getStringId("niu_super_toast_pay_result_receive_parame_exception"))
            );
        } else if (resultType == 1) {
            titleView.setText(AppHelper.getStringId("niu_super_toast_pay_result_success"));
            descView.setText(AppHelper.getStringId("niu_super_toast_pay_result_success_desc"));
            HelperProvider.getInstance().notifyPaySuccess(getString(AppHelper.getStringId("niu_super_toast_pay_result_success_desc")));
        } else if (resultType == 0) { // 0：失败
            titleView.setText(AppHelper.getStringId("niu_super_toast_pay_result_failed"));
            // The message from NiuSuperVoucherActivity, such as a status-memo pair like
            // 6001-cancel or the cancel text, is appended to the localized failure description
            // both on screen and in the notification.
            descView.setText(getString(AppHelper.getStringId("niu_super_toast_pay_result_failed_des")) +
                    message);
            HelperProvider.getInstance().notifyPayFailed(getString(AppHelper.getStringId("niu_super_toast_pay_result_failed_des")) +
                    message);
        }

        gotoGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperProvider.getInstance().showReturnToGameToast();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //此处禁止返回键
    }

}
