/*
 * Empty interface that declares no methods, so implementers take on no obligations.
 */
package com.talrira.youxuan.ui.login.listener;

public interface LoginEventListener {

}
