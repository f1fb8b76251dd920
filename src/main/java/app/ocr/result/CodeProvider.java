/*
 * Lets an implementing type expose one integer code through getCode.
 */
package app.ocr.result;

public interface CodeProvider {
    int getCode();
}
