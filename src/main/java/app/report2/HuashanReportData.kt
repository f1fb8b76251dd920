/*
 * Report payload holding service data, content data and a base64-encoded photo.
 */
package app.report2

data class HuashanReportData(val serviceData: String, val contentData: String, val photo: String)
