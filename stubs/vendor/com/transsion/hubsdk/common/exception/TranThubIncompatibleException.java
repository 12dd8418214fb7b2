package com.transsion.hubsdk.common.exception;

/**
 * Stand-in for the vendor hub SDK's exception for a call the device's framework does not support.
 * Unchecked, as callers catch it in some places and not in others.
 */
public class TranThubIncompatibleException extends RuntimeException {
}
