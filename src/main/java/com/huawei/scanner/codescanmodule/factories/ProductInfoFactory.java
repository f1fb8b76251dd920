/*
 * Extracts a product ID from either ZXing's expanded or plain product parse result and wraps it in
 * a ProductInfo. Unlike the other factories, it returns null only for a null argument. Any other
 * non-null result still yields a ProductInfo, with a null ID.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ExpandedProductParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.ProductInfo;

import app.log.Logger;

/**
 * 获取产品信息的数据实体类
 *
 */
public class ProductInfoFactory implements ICodeScanInfoFactory {
    private static final String TAG = "ProductInfoFactory";

    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (parsedResult == null) {
            return null;
        }
        String productId = null;
        // The expanded type is checked first, and each branch reads only getProductID.
        if (parsedResult instanceof ExpandedProductParsedResult) {
            ExpandedProductParsedResult resultExpanded = (ExpandedProductParsedResult) parsedResult;
            productId = resultExpanded.getProductID();
        } else if (parsedResult instanceof ProductParsedResult) {
            ProductParsedResult resultProduct = (ProductParsedResult) parsedResult;
            productId = resultProduct.getProductID();
        } else {
            // Unrecognized result types are only logged and fall through with productId still
            // null.
            Logger.logInfo(TAG, "other step");
        }
        return new ProductInfo(productId);
    }
}
