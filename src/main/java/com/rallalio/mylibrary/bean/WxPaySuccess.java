package com.rallalio.mylibrary.bean;

/**
 * EventBus event posted when WeChat reports a finished payment; subscribers refresh the VIP state
 * from the server, so the event carries nothing.
 */
public class WxPaySuccess {
}
