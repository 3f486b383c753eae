/*
 * Carries one purchase request from the game into pay. It is Serializable so it can travel in a
 * Bundle to the voucher activity. The user, role id, role name, server id and server name getters
 * read ConfigStore rather than their own fields. Values passed to those setters are stored but
 * never returned. Each field starts empty, or at 0; goodMultiple starts at 1.
 */
package weltatra.superniu.android.sdk.open;

import java.io.Serializable;

import weltatra.superniu.android.sdk.config.ConfigStore;

public class NiuSuperPayParams implements Serializable {

    /**
     * Fixed so a serialized instance reads back into this class as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -762043517802661732L;
    String userId = "";
    String gameName = "";
    String roleId = "";
    String roleName = "";
    String serverId = "";
    String serverName = "";
    int roleLevel = 0;
    int restCoinNum = 0;
    /**
     * Used in hundredths of the displayed currency: pay shows payAmount / 100, so 600 appears as
     * 6.0.
     */
    int payAmount = 0;
    String payCPOrder = "";
    String currencyName = "";
    String goodCode = "";
    String orderDesc = "";
    int goodCount = 0;
    String payExpandData = "";
    String niuOrderId = "";
    /**
     * Number of portions bought. It defaults to 1, so leaving it unset means a single portion.
     */
    int goodMultiple = 1;


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * The stored value is not what getRoleId returns; ConfigStore's role id is used instead.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayCPOrder(String payCPOrder) {
        this.payCPOrder = payCPOrder;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setPayExpandData(String payExpandData) {
        this.payExpandData = payExpandData;
    }

    /**
     * Ignores the userId field and returns ConfigStore's current user id. The same holds for the
     * role id, role name, server id and server name getters below.
     */
    public String getUserId() {
        return ConfigStore.getInstance().getUserId();
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoleId() {
        return ConfigStore.getInstance().getRoleId();
    }

    public String getRoleName() {
        return ConfigStore.getInstance().getRoleName();
    }

    public String getServerId() {
        return ConfigStore.getInstance().getServerId();
    }

    public String getServerName() {
        return ConfigStore.getInstance().getServerName();
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getPayCPOrder() {
        return payCPOrder;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public String getPayExpandData() {
        return payExpandData;
    }

    public String getNiuOrderId() {
        return niuOrderId;
    }

    public void setNiuOrderId(String niuOrderId) {
        this.niuOrderId = niuOrderId;
    }

    public int getRestCoinNum() {
        return restCoinNum;
    }

    public void setRestCoinNum(int restCoinNum) {
        this.restCoinNum = restCoinNum;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getGoodMultiple() {
        return goodMultiple;
    }

    public void setGoodMultiple(int goodMultiple) {
        this.goodMultiple = goodMultiple;
    }
}
