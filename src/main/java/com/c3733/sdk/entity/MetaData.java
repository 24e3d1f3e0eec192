package com.c3733.sdk.entity;

/**
 * 游戏的Embed数据，由游戏设置到GameSDK中，GameSDK只保存它
 */
public class MetaData {
}
