/*
 * Reads the logged-in user's values from ConfigStore and returns them, turning a null or empty id,
 * token or nickname into an empty string. Its singleton is created lazily without locking.
 */
package weltatra.superniu.android.sdk.open;

import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.utils.ObjectUtils;

public class NiuSuperUserInfo {

    private static NiuSuperUserInfo instance;

    /**
     * Creates the instance on first use with no synchronization.
     */
    public static NiuSuperUserInfo getInstance() {
        if (instance == null) {
            instance = new NiuSuperUserInfo();
        }
        return instance;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        String userID = "";

        if (ObjectUtils.isNotNull(ConfigStore.getInstance().getUserId()) && ObjectUtils.isNotEmpty(ConfigStore.getInstance().getUserId())) {
            // The returned id joins ConfigStore's user id and channel with "_[]". For example,
            // user "123" on channel "abc" gives "123_[]abc". A null or empty user id gives ""
            // rather than a bare channel.
            userID = ConfigStore.getInstance().getUserId() + "_[]" + ConfigStore.getInstance().getChannel();
        }

        return userID;
    }

    /**
     * 获取token
     */
    public String getUserToken() {
        String userToken = "";
        if (ObjectUtils.isNotNull(ConfigStore.getInstance().getUserToken()) && ObjectUtils.isNotEmpty(ConfigStore.getInstance().getUserToken())) {
            userToken = ConfigStore.getInstance().getUserToken();
        }
        return userToken;
    }

    /**
     * 获取昵称
     */
    public String getNickName() {
        String nickName = "";
        if (ObjectUtils.isNotNull(ConfigStore.getInstance().getNickName()) && ObjectUtils.isNotEmpty(ConfigStore.getInstance().getNickName())) {
            nickName = ConfigStore.getInstance().getNickName();
        }
        return nickName;
    }

    /**
     * 获取SDK 渠道标识
     */
    public String getChannel() {
        return ConfigStore.getInstance().getChannel();
    }


    /**
     * 当前渠道是否实名了
     */
    public boolean isIdVerify() {
        return ConfigStore.getInstance().isIdVerify();
    }

    /**
     * 获取当前渠道用户年龄
     */
    public int getUserAge() {
        return ConfigStore.getInstance().getUserAge();
    }

    /**
     * 当前渠道用户是否已成年
     */
    public boolean isAdult() {
        boolean flag = false;
        //未成年
        if (ConfigStore.getInstance().getUserAge() < 18) {
            flag = false;
        } else {
            //已成年
            flag = true;
        }
        return flag;
    }
}
