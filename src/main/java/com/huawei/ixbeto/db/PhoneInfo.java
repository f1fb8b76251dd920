package com.huawei.ixbeto.db;

/**
 * One saved phone entry of the token list that PhoneDataSave keeps as JSON.
 */
public class PhoneInfo {
}
