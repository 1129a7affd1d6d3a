/*
 * Plain holder of four string values for a payment account: owner name, account type, account
 * number and account id. Each field has a getter and a setter.
 */
package com.albetia.drivecoach.model;

/**
 * Description:提现页面个人信息
 */

public class AccountInfoModel {
    /**
     * These fields start as null and are never checked or converted, so whatever a setter receives
     * is exactly what the getter returns.
     */
    private String card_master;
    private String account_type;
    private String user_account;
    private String user_account_id;

    public String getCard_master() {
        return card_master;
    }

    public void setCard_master(String card_master) {
        this.card_master = card_master;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getUser_account_id() {
        return user_account_id;
    }

    public void setUser_account_id(String user_account_id) {
        this.user_account_id = user_account_id;
    }
}
