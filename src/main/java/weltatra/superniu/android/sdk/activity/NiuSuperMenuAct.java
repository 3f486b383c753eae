/*
 * Fills the menu page's user-ID text from NiuSuperUserInfo and wires two buttons. Logout asks
 * WeltatraSuper to log out and then closes the page; the back button only closes it.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.utils.AppHelper;

/**
 * 悬浮按钮的菜单：显示用户ID，可注销或返回游戏
 */
public class NiuSuperMenuAct extends NiuSuperBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, view and string IDs are all looked up by resource name through AppHelper, not
        // through generated constants.
        setContentView(AppHelper.getLayoutId("niu_super_menu_act"));
        TextView userIdView = findViewById(AppHelper.getViewId("niusuper_menu_user_id"));
        // The current user ID is passed as the format argument of the named string resource.
        userIdView.setText(getString(AppHelper.getStringId("niu_super_menu_user_id"),
                NiuSuperUserInfo.getInstance().getUserId()));
        findViewById(AppHelper.getViewId("niusuper_menu_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs first, with this page as its context, and only then does the page
                // close.
                WeltatraSuper.getInstance().logout(NiuSuperMenuAct.this);
                finish();
            }
        });
        findViewById(AppHelper.getViewId("niusuper_menu_back_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
