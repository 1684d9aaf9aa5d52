/*
 * Process-wide singleton holding the current user, the team items and the contacts. Its getters
 * return "", "0.00", 0, -1 or false when data is missing. Among the team items, the first non-null
 * one with isIdentity() true is the user's own team, and the first non-null one without it is the
 * parent team. Own-team lookups prefer the user's fields and fall back to that item. resolveUserId
 * maps LoginManager group ids to these team ids, and resolveUserName and getTeamCountFor map team
 * ids to names and member counts. setUser must be called whenever the member changes so the values
 * stay current.
 */
package com.zalravex.app.common.util;

import android.text.TextUtils;

import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.contact.SimpleContact;
import com.zalravex.app.model.myteam.TeamItem;
import com.zalravex.app.model.user.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户信息
 */
public class UserSession {

    /**
     * Created once, lazily, by getInstance.
     */
    private static UserSession sSession;
    /**
     * Null until setUser; every accessor checks for null before reading it.
     */
    private UserInfo user;

    /**
     * Searched in order; the first identity and non-identity entries define the own team and the
     * parent team.
     */
    private ArrayList<TeamItem> teamItems;
    private List<SimpleContact> contacts;

    // 只能通过 getInstance 获取实例
    private UserSession() {
    }

    /**
     * Takes the class lock only while the instance is still null, then checks again inside it.
     */
    public static UserSession getInstance() {
        if (sSession == null) {
            synchronized (UserSession.class) {
                if (sSession == null) {
                    sSession = new UserSession();
                }
            }
        }
        return sSession;
    }

    public String getShareUrl(){
        return user == null ? "" : user.getShareUrl();
    }

    public void setMoney(double money){
        if (user!=null){
            // Stored as text through double concatenation, e.g. 12.5 gives "12.5" and 3 gives
            // "3.0"; nothing happens without a user.
            user.setUserMoney(money+"");
        }
    }

    public void setBindCard(int isBindCard){
        if (user!=null){
            user.setBindCard(isBindCard);
        }
    }

    /**
     * 每次 member 变换，调用此方法，保持用户信息更新。
     *
     * @param user
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * 当用户修改了支付密码，更新session中的信息
     * @param payPassword 支付密码
     */
    public void setPayPassword(String payPassword){
        if (null != user){
            user.setPayPassword(payPassword);
            // The flag is true only for a non-empty password, so null or "" clears it.
            user.setSetPayPsw(!TextUtils.isEmpty(payPassword));
        }
    }

    public void setTeamItems(ArrayList<TeamItem> teamItems) {
        this.teamItems = teamItems;
    }

    public void setContacts(List<SimpleContact> contacts) {
        this.contacts = contacts;
    }

    public UserInfo getUser() {
        return user;
    }

    public boolean isMyTeamId(String groupId){
        // Compares with getIdentityTeamId, which can come from the user or from the team items.
        return !TextUtils.isEmpty(groupId) && groupId.equals(this.getIdentityTeamId());
    }

    public int getUserRank(){
        return user == null ? -1 : user.getUserRank();
    }

    public boolean isMyParentTeamId(String groupId){
        return !TextUtils.isEmpty(groupId) && groupId.equals(this.getOtherTeamId());
    }

    public String getMobile(){
        return user == null ? "" : TextUtils.isEmpty(user.getMobile()) ? "" : user.getMobile();
    }

    /**
     * 根据id返回对应的userone id
     * @param id
     * @return
     */
    public String resolveUserId(String id){
        String userOneId = "";
        if (TextUtils.isEmpty(id)){
            return userOneId;
        }

        // Maps the parent group id to the parent team id and the user's own group id to the own
        // team id; any other id gives "".
        if (id.equals(LoginManager.getInstance().getHxParentGroupId())) {
            userOneId = this.getOtherTeamId();
        } else if (id.equals(LoginManager.getInstance().getHxGroupId())) {
            userOneId = this.getIdentityTeamId();
        }

        if (TextUtils.isEmpty(userOneId)){
            userOneId = "";
        }
        return userOneId;
    }

    public String getAvatar(){
        return user == null ? "" : TextUtils.isEmpty(user.getAvatar()) ? "" : user.getAvatar();
    }

    /**
     * 根据id返回对应的name
     * @param id
     * @return
     */
    public String resolveUserName(String id){
        String name = "";
        if (TextUtils.isEmpty(id)){
            return name;
        }

        // The parent team is checked first, so its name wins if both team ids are equal.
        if (id.equals(this.getOtherTeamId())) {
            name = this.getOtherItemName();
        } else if (id.equals(this.getIdentityTeamId())) {
            name = this.getIdentityName();
        }

        if (TextUtils.isEmpty(name)){
            name = "";
        }
        return name;
    }

    public String getUserName(){
        return user == null ? "" : TextUtils.isEmpty(user.getUserName()) ? "" : user.getUserName();
    }

    /**
     * The parent count comes from the team items, and the own count from getIdentityTeamNumber,
     * which prefers the user's value.
     */
    public int getTeamCountFor(String teamId){
        if(!TextUtils.isEmpty(teamId)){
            if(teamId.equals(this.getOtherTeamId())){
                return this.getOtherItemNumber();
            }else if(teamId.equals(this.getIdentityTeamId())){
                return this.getIdentityTeamNumber();
            }
        }
        return 0;
    }

    public String getUserMoney(){
        return user == null ? "0.00" : TextUtils.isEmpty(user.getUserMoney()) ? "0.00" : user.getUserMoney();
    }

    public double getUserMoneyValue(){
        double result = 0.0;
        if (null != user){
            String money = user.getUserMoney();
            if(!TextUtils.isEmpty(money)){
                try {
                    // Unparsable money text leaves the result at 0.0.
                    result = Double.valueOf(money);
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    public boolean isSenior() {
        // Only rank 2 counts as senior.
        return user != null && user.getUserRank() == 2;
    }

    public boolean isExpired(){
        return user == null ? false : user.isExpired();
    }

    /**
     * 获取用户本人Identity name, 含有本人
     *
     * @return
     */
    public String getIdentityName() {
        if (teamItems == null || teamItems.size() < 1) {
            return "";
        }

        Iterator<TeamItem> iterator = teamItems.iterator();
        while (iterator.hasNext()) {
            TeamItem item = iterator.next();
            if(item != null) {
                if (item.isIdentity()) {
                    return TextUtils.isEmpty(item.getName()) ? "" : item.getName();
                }
            }
        }
        return "";
    }

    /**
     * 获取自己所属团队的TeamId
     * @return
     */
    public String getIdentityTeamId(){
        // The user's teamId is used unless the user is null or the id is empty or "0"; then the
        // identity team item's id is used.
        if (user == null || TextUtils.isEmpty(user.getTeamId()) || "0".equals(user.getTeamId())) {
            if (teamItems == null || teamItems.size() < 1) {
                return "";
            }

            for (TeamItem item : teamItems) {
                if(item != null) {
                    if (item.isIdentity()) {
                        return TextUtils.isEmpty(item.getTeamId()) ? "" : item.getTeamId();
                    }
                }
            }
            return "";
        } else {
            return user.getTeamId();
        }
    }

    /**
     * 获取本人的头像
     */
    public String getIdentityAvatar() {
        if (teamItems == null || teamItems.size() < 1) {
            return "";
        }

        for (TeamItem item : teamItems) {
            if(item != null) {
                if (item.isIdentity()) {
                    return TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
                }
            }
        }
        return "";
    }

    /**
     * 返回identity的人数
     *
     * @return
     */
    public int getIdentityTeamNumber() {
        // With a user set, its myTeam value is returned even if the team items say otherwise; the
        // list is read only when there is no user.
        if(user != null){
            return user.getMyTeam();
        }else{
            if (teamItems == null || teamItems.size() < 1) {
                return 0;
            }

            for (TeamItem item : teamItems) {
                if(item != null) {
                    if (item.isIdentity()) {
                        return item.getNumber();
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 获取父团队的名字
     *
     * @return
     */
    public String getOtherItemName() {
        if (teamItems == null || teamItems.size() < 1) {
            return "";
        }

        for (TeamItem item : teamItems) {
            if(item != null) {
                if (!item.isIdentity()) {
                    return TextUtils.isEmpty(item.getName()) ? "" : item.getName();
                }
            }
        }
        return "";
    }

    /**
     * 获取父团队的人数
     *
     * @return
     */
    public int getOtherItemNumber() {
        if (teamItems == null || teamItems.size() < 1) {
            return 0;
        }

        for (TeamItem item : teamItems) {
            if(item != null) {
                if (!item.isIdentity()) {
                    return item.getNumber();
                }
            }
        }
        return 0;
    }

    /**
     * 获取父团队的TeamId
     * @return
     */
    public String getOtherTeamId(){
        if (teamItems == null || teamItems.size() < 1) {
            return "";
        }

        for (TeamItem item : teamItems) {
            if(item != null) {
                if (!item.isIdentity()) {
                    return TextUtils.isEmpty(item.getTeamId()) ? "" : item.getTeamId();
                }
            }
        }
        return "";
    }

    /**
     * 获取父团队的头像
     */
    public String getOtherAvatar() {
        if (teamItems == null || teamItems.size() < 1) {
            return "";
        }

        for (TeamItem item : teamItems) {
            if(item != null) {
                if (!item.isIdentity()) {
                    return TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
                }
            }
        }
        return "";
    }

    public String getTeamId(){
        return user == null ? "" : TextUtils.isEmpty(user.getTeamId()) ? "" : user.getTeamId();
    }

    public List<SimpleContact> getContacts() {
        // Returns the stored list itself, which is null before setContacts.
        return contacts;
    }

    public String getQrCode(){
        return user == null ? "" : TextUtils.isEmpty(user.getQrCode()) ? "" : user.getQrCode();
    }

    /**
     * 判断当前用户是否设置了支付密码
     * @return
     */
    public boolean isPayPasswordSet(){
        return user == null ? false : user.isSetPayPsw();
    }

    /**
     * 判断当前用户是否设置了登录密码
     * @return
     */
    public boolean isPasswordSet(){
        return user == null ? false : user.isSetPassword();
    }

    /**
     * 返回用户的签名
     * @return
     */
    public String getSignature(){
        return user == null ? "" : TextUtils.isEmpty(user.getSignature()) ? "" : user.getSignature();
    }

    /**
     * 判断是否有上级
     * @return
     */
    public boolean hasParent(){
        // A parentId of "0" counts as no parent, the same as an empty one.
        return user != null && !TextUtils.isEmpty(user.getParentId()) && !"0".equals(user.getParentId());
    }

    /**
     * 判断用户是否绑定了银行卡
     * @return
     */
    public boolean isBindCard() {
        return user == null ? false : user.isBindCard();
    }
}
