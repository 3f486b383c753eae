// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the role report the SDK fills in.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
}
