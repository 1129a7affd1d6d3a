/*
 * Three callbacks for a login outcome: success with a ParmInfo, failure text, or cancel.
 */
package com.albetia.drivecoach.imp;

import com.albetia.drivecoach.model.ParmInfo;

public interface LoginImg {
    void loginSuccess(ParmInfo info);
    void loginFailed(String failInfo);
    void loginCancel();
}
