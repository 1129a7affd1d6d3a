// Stand-in for the QQ SDK's token holder (the type Tencent.getQQToken returns).
package com.tencent.connect.auth;

public class QQToken {
}
