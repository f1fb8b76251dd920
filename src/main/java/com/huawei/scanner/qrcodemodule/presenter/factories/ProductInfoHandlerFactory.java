/*
 * Chooses between a local product handler and a cloud handler for a product code. The local path
 * needs text handling to be off and the scan status not to skip product codes. Both paths read the
 * product id from the result object, and the cloud path replaces a null id with an empty string.
 */
package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;

import com.huawei.scanner.codescanmodule.entities.ProductInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CloudInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CommonHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CommonProductInfoHandler;
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil;

/**
 * commodity information determination processing module, product information mapping based on the basic factory,
 * handling the commodity code locally or passing it to the cloud handler.
 */
public class ProductInfoHandlerFactory implements IInfoHandlerFactory<ProductInfo> {
    @Override
    public BaseInfoHandler createInfoHandler(ProductInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        CommonHandler codeHandler;
        // The result object is read on both paths, and InfoHandlerFactory never routes a null
        // result here.
        if (!CodeModuleUtil.isNeedHandleText() && !scanStatus.isSkipProductCode()) {
            String productId = qrCodeInfo.getProductId();
            // resultString is compared with the barcode format name. For example, a UPC_A code
            // with id "12345678901" becomes "012345678901".
            if ("UPC_A".equals(resultString)) {
                // UPC-A codes are prefixed with a zero
                productId = "0" + qrCodeInfo.getProductId();
            }
            codeHandler = new CommonProductInfoHandler(productId == null ? "" : productId,
                    originalBound, scanStatus);
        } else {
            String productId = qrCodeInfo.getProductId() == null ? "" : qrCodeInfo.getProductId();
            // The cloud path never adds the zero prefix, even for UPC_A codes.
            codeHandler = new CloudInfoHandler(false, productId, originalBound, scanStatus);
        }
        return codeHandler;
    }
}
