/*
 * Two callbacks taking a list position: one sets that account as default, the other deletes it.
 */
package com.albetia.drivecoach.imp;

public interface OnClickInMyWalletListener {
    public void setDefaultAccount(int pos);
    public void deleteAccount(int pos);
}
