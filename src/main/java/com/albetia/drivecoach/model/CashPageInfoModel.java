/*
 * Plain holder for the withdrawal page load: the balance, whether a payment password is set, the
 * login name, and a nested AccountInfoModel. Each field has a getter and a setter.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * Description:提现界面加载接口
 */

public class CashPageInfoModel {
    /**
     * user_fees and is_set_pay_pwd are Strings, so the balance must be parsed and the flag
     * compared as text by whoever reads them.
     */
    private String user_fees;
    private String is_set_pay_pwd;
    private String login_name;
    /**
     * This field holds a nested AccountInfoModel rather than a string, and it is the only
     * annotated field here. It starts null until set.
     */
    @InstanceModel
    private AccountInfoModel account_info;

    public AccountInfoModel getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfoModel account_info) {
        this.account_info = account_info;
    }

    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }
}
