/*
 * An enum of error kinds whose only constant is OTHER.
 */
package com.prisalio.gbs.quote.model;

/**
 * 错误类型
 */
public enum ErrorCode {
    OTHER
}
