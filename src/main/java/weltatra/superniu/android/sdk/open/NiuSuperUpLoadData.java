/*
 * Collects the role, server and guild details that the game hands to submitExtendData. That method
 * drops the report when roleId is "0" or empty, shows the fields on one channel, and then passes
 * the object to HelperProvider.uploadRoleData. Every field has a default, so partial data can be
 * submitted; roleId's empty default alone causes rejection. getPartyName replaces a missing party
 * name with a placeholder and stores it back into the object.
 */
package weltatra.superniu.android.sdk.open;

import java.util.HashMap;

import weltatra.superniu.android.sdk.utils.ObjectUtils;

public class NiuSuperUpLoadData {

    /**
     * Starts at 1 when the caller does not set a type.
     */
    int uploadType = 1;
    String userID = "";
    String serverID = "";
    String serverName = "";
    int vipLevel = 0;
    String partyName = "";
    /**
     * An unset roleId stays empty, which submitExtendData rejects. A null roleId throws there when
     * equals is called on it.
     */
    String roleId = "";
    String roleName = "";
    String roleCTime = "";
    int roleLevel= 0;
    String roleLevelMTime = "";
    /**
     * Defaults stand for "no guild": id "0" with a placeholder name.
     */
    String guildId = "0";
    String guildName = "无";
    int guildLevel = 0;
    String guildLeader = "";
    long power = 0;
    /**
     * Null until setMap is called; the getter returns null in that case.
     */
    HashMap<String, String> map;
    /**
     * Defaults to true when the caller does not set it.
     */
    boolean creatRole=true;
    int restCoinNum =0;
    String attach = "";

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        // A null or empty party name is replaced with the placeholder, and the field itself is
        // overwritten. The first call changes the object's state, and later getters return the
        // placeholder.
        if(ObjectUtils.isNull(partyName) || ObjectUtils.isEmpty(partyName)){
            partyName ="无帮派";
        }
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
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

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getRoleLevel() {
        return roleLevel ;
    }

    public void setRoleLevel(int roleLevel ) {
        this.roleLevel  = roleLevel ;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public int getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(int guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to it show through getMap.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public boolean isCreatRole() {
        return creatRole;
    }

    public void setCreatRole(boolean creatRole) {
        this.creatRole = creatRole;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getRestCoinNum() {
        return restCoinNum;
    }

    public void setRestCoinNum(int restCoinNum) {
        this.restCoinNum = restCoinNum;
    }
}
