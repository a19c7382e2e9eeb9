package com.talrira.youxuan.delegate;

/**
 * Gives the http library the signed-in user (its token) and the Application.
 */
public class HttpModuleDelegate extends AppModuleDelegate {
}
