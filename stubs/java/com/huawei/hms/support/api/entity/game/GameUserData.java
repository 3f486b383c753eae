// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the signed-in player that login answers.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {

    private final String playerId;
    private final String displayName;
    private final Integer isAuth;
    private final Integer playerLevel;
    private final String gameAuthSign;
    private final String ts;

    public GameUserData(String playerId, String displayName, Integer isAuth, Integer playerLevel,
                        String gameAuthSign, String ts) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.isAuth = isAuth;
        this.playerLevel = playerLevel;
        this.gameAuthSign = gameAuthSign;
        this.ts = ts;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public String getTs() {
        return ts;
    }
}
