package com.net.http.center;

/**
 * 错误类型
 *
 */
public enum ErrorType {

  // 没有错误时
  SUCCESS,

  // 没有网络
  ERROR_NO_NET,

  // 返回服务器信息异常
  ERROR_SERVICE_EXCEPTION,

  ERROR_DEFAULT_NET_FAILED,

  // 超时
  ERROR_SOCKET_TIMEOUT,

  /**
   * Constants are compared by identity; reordering them changes their ordinal() values.
   */
  ERROR_CLIENT_PARAM_INVALID,

  // 本地错误标识状态
  ERROR_STATUS_ERROR;
}
