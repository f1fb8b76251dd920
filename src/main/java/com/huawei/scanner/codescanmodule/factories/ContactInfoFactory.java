/*
 * Turns a ZXing address-book parse result into a ContactInfo entity; other result types and null
 * give null. Most list fields pass through whole as arrays, but address and address type are each
 * cut down to their first entry. Key constants are passed along for the entity to use.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.ContactInfo;
import com.huawei.scanner.codescanmodule.utils.CodeScanConstantValue;

/**
 * 获取联系人信息的数据实体类
 *
 */
public class ContactInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof AddressBookParsedResult)) {
            return null;
        }
        AddressBookParsedResult resultAddress = (AddressBookParsedResult) parsedResult;
        // Only the first address is kept: {"A","B"} gives "A" and "B" is dropped, while a null or
        // empty array leaves address null.
        String[] addressesArray = resultAddress.getAddresses();
        String address = null;
        if (addressesArray != null && addressesArray.length >= 1) {
            address = addressesArray[0];
        }
        // The type is reduced the same way but independently of the address, so an empty types
        // array gives a null type even when an address exists.
        String[] addressTypesArray = resultAddress.getAddressTypes();
        String addressType = null;
        if (addressTypesArray != null && addressTypesArray.length >= 1) {
            addressType = addressTypesArray[0];
        }
        // The key arrays come from CodeScanConstantValue, while the URL key is the literal
        // "URL_KEY". Many neighbouring values are String arrays from ZXing, so a swapped pair in
        // this argument order is easy to miss.
        return new ContactInfo(resultAddress.getNames(), resultAddress.getNicknames(), resultAddress.getPronunciation(), resultAddress.getPhoneNumbers(), resultAddress.getPhoneTypes(), resultAddress.getEmails(), resultAddress.getEmailTypes(), resultAddress.getNote(), resultAddress.getInstantMessenger(), address, addressType, resultAddress.getOrg(), resultAddress.getTitle(), resultAddress.getURLs(), resultAddress.getBirthday(), resultAddress.getGeo(), CodeScanConstantValue.EMAIL_TYPE_KEYS, CodeScanConstantValue.EMAIL_KEYS, CodeScanConstantValue.PHONE_TYPE_KEYS, CodeScanConstantValue.PHONE_KEYS, "URL_KEY");
    }
}
