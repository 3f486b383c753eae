/*
 * Keeps one process-wide instance whose plain fields hold the app settings, the logged-in session
 * and the pay switches. Callers reach it through getInstance; the getters and setters take no
 * lock. clearUserData resets only the session part. Several getter pairs read the same field under
 * two names: token, nickname, serverId and serverName.
 */
package weltatra.superniu.android.sdk.config;

/**
 * In-memory settings and session of the SDK: app, channel, user, role and server, and the pay
 * switches that PayHelper keeps up to date.
 */
public class ConfigStore {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static ConfigStore instance;

    private int appId;
    private String appKey;
    /**
     * Starts as an empty string rather than null, so request code that sends it unchecked gets ""
     * until setChannel is called.
     */
    private String channel = "";
    private String packageName;
    private boolean sdkLoginEnabled;
    private boolean debugMode;
    private boolean logEnabled;

    private String userId;
    private String token;
    private String chargeId;
    private String nickname;
    private boolean adult;
    private int logoutTime;
    private boolean idVerify;
    private int userAge;

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    private boolean payEnabled;
    private boolean voucherEnabled;
    private String payExpandData;

    /**
     * Synchronized so that two first callers still end up sharing one instance. The fields
     * themselves are read and written outside this lock.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * 清除用户会话：用户、token、充值ID、昵称、成年标记、下线时间、角色和区服
     */
    public static void clearUserData() {
        // Only session fields are reset here; the app settings, both pay switches, payExpandData,
        // idVerify and userAge keep their values. getInstance creates the store if none exists
        // yet.
        ConfigStore store = getInstance();
        store.userId = null;
        store.token = null;
        store.chargeId = null;
        store.nickname = null;
        // Each session field goes back to the default a fresh instance has: null, false or 0.
        store.adult = false;
        store.logoutTime = 0;
        store.roleId = null;
        store.roleName = null;
        store.roleLevel = null;
        store.serverId = null;
        store.serverName = null;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkLoginEnabled(boolean sdkLoginEnabled) {
        this.sdkLoginEnabled = sdkLoginEnabled;
    }

    public boolean isDebugEnabled() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads the same token field as getToken.
     */
    public String getUserToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getNickName() {
        return nickname;
    }

    /**
     * Returns the same value as getNickName.
     */
    public String getNickname() {
        return nickname;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setLogoutTime(int logoutTime) {
        this.logoutTime = logoutTime;
    }

    public boolean isIdVerify() {
        return idVerify;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Reads the same serverId field as getServerId.
     */
    public String getAreaServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Reads the same serverName field as getServerName.
     */
    public String getAreaServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Both switches are false until PayHelper writes them from a pay_switch reply, and
     * PayHelper.onLogout sets them back to false.
     */
    public boolean isPayEnabled() {
        return payEnabled;
    }

    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    public boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    public void setVoucherEnabled(boolean voucherEnabled) {
        this.voucherEnabled = voucherEnabled;
    }

    public String getPayExpandData() {
        return payExpandData;
    }

    public void setPayExpandData(String payExpandData) {
        this.payExpandData = payExpandData;
    }
}
